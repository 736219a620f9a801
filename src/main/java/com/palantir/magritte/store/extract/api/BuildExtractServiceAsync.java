/*
 * Asynchronous Dialogue client for three build-extract HTTP endpoints: add a stored extract to a
 * branch, trigger a build for an extract, and delete an extract. The static
 * of(EndpointChannelFactory, ConjureRuntime) returns an anonymous implementation. Its fields are
 * set once at construction and hold one endpoint channel per constant of
 * DialogueBuildExtractEndpoints, plus the serializers and deserializers the calls need. Each
 * method fills a Request with the Authorization header and its path, query and body parts. It then
 * hands that Request to the runtime's clients().call, which returns a ListenableFuture of the
 * decoded response. The Channel overload and the nested Factory both lead to that same builder.
 */
package com.palantir.magritte.store.extract.api;

import com.google.common.util.concurrent.ListenableFuture;
import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.dialogue.Channel;
import com.palantir.dialogue.ConjureRuntime;
import com.palantir.dialogue.Deserializer;
import com.palantir.dialogue.DialogueService;
import com.palantir.dialogue.DialogueServiceFactory;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.EndpointChannel;
import com.palantir.dialogue.EndpointChannelFactory;
import com.palantir.dialogue.PlainSerDe;
import com.palantir.dialogue.Request;
import com.palantir.dialogue.Serializer;
import com.palantir.dialogue.TypeMarker;
import com.palantir.logsafe.Unsafe;
import com.palantir.tokens.auth.AuthHeader;

/**
 * Names Factory as the class Dialogue uses to create instances of this client.
 */
@DialogueService(BuildExtractServiceAsync.Factory.class)
public interface BuildExtractServiceAsync {
    /**
     * <p>Method:    POST
     * <p>Path:      /build/add-extract
     */
    @ClientEndpoint(method = "POST", path = "/build/add-extract")
    ListenableFuture<ExtractId> addExtractForBuild(
            AuthHeader authHeader,
            @Unsafe String branchName,
            StoredExtract storedExtract
    );

    /**
     * <p>Method:    POST
     * <p>Path:      /build/trigger/{extractId}
     */
    @ClientEndpoint(method = "POST", path = "/build/trigger/{extractId}")
    ListenableFuture<BuildId> triggerBuildForExtract(
            AuthHeader authHeader,
            ExtractId extractId,
            @Unsafe String branchName
    );

    /**
     * <p>Method:    DELETE
     * <p>Path:      /build/delete-extract/{extractId}
     */
    @ClientEndpoint(method = "DELETE", path = "/build/delete-extract/{extractId}")
    ListenableFuture<Void> deleteExtractAndAssociatedJobSpecs(
            AuthHeader authHeader,
            ExtractId extractId
    );

    /**
     * The field initialisers below run once, in textual order, when the anonymous instance is
     * created. So endpoint() is called on the factory once per endpoint, and every later call
     * reuses the same channels, serializers and deserializers.
     */
    static BuildExtractServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new BuildExtractServiceAsync() {
            // Renders path and query values as strings; all three methods use it.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Serializes the StoredExtract argument as the JSON-style request body of
            // addExtractForBuild.
            private final Serializer<StoredExtract>
            addExtractForBuildSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<StoredExtract>() {});

            private final EndpointChannel addExtractForBuildChannel =
                    _endpointChannelFactory.endpoint(DialogueBuildExtractEndpoints.addExtractForBuild);

            private final Deserializer<ExtractId>
            addExtractForBuildDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<ExtractId>() {});

            @Override
            public ListenableFuture<ExtractId> addExtractForBuild(
                    AuthHeader authHeader,
                    String branchName,
                    StoredExtract storedExtract
            ) {
                Request.Builder _request = Request.builder();
                // The header value comes from authHeader.toString(), so a null authHeader throws
                // NullPointerException before any request is built or sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // branchName goes in the query string because the add-extract path template has no
                // variable segments.
                _request.putQueryParams("branchName", _plainSerDe.serializeString(branchName));
                _request.body(addExtractForBuildSerializer.serialize(storedExtract));
                // Returns without waiting; the future completes with the ExtractId decoded from
                // the response body, or completes exceptionally if the call fails.
                return _runtime.clients().call(addExtractForBuildChannel, _request.build(), addExtractForBuildDeserializer);
            }

            private final EndpointChannel triggerBuildForExtractChannel =
                    _endpointChannelFactory.endpoint(DialogueBuildExtractEndpoints.triggerBuildForExtract);

            private final Deserializer<BuildId>
            triggerBuildForExtractDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<BuildId>() {});

            @Override
            public ListenableFuture<BuildId> triggerBuildForExtract(
                    AuthHeader authHeader,
                    ExtractId extractId,
                    String branchName
            ) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // extractId.get() unwraps the resource identifier, and the key "extractId" matches
                // the variable declared in the triggerBuildForExtract path template, which places
                // it in /build/trigger/{extractId}.
                _request.putPathParams("extractId", _plainSerDe.serializeRid(extractId.get()));
                _request.putQueryParams("branchName", _plainSerDe.serializeString(branchName));
                return _runtime.clients().call(triggerBuildForExtractChannel, _request.build(), triggerBuildForExtractDeserializer);
            }

            private final EndpointChannel deleteExtractAndAssociatedJobSpecsChannel =
                    _endpointChannelFactory.endpoint(DialogueBuildExtractEndpoints.deleteExtractAndAssociatedJobSpecs);

            // The DELETE response is not decoded into a value, so the future completes with a null
            // Void on success.
            private final Deserializer<Void>
            deleteExtractAndAssociatedJobSpecsDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public ListenableFuture<Void> deleteExtractAndAssociatedJobSpecs(
                    AuthHeader authHeader,
                    ExtractId extractId
            ) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("extractId", _plainSerDe.serializeRid(extractId.get()));
                return _runtime.clients().call(deleteExtractAndAssociatedJobSpecsChannel, _request.build(), deleteExtractAndAssociatedJobSpecsDeserializer);
            }

            @Override
            public String toString() {
                // Prints only the factory and runtime captured by of, not the per-endpoint fields.
                return "BuildExtractServiceAsync{"
                        + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + _runtime
                        + "}";
            }
        };
    }

    /**
     * Uses the channel directly as the factory when it already implements EndpointChannelFactory;
     * otherwise wraps it so every endpoint is bound to this one channel through clients().bind.
     */
    static BuildExtractServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                // Runs once per endpoint, from the field initialisers of the client built by the
                // factory overload.
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    final class Factory implements DialogueServiceFactory<BuildExtractServiceAsync> {
        @Override
        public BuildExtractServiceAsync create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            // Delegates to the factory overload of of, so clients created by Dialogue and clients
            // created by hand are built the same way.
            return BuildExtractServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
