/*
 * Non-blocking client for the bootvisor host-information endpoints. It fetches one agent's host
 * info, fetches many in one POST, sends a heartbeat, and offers a deprecated ping whose body is
 * optional. The factory overload of of prepares, for each of the four endpoints, its channel and
 * response deserializer, plus a body serializer for the three POST endpoints, all once per client
 * instance. Every method builds a fresh request with the Authorization header plus either the
 * agentId path parameter or a serialized body, and returns the ListenableFuture from the runtime's
 * call. The Channel overload only adapts a plain channel before delegating.
 */
package com.palantir.magritte.coordinator;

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
import com.palantir.magritte.host.GetBootvisorHostInfoResponse;
import com.palantir.magritte.host.GetHostInfoBulkRequest;
import com.palantir.magritte.host.UpdateBootvisorHostInfoRequest;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;

@DialogueService(BootvisorHostInfoServiceAsync.Factory.class)
public interface BootvisorHostInfoServiceAsync {
    @ClientEndpoint(method = "GET", path = "/bootvisor/host/{agentId}")
    ListenableFuture<GetBootvisorHostInfoResponse> getHostInfo(
            AuthHeader authHeader,
            AgentId agentId);

    /**
     * Uses POST with a request body rather than GET with a path parameter, and the reply is a map
     * keyed by AgentId.
     */
    @ClientEndpoint(method = "POST", path = "/bootvisor/host/bulk")
    ListenableFuture<Map<AgentId, GetBootvisorHostInfoResponse>> getHostInfoBulk(
            AuthHeader authHeader,
            GetHostInfoBulkRequest getHostInfoBulkRequest);

    @ClientEndpoint(method = "POST", path = "/bootvisor/heartbeat")
    ListenableFuture<Void> heartbeat(
            AuthHeader authHeader,
            UpdateBootvisorHostInfoRequest updateHostInfoRequest);

    /**
     * Deprecated methods still work but give callers a compile-time warning; unlike heartbeat,
     * this one takes an Optional request.
     */
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/bootvisor/ping")
    ListenableFuture<Void> ping(
            AuthHeader authHeader,
            Optional<UpdateBootvisorHostInfoRequest> updateHostInfoRequest);

    static BootvisorHostInfoServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new BootvisorHostInfoServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final EndpointChannel getHostInfoChannel = _endpointChannelFactory.endpoint(
                    DialogueBootvisorHostInfoEndpoints.getHostInfo);

            private final Deserializer<GetBootvisorHostInfoResponse> getHostInfoDeserializer = _runtime.bodySerDe()
                    .deserializer(new TypeMarker<GetBootvisorHostInfoResponse>() {});

            private final Serializer<GetHostInfoBulkRequest> getHostInfoBulkSerializer = _runtime.bodySerDe()
                    .serializer(new TypeMarker<GetHostInfoBulkRequest>() {});

            private final EndpointChannel getHostInfoBulkChannel = _endpointChannelFactory.endpoint(
                    DialogueBootvisorHostInfoEndpoints.getHostInfoBulk);

            // The anonymous TypeMarker subclass captures Map<AgentId,
            // GetBootvisorHostInfoResponse> through its generic superclass, so the deserializer
            // can rebuild both key and value types despite erasure.
            private final Deserializer<Map<AgentId, GetBootvisorHostInfoResponse>> getHostInfoBulkDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Map<AgentId, GetBootvisorHostInfoResponse>>() {});

            private final Serializer<UpdateBootvisorHostInfoRequest> heartbeatSerializer = _runtime.bodySerDe()
                    .serializer(new TypeMarker<UpdateBootvisorHostInfoRequest>() {});

            private final EndpointChannel heartbeatChannel = _endpointChannelFactory.endpoint(
                    DialogueBootvisorHostInfoEndpoints.heartbeat);

            // heartbeat and ping each get their own empty-body deserializer, and both yield Void
            // rather than a decoded object.
            private final Deserializer<Void> heartbeatDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            // The serializer is built for the Optional wrapper itself, so ping hands the Optional
            // straight to it without unwrapping.
            private final Serializer<Optional<UpdateBootvisorHostInfoRequest>> pingSerializer = _runtime.bodySerDe()
                    .serializer(new TypeMarker<Optional<UpdateBootvisorHostInfoRequest>>() {});

            private final EndpointChannel pingChannel = _endpointChannelFactory.endpoint(
                    DialogueBootvisorHostInfoEndpoints.ping);

            private final Deserializer<Void> pingDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public ListenableFuture<GetBootvisorHostInfoResponse> getHostInfo(
                    AuthHeader authHeader, AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // A null agentId becomes the text null in the path via Objects.toString; an id
                // whose toString is h7 requests /bootvisor/host/h7.
                _request.putPathParams("agentId", Objects.toString(agentId));
                return _runtime.clients()
                        .call(getHostInfoChannel, _request.build(), getHostInfoDeserializer);
            }

            @Override
            public ListenableFuture<Map<AgentId, GetBootvisorHostInfoResponse>> getHostInfoBulk(
                    AuthHeader authHeader, GetHostInfoBulkRequest getHostInfoBulkRequest) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The body comes from the serializer prepared at construction; no path parameters
                // are added for this endpoint.
                _request.body(getHostInfoBulkSerializer.serialize(getHostInfoBulkRequest));
                return _runtime.clients()
                        .call(getHostInfoBulkChannel, _request.build(), getHostInfoBulkDeserializer);
            }

            @Override
            public ListenableFuture<Void> heartbeat(
                    AuthHeader authHeader, UpdateBootvisorHostInfoRequest updateHostInfoRequest) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(heartbeatSerializer.serialize(updateHostInfoRequest));
                // The future completes with null on success, since the empty-body deserializer
                // yields Void.
                return _runtime.clients()
                        .call(heartbeatChannel, _request.build(), heartbeatDeserializer);
            }

            @Override
            public ListenableFuture<Void> ping(
                    AuthHeader authHeader, Optional<UpdateBootvisorHostInfoRequest> updateHostInfoRequest) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // An empty Optional is still passed to the serializer, which decides how absence
                // is written into the body.
                _request.body(pingSerializer.serialize(updateHostInfoRequest));
                return _runtime.clients().call(pingChannel, _request.build(), pingDeserializer);
            }

            // Shows only the channel factory and runtime; no header, token or request data from
            // earlier calls is included.
            @Override
            public String toString() {
                return "BootvisorHostInfoServiceAsync{" + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + _runtime + '}';
            }
        };
    }

    /**
     * Checking instanceof first avoids wrapping a channel that can already bind endpoints.
     * Otherwise each endpoint is bound through the runtime's clients when the factory overload
     * initializes its fields.
     */
    static BootvisorHostInfoServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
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

    final class Factory implements DialogueServiceFactory<BootvisorHostInfoServiceAsync> {

        @java.lang.Override
        public BootvisorHostInfoServiceAsync create(
                EndpointChannelFactory endpointChannelFactory,
                ConjureRuntime runtime) {
            return BootvisorHostInfoServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
