/*
 * Asynchronous Dialogue client that creates or updates, deletes and fetches a templated extract
 * addressed by its ExtractId. The of(EndpointChannelFactory, ConjureRuntime) method returns an
 * anonymous implementation that, when constructed, binds one channel per constant of
 * DialogueTemplatedExtractEndpoints and builds a deserializer for each, plus a body serializer for
 * the create request. Every call builds a request with the Authorization header and the extract id
 * as the extractId path parameter, adds a body only for create, and returns the runtime's
 * ListenableFuture. The of(Channel, ConjureRuntime) overload and Factory are two other ways to
 * obtain the client, and both end in the first of method.
 */
package com.palantir.magritte.marketplace.extract.api;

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
import com.palantir.magritte.store.extract.api.ExtractId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Optional;

@DialogueService(TemplatedExtractServiceAsync.Factory.class)
public interface TemplatedExtractServiceAsync {
    /**
     * The request uses the path template and method of the createOrUpdateTemplatedExtract endpoint
     * constant, and this annotation does not affect what is sent.
     */
    @ClientEndpoint(method = "POST", path = "/templated-extracts/{extractId}/create")
    ListenableFuture<Void> createOrUpdateTemplatedExtract(
            AuthHeader authHeader,
            ExtractId extractId,
            PutTemplatedExtractRequest request);

    @ClientEndpoint(method = "DELETE", path = "/templated-extracts/{extractId}")
    ListenableFuture<Void> deleteTemplatedExtract(
            AuthHeader authHeader, ExtractId extractId);

    /**
     * The future's value is an Optional, produced by the deserializer for
     * Optional<TemplatedExtract> declared below.
     */
    @ClientEndpoint(method = "GET", path = "/templated-extracts/{extractId}")
    ListenableFuture<Optional<TemplatedExtract>> getTemplatedExtract(
            AuthHeader authHeader, ExtractId extractId);

    static TemplatedExtractServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new TemplatedExtractServiceAsync() {
            // Every method uses this to render the extract id as a path parameter.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final Serializer<PutTemplatedExtractRequest> createOrUpdateTemplatedExtractSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<PutTemplatedExtractRequest>() {});

            private final EndpointChannel createOrUpdateTemplatedExtractChannel = _endpointChannelFactory.endpoint(
                    DialogueTemplatedExtractEndpoints.createOrUpdateTemplatedExtract);

            // Create and delete both use the empty-body deserializer, which is why their futures
            // carry Void.
            private final Deserializer<Void> createOrUpdateTemplatedExtractDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel deleteTemplatedExtractChannel = _endpointChannelFactory.endpoint(
                    DialogueTemplatedExtractEndpoints.deleteTemplatedExtract);

            private final Deserializer<Void> deleteTemplatedExtractDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel getTemplatedExtractChannel =
                    _endpointChannelFactory.endpoint(DialogueTemplatedExtractEndpoints.getTemplatedExtract);

            // Only getTemplatedExtract reads a response body, and it does so through this
            // deserializer built for Optional<TemplatedExtract>.
            private final Deserializer<Optional<TemplatedExtract>> getTemplatedExtractDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Optional<TemplatedExtract>>() {});

            @Override
            public ListenableFuture<Void> createOrUpdateTemplatedExtract(
                    AuthHeader authHeader, ExtractId extractId, PutTemplatedExtractRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // A null extractId throws NullPointerException here, and otherwise serializeRid
                // renders its wrapped value under the key named by the extractId variable in the
                // endpoint's PathTemplate, which fill uses to build the path.
                _request.putPathParams("extractId", _plainSerDe.serializeRid(extractId.get()));
                // The body is serialized on the calling thread before the call starts, so a
                // serializer exception reaches the caller directly rather than as a failed future.
                _request.body(createOrUpdateTemplatedExtractSerializer.serialize(request));
                return _runtime.clients()
                        .call(
                                createOrUpdateTemplatedExtractChannel,
                                _request.build(),
                                createOrUpdateTemplatedExtractDeserializer);
            }

            @Override
            public ListenableFuture<Void> deleteTemplatedExtract(AuthHeader authHeader, ExtractId extractId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("extractId", _plainSerDe.serializeRid(extractId.get()));

                // Delete sets no body, so only the header and the path parameter go out.
                return _runtime.clients()
                        .call(deleteTemplatedExtractChannel, _request.build(), deleteTemplatedExtractDeserializer);
            }

            @Override
            public ListenableFuture<Optional<TemplatedExtract>> getTemplatedExtract(
                    AuthHeader authHeader, ExtractId extractId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("extractId", _plainSerDe.serializeRid(extractId.get()));

                // The request has the same shape as delete, but it is sent on the GET channel and
                // read with the Optional deserializer.
                return _runtime.clients()
                        .call(getTemplatedExtractChannel, _request.build(), getTemplatedExtractDeserializer);
            }

            @Override
            public String toString() {
                return "TemplatedExtractServiceAsync{_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + _runtime + '}';
            }
        };
    }

    static TemplatedExtractServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            // A channel that already implements EndpointChannelFactory is reused rather than bound
            // through the runtime.
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        // This is called once for each of the three endpoints while the client's
                        // channel fields are initialized.
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }

    final class Factory implements DialogueServiceFactory<TemplatedExtractServiceAsync> {
        @Override
        public TemplatedExtractServiceAsync create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return TemplatedExtractServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
