/*
 * Asynchronous Dialogue client for a POST endpoint that sends a custom exploration request for one
 * source and returns the exploration response. The of overloads build an anonymous implementation
 * whose fields hold the bound endpoint channel plus a request serializer and response
 * deserializer, all created once. Each call fills the sourceId path variable from the source's
 * resource identifier, adds the Authorization header and serialized body, and passes the request
 * to the runtime. The result comes back as a future. Factory routes DialogueService construction
 * through the same path.
 */
package com.palantir.magritte.coordinator.api;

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
import com.palantir.magritte.source.explore.CustomExplorationRequest;
import com.palantir.magritte.source.explore.CustomExplorationResponse;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

/** Endpoints for custom source exploration. */
@DialogueService(CustomSourceExplorationServiceAsync.Factory.class)
public interface CustomSourceExplorationServiceAsync {
    /**
     * The source id is a path segment and the request object is the JSON body; the future
     * completes with the decoded response.
     */
    @ClientEndpoint(method = "POST", path = "/explore/custom/{sourceId}/custom-request")
    ListenableFuture<CustomExplorationResponse> customRequest(
            AuthHeader authHeader, SourceId sourceId, CustomExplorationRequest request);

    static CustomSourceExplorationServiceAsync of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new CustomSourceExplorationServiceAsync() {
            // Plain serialization converts the SourceId's underlying resource identifier to its
            // string form for the path.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final Serializer<CustomExplorationRequest> customRequestSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<CustomExplorationRequest>() {});

            private final EndpointChannel customRequestChannel = _endpointChannelFactory.endpoint(
                    DialogueCustomSourceExplorationEndpoints.customRequest);

            private final Deserializer<CustomExplorationResponse> customRequestDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<CustomExplorationResponse>() {});

            // Each call builds its own request, so one client instance can serve concurrent
            // callers.
            @java.lang.Override
            public ListenableFuture<CustomExplorationResponse> customRequest(
                    AuthHeader authHeader, SourceId sourceId, CustomExplorationRequest request) {
                Request.Builder _request = Request.builder();

                _request.putHeaderParams("Authorization", authHeader.toString());

                // The key "sourceId" must match the variable name in the endpoint's path template,
                // otherwise the segment between custom and custom-request cannot be filled.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));

                _request.body(customRequestSerializer.serialize(request));

                // Returns at once; the response body is decoded when it arrives.
                return _runtime.clients().call(customRequestChannel, _request.build(), customRequestDeserializer);
            }

            @java.lang.Override
            public String toString() {
                return "CustomSourceExplorationServiceAsync{_endpointChannelFactory="
                        + _endpointChannelFactory
                        + ", runtime="
                        + _runtime
                        + "}";
            }
        };
    }

    /**
     * A raw channel gets a per-endpoint binding through the runtime, while an
     * EndpointChannelFactory is used directly.
     */
    static CustomSourceExplorationServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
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
     * Lets the DialogueService annotation build this client via the factory overload.
     */
    final class Factory implements DialogueServiceFactory<CustomSourceExplorationServiceAsync> {
        @java.lang.Override
        public CustomSourceExplorationServiceAsync create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return CustomSourceExplorationServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
