/*
 * Blocking Dialogue client for the templated extract endpoints: create or update with a request
 * body, delete, and fetch an optional TemplatedExtract, each addressed by ExtractId. The
 * of(EndpointChannelFactory, ConjureRuntime) method builds an anonymous implementation whose
 * fields bind a channel per DialogueTemplatedExtractEndpoints constant and prepare the body
 * serializer and response deserializers once. Each method assembles the Authorization header and
 * the extractId path parameter, adds the serialized body only for create, and waits in
 * callBlocking for the result. The of(Channel, ConjureRuntime) overload adapts a plain Channel,
 * and Factory lets Dialogue create the client from the @DialogueService annotation.
 */
package com.palantir.magritte.marketplace.extract.api;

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

@DialogueService(TemplatedExtractServiceBlocking.Factory.class)
public interface TemplatedExtractServiceBlocking {
    /**
     * The real path and method come from the createOrUpdateTemplatedExtract endpoint constant, not
     * from this annotation.
     */
    @ClientEndpoint(method = "POST", path = "/templated-extracts/{extractId}/create")
    void createOrUpdateTemplatedExtract(
            AuthHeader authHeader,
            ExtractId extractId,
            PutTemplatedExtractRequest request);

    @ClientEndpoint(method = "DELETE", path = "/templated-extracts/{extractId}")
    void deleteTemplatedExtract(AuthHeader authHeader, ExtractId extractId);

    /**
     * The Optional result is whatever the Optional<TemplatedExtract> deserializer yields from the
     * response body.
     */
    @ClientEndpoint(method = "GET", path = "/templated-extracts/{extractId}")
    Optional<TemplatedExtract> getTemplatedExtract(
            AuthHeader authHeader, ExtractId extractId);

    static TemplatedExtractServiceBlocking of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new TemplatedExtractServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Only create sends a body, so this is the client's sole serializer.
            private final Serializer<PutTemplatedExtractRequest> createOrUpdateTemplatedExtractSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<PutTemplatedExtractRequest>() {});

            private final EndpointChannel createOrUpdateTemplatedExtractChannel = _endpointChannelFactory.endpoint(
                    DialogueTemplatedExtractEndpoints.createOrUpdateTemplatedExtract);

            // Create and delete read no response body, so their empty-body deserializers pair with
            // the void return types.
            private final Deserializer<Void> createOrUpdateTemplatedExtractDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel deleteTemplatedExtractChannel = _endpointChannelFactory.endpoint(
                    DialogueTemplatedExtractEndpoints.deleteTemplatedExtract);

            private final Deserializer<Void> deleteTemplatedExtractDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel getTemplatedExtractChannel =
                    _endpointChannelFactory.endpoint(DialogueTemplatedExtractEndpoints.getTemplatedExtract);

            private final Deserializer<Optional<TemplatedExtract>> getTemplatedExtractDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Optional<TemplatedExtract>>() {});

            @Override
            public void createOrUpdateTemplatedExtract(
                    AuthHeader authHeader, ExtractId extractId, PutTemplatedExtractRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // A null extractId throws NullPointerException here, and otherwise serializeRid
                // renders its wrapped value under the key that the endpoint's path template
                // expects.
                _request.putPathParams("extractId", _plainSerDe.serializeRid(extractId.get()));
                _request.body(createOrUpdateTemplatedExtractSerializer.serialize(request));
                // The result of callBlocking is discarded, and the method returns only after the
                // call completes, with the calling thread waiting for it.
                _runtime.clients()
                        .callBlocking(
                                createOrUpdateTemplatedExtractChannel,
                                _request.build(),
                                createOrUpdateTemplatedExtractDeserializer);
            }

            @Override
            public void deleteTemplatedExtract(AuthHeader authHeader, ExtractId extractId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("extractId", _plainSerDe.serializeRid(extractId.get()));

                // Delete waits in the same way as create, but it sends no body.
                _runtime.clients()
                        .callBlocking(deleteTemplatedExtractChannel, _request.build(), deleteTemplatedExtractDeserializer);
            }

            @Override
            public Optional<TemplatedExtract> getTemplatedExtract(AuthHeader authHeader, ExtractId extractId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("extractId", _plainSerDe.serializeRid(extractId.get()));

                // The method blocks until the GET response is deserialized and then returns it
                // directly.
                return _runtime.clients()
                        .callBlocking(getTemplatedExtractChannel, _request.build(), getTemplatedExtractDeserializer);
            }

            @Override
            public String toString() {
                return "TemplatedExtractServiceBlocking{_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + _runtime + '}';
            }
        };
    }

    static TemplatedExtractServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that already binds endpoints is passed straight to the first of method.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        // Each endpoint gets its own channel from the runtime, bound once when the
                        // client is built.
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }

    final class Factory implements DialogueServiceFactory<TemplatedExtractServiceBlocking> {
        @Override
        public TemplatedExtractServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return TemplatedExtractServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
