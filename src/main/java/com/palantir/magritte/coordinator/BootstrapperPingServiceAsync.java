/*
 * Non-blocking client for a POST endpoint that reports bootstrapper host information. The static
 * of methods build an anonymous implementation whose serializer, endpoint channel and empty-body
 * deserializer are created once per instance. ping serializes the request as the body, adds the
 * Authorization header and returns a ListenableFuture that completes when the response arrives,
 * with no result value. A plain Channel is first adapted into an EndpointChannelFactory by binding
 * each endpoint through the runtime's clients.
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
import com.palantir.magritte.host.UpdateBootstrapperHostInfoRequest;
import com.palantir.tokens.auth.AuthHeader;

@DialogueService(BootstrapperPingServiceAsync.Factory.class)
public interface BootstrapperPingServiceAsync {
    @ClientEndpoint(method = "POST", path = "/agent/ping")
    ListenableFuture<Void> ping(
            AuthHeader authHeader,
            UpdateBootstrapperHostInfoRequest updateHostInfoRequest);

    static BootstrapperPingServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new BootstrapperPingServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final Serializer<UpdateBootstrapperHostInfoRequest> pingSerializer = _runtime.bodySerDe()
                    .serializer(new TypeMarker<UpdateBootstrapperHostInfoRequest>() {});

            private final EndpointChannel pingChannel = _endpointChannelFactory.endpoint(
                    DialogueBootstrapperPingEndpoints.ping);

            // The endpoint returns no body, so the future carries Void and can only complete with
            // null on success.
            private final Deserializer<Void> pingDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public ListenableFuture<Void> ping(
                    AuthHeader authHeader, UpdateBootstrapperHostInfoRequest updateHostInfoRequest) {
                Request.Builder _request = Request.builder();
                // A null authHeader throws NullPointerException here, before any request is sent
                // or any future is created.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // There is no path parameter for this endpoint; the whole request object travels
                // in the body.
                _request.body(pingSerializer.serialize(updateHostInfoRequest));
                // call hands back the future straight away, so the calling thread is not held
                // while the request is in flight.
                return _runtime.clients()
                        .call(pingChannel, _request.build(), pingDeserializer);
            }

            @Override
            public String toString() {
                return "BootstrapperPingServiceAsync{" + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + _runtime + '}';
            }
        };
    }

    static BootstrapperPingServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }

        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                // Invoked from the client's field initializers, so each endpoint is bound to the
                // channel once, when of builds the client.
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    final class Factory implements DialogueServiceFactory<BootstrapperPingServiceAsync> {

        @java.lang.Override
        public BootstrapperPingServiceAsync create(
                EndpointChannelFactory endpointChannelFactory,
                ConjureRuntime runtime) {
            return BootstrapperPingServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
