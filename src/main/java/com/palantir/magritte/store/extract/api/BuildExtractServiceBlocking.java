/*
 * Blocking Dialogue client for the same three build-extract endpoints: add a stored extract to a
 * branch, trigger a build, and delete an extract. It builds each request just as the asynchronous
 * client does. The difference is that each call goes through clients().callBlocking, which waits
 * on the calling thread and returns the decoded value. The channels, serializers and deserializers
 * are created once, when of(EndpointChannelFactory, ConjureRuntime) builds the anonymous instance.
 * The Channel overload and the nested Factory both route to that builder.
 */
package com.palantir.magritte.store.extract.api;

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
 * Names Factory as the class Dialogue uses to create instances of this blocking client.
 */
@DialogueService(BuildExtractServiceBlocking.Factory.class)
public interface BuildExtractServiceBlocking {
    /**
     * <p>Method:    POST
     * <p>Path:      /build/add-extract
     */
    @ClientEndpoint(method = "POST", path = "/build/add-extract")
    ExtractId addExtractForBuild(
            AuthHeader authHeader,
            @Unsafe String branchName,
            StoredExtract storedExtract
    );

    /**
     * <p>Method:    POST
     * <p>Path:      /build/trigger/{extractId}
     */
    @ClientEndpoint(method = "POST", path = "/build/trigger/{extractId}")
    BuildId triggerBuildForExtract(
            AuthHeader authHeader,
            ExtractId extractId,
            @Unsafe String branchName
    );

    /**
     * <p>Method:    DELETE
     * <p>Path:      /build/delete-extract/{extractId}
     */
    @ClientEndpoint(method = "DELETE", path = "/build/delete-extract/{extractId}")
    void deleteExtractAndAssociatedJobSpecs(
            AuthHeader authHeader,
            ExtractId extractId
    );

    /**
     * Field initialisers run once, in textual order, at construction, so each endpoint channel is
     * requested from the factory once and shared by all later calls.
     */
    static BuildExtractServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new BuildExtractServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final Serializer<StoredExtract>
            addExtractForBuildSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<StoredExtract>() {});

            // Bound to the addExtractForBuild constant, which fixes the POST method and the
            // /build/add-extract path.
            private final EndpointChannel addExtractForBuildChannel =
                    _endpointChannelFactory.endpoint(DialogueBuildExtractEndpoints.addExtractForBuild);

            private final Deserializer<ExtractId>
            addExtractForBuildDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<ExtractId>() {});

            @Override
            public ExtractId addExtractForBuild(
                    AuthHeader authHeader,
                    String branchName,
                    StoredExtract storedExtract
            ) {
                Request.Builder _request = Request.builder();
                // The header value comes from authHeader.toString(), so a null authHeader throws
                // NullPointerException before anything is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putQueryParams("branchName", _plainSerDe.serializeString(branchName));
                // Header and query parameter are set before the StoredExtract is serialized into
                // the body; the add-extract path has no variables to fill.
                _request.body(addExtractForBuildSerializer.serialize(storedExtract));
                // Blocks until the response arrives and returns the decoded ExtractId. A failed
                // call surfaces as an exception thrown here rather than through a future.
                return _runtime.clients().callBlocking(addExtractForBuildChannel, _request.build(), addExtractForBuildDeserializer);
            }

            private final EndpointChannel triggerBuildForExtractChannel =
                    _endpointChannelFactory.endpoint(DialogueBuildExtractEndpoints.triggerBuildForExtract);

            private final Deserializer<BuildId>
            triggerBuildForExtractDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<BuildId>() {});

            @Override
            public BuildId triggerBuildForExtract(
                    AuthHeader authHeader,
                    ExtractId extractId,
                    String branchName
            ) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key "extractId" matches the variable in the triggerBuildForExtract path
                // template, so the serialized resource identifier fills
                // /build/trigger/{extractId}.
                _request.putPathParams("extractId", _plainSerDe.serializeRid(extractId.get()));
                // branchName is sent in the query string alongside the path variable.
                _request.putQueryParams("branchName", _plainSerDe.serializeString(branchName));
                return _runtime.clients().callBlocking(triggerBuildForExtractChannel, _request.build(), triggerBuildForExtractDeserializer);
            }

            private final EndpointChannel deleteExtractAndAssociatedJobSpecsChannel =
                    _endpointChannelFactory.endpoint(DialogueBuildExtractEndpoints.deleteExtractAndAssociatedJobSpecs);

            // This deserializer expects an empty response, so the delete call yields no value.
            private final Deserializer<Void>
            deleteExtractAndAssociatedJobSpecsDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public void deleteExtractAndAssociatedJobSpecs(
                    AuthHeader authHeader,
                    ExtractId extractId
            ) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("extractId", _plainSerDe.serializeRid(extractId.get()));
                // The Void result is discarded; the method returns once the DELETE completes and
                // throws if it fails.
                _runtime.clients().callBlocking(deleteExtractAndAssociatedJobSpecsChannel, _request.build(), deleteExtractAndAssociatedJobSpecsDeserializer);
            }

            @Override
            public String toString() {
                // Shows only the captured factory and runtime.
                return "BuildExtractServiceBlocking{"
                        + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + _runtime
                        + "}";
            }
        };
    }

    /**
     * Uses the channel directly when it already implements EndpointChannelFactory; otherwise wraps
     * it so each endpoint is bound to this channel through clients().bind.
     */
    static BuildExtractServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    final class Factory implements DialogueServiceFactory<BuildExtractServiceBlocking> {
        @Override
        public BuildExtractServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            // Delegates to the factory overload, so Dialogue-created and hand-built clients share
            // one construction path.
            return BuildExtractServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
