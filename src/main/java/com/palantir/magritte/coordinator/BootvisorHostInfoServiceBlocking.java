/*
 * Blocking HTTP client, built on the Dialogue library, for four host-info endpoints: one reads a
 * single agent's host info, one reads many at once, and two post heartbeat and ping updates. Both
 * of() methods build an anonymous implementation that, at construction, binds one EndpointChannel
 * per endpoint and creates the serializers and deserializers it needs. After that, each call only
 * assembles a Request with the Authorization header plus a path parameter or body, and hands it to
 * callBlocking, which waits for the response and decodes it. Factory lets code that reads the
 * @DialogueService annotation create the client the same way.
 */
package com.palantir.magritte.coordinator;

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

@SuppressWarnings({"all", "deprecation"})
@DialogueService(BootvisorHostInfoServiceBlocking.Factory.class)
public interface BootvisorHostInfoServiceBlocking {
    // The {agentId} path variable is filled from the path parameter of the same name that
    // getHostInfo puts on the request.
    @ClientEndpoint(method = "GET", path = "/bootvisor/host/{agentId}")
    GetBootvisorHostInfoResponse getHostInfo(AuthHeader authorization, AgentId agentId);

    // The lookup request travels in a POST body rather than the URL, and the reply maps each
    // AgentId to its host info.
    @ClientEndpoint(method = "POST", path = "/bootvisor/host/bulk")
    Map<AgentId, GetBootvisorHostInfoResponse> getHostInfoBulk(AuthHeader authorization, GetHostInfoBulkRequest getHostInfoBulkRequest);

    @ClientEndpoint(method = "POST", path = "/bootvisor/heartbeat")
    void heartbeat(AuthHeader authorization, UpdateBootvisorHostInfoRequest updateHostInfoRequest);

    // Unlike heartbeat, the update here is optional, and the Optional itself is what gets
    // serialized as the request body.
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/bootvisor/ping")
    void ping(AuthHeader authorization, Optional<UpdateBootvisorHostInfoRequest> updateHostInfoRequest);

    // Channels and serde objects are fields of the anonymous class, so they are made once per
    // client and reused by every call. Building a client is the one-time step, and each method
    // call afterwards only builds a Request.
    static BootvisorHostInfoServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new BootvisorHostInfoServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final EndpointChannel getHostInfoChannel = _endpointChannelFactory.endpoint(DialogueBootvisorHostInfoEndpoints.getHostInfo);

            private final Deserializer<GetBootvisorHostInfoResponse> getHostInfoDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<GetBootvisorHostInfoResponse>() {});

            private final Serializer<GetHostInfoBulkRequest> getHostInfoBulkSerializer = _runtime.bodySerDe().serializer(new TypeMarker<GetHostInfoBulkRequest>() {});

            private final EndpointChannel getHostInfoBulkChannel = _endpointChannelFactory.endpoint(DialogueBootvisorHostInfoEndpoints.getHostInfoBulk);

            private final Deserializer<Map<AgentId, GetBootvisorHostInfoResponse>> getHostInfoBulkDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Map<AgentId, GetBootvisorHostInfoResponse>>() {});

            private final Serializer<UpdateBootvisorHostInfoRequest> heartbeatSerializer = _runtime.bodySerDe().serializer(new TypeMarker<UpdateBootvisorHostInfoRequest>() {});

            private final EndpointChannel heartbeatChannel = _endpointChannelFactory.endpoint(DialogueBootvisorHostInfoEndpoints.heartbeat);

            // heartbeat and ping return nothing, so their responses are read with an empty-body
            // deserializer and the decoded value is dropped.
            private final Deserializer<Void> heartbeatDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            private final Serializer<Optional<UpdateBootvisorHostInfoRequest>> pingSerializer = _runtime.bodySerDe().serializer(new TypeMarker<Optional<UpdateBootvisorHostInfoRequest>>() {});

            private final EndpointChannel pingChannel = _endpointChannelFactory.endpoint(DialogueBootvisorHostInfoEndpoints.ping);

            private final Deserializer<Void> pingDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public GetBootvisorHostInfoResponse getHostInfo(AuthHeader authorization, AgentId agentId) {
                Request.Builder _request = Request.builder();
                // authorization.toString() supplies the header value; a null authorization throws
                // NullPointerException here, before any request is sent.
                _request.putHeaderParams("Authorization", authorization.toString());
                // The key must match the {agentId} variable in the endpoint path. Objects.toString
                // turns a null agentId into the text "null" instead of throwing.
                _request.putPathParams("agentId", Objects.toString(agentId));
                // Blocks the calling thread until the response arrives and is decoded; an error
                // response surfaces as an exception from this call rather than as a return value.
                return _runtime.clients().callBlocking(getHostInfoChannel, _request.build(), getHostInfoDeserializer);
            }

            @Override
            public Map<AgentId, GetBootvisorHostInfoResponse> getHostInfoBulk(AuthHeader authorization, GetHostInfoBulkRequest getHostInfoBulkRequest) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                // The bulk path has no variables, so the request object, serialized as the POST
                // body, is the only input besides the header.
                _request.body(getHostInfoBulkSerializer.serialize(getHostInfoBulkRequest));
                return _runtime.clients().callBlocking(getHostInfoBulkChannel, _request.build(), getHostInfoBulkDeserializer);
            }

            @Override
            public void heartbeat(AuthHeader authorization, UpdateBootvisorHostInfoRequest updateHostInfoRequest) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                _request.body(heartbeatSerializer.serialize(updateHostInfoRequest));
                // The decoded Void is discarded; returning normally means the call completed
                // without an error response.
                _runtime.clients().callBlocking(heartbeatChannel, _request.build(), heartbeatDeserializer);
            }

            @Override
            public void ping(AuthHeader authorization, Optional<UpdateBootvisorHostInfoRequest> updateHostInfoRequest) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                // Whatever the Optional holds, present or empty, is handed to the serializer as
                // the body.
                _request.body(pingSerializer.serialize(updateHostInfoRequest));
                _runtime.clients().callBlocking(pingChannel, _request.build(), pingDeserializer);
            }

            @Override
            public String toString() {
                // Shows the factory and runtime the client was built from, not the per-endpoint
                // channels.
                return "BootvisorHostInfoServiceBlocking{_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    // Accepts a plain Channel. If it already hands out per-endpoint channels it is used directly;
    // otherwise each endpoint is bound to this one channel through the runtime's clients().
    static BootvisorHostInfoServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                // Runs once per endpoint while the client's fields initialize, not on every
                // request.
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    // Named by the @DialogueService annotation above; it builds the client exactly as
    // of(EndpointChannelFactory, ConjureRuntime) does.
    final class Factory implements DialogueServiceFactory<BootvisorHostInfoServiceBlocking> {
        @Override
        public BootvisorHostInfoServiceBlocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return BootvisorHostInfoServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
