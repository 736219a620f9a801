/*
 * Blocking Dialogue client for the custom exploration POST endpoint: it sends a request for one
 * source and returns the exploration response directly. The of overloads share one anonymous
 * implementation. It binds the endpoint and creates body serialization once, then for each call
 * fills the sourceId path segment from the source's resource identifier. It also adds the
 * Authorization header and the serialized body before the runtime executes the call on the
 * caller's thread. Factory offers the same construction to DialogueService discovery.
 */
package com.palantir.magritte.coordinator.api;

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
import com.palantir.magritte.source.explore.CustomExplorationRequest;
import com.palantir.magritte.source.explore.CustomExplorationResponse;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

@DialogueService(CustomSourceExplorationServiceBlocking.Factory.class)
public interface CustomSourceExplorationServiceBlocking {
    @ClientEndpoint(method = "POST", path = "/explore/custom/{sourceId}/custom-request")
    CustomExplorationResponse customRequest(
            AuthHeader authHeader, SourceId sourceId, CustomExplorationRequest request);

    /**
     * All per-endpoint objects are created here, so building the client binds the custom-request
     * endpoint at once.
     */
    static CustomSourceExplorationServiceBlocking of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new CustomSourceExplorationServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final Serializer<CustomExplorationRequest> customRequestSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<CustomExplorationRequest>() {});

            private final EndpointChannel customRequestChannel = _endpointChannelFactory.endpoint(
                    DialogueCustomSourceExplorationEndpoints.customRequest);

            private final Deserializer<CustomExplorationResponse> customRequestDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<CustomExplorationResponse>() {});

            @java.lang.Override
            public CustomExplorationResponse customRequest(
                    AuthHeader authHeader, SourceId sourceId, CustomExplorationRequest request) {
                // The header, path parameter and body are set on a fresh builder, so nothing from
                // one call leaks into the next.
                Request.Builder _request = Request.builder();

                _request.putHeaderParams("Authorization", authHeader.toString());

                // The resource identifier's string form replaces the sourceId variable in the path
                // template; the key must match that variable's name.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));

                _request.body(customRequestSerializer.serialize(request));

                // Blocks until the response is decoded; errors propagate from this call instead of
                // through a future.
                return _runtime.clients()
                        .callBlocking(customRequestChannel, _request.build(), customRequestDeserializer);
            }

            @java.lang.Override
            public String toString() {
                return "CustomSourceExplorationServiceBlocking{_endpointChannelFactory="
                        + _endpointChannelFactory
                        + ", runtime="
                        + _runtime
                        + "}";
            }
        };
    }

    /**
     * Wraps a raw channel so each endpoint is bound through the runtime's clients; factory
     * channels skip the wrapping.
     */
    static CustomSourceExplorationServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }

    /**
     * Delegates to the factory overload so clients built this way match hand-built ones.
     */
    final class Factory implements DialogueServiceFactory<CustomSourceExplorationServiceBlocking> {
        @java.lang.Override
        public CustomSourceExplorationServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return CustomSourceExplorationServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
