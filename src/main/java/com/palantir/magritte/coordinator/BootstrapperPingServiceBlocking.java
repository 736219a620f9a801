/*
 * Blocking counterpart of the asynchronous ping client: it posts bootstrapper host information to
 * the same endpoint and returns nothing. of with a Channel adapts the channel into an
 * EndpointChannelFactory when needed and delegates to the factory overload. The factory overload
 * prepares the request serializer, endpoint channel and empty-body deserializer once. Each ping
 * call then adds the Authorization header, serializes the request into the body and waits for the
 * exchange to finish.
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
import com.palantir.magritte.host.UpdateBootstrapperHostInfoRequest;
import com.palantir.tokens.auth.AuthHeader;

@DialogueService(BootstrapperPingServiceBlocking.Factory.class)
public interface BootstrapperPingServiceBlocking {
    @ClientEndpoint(method = "POST", path = "/agent/ping")
    void ping(AuthHeader authHeader, UpdateBootstrapperHostInfoRequest updateHostInfoRequest);

    static BootstrapperPingServiceBlocking of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new BootstrapperPingServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Created once per client; the TypeMarker records UpdateBootstrapperHostInfoRequest as
            // the body type to encode.
            private final Serializer<UpdateBootstrapperHostInfoRequest> pingSerializer = _runtime.bodySerDe()
                    .serializer(new TypeMarker<UpdateBootstrapperHostInfoRequest>() {});

            private final EndpointChannel pingChannel = _endpointChannelFactory.endpoint(
                    DialogueBootstrapperPingEndpoints.ping);

            // Used only to consume the empty response; ping discards the Void result of
            // callBlocking.
            private final Deserializer<Void> pingDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public void ping(AuthHeader authHeader, UpdateBootstrapperHostInfoRequest updateHostInfoRequest) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(pingSerializer.serialize(updateHostInfoRequest));
                // The return value is ignored. ping returns normally only once callBlocking has
                // finished, and any exception it raises propagates to the caller.
                _runtime.clients()
                        .callBlocking(pingChannel, _request.build(), pingDeserializer);
            }

            @Override
            public String toString() {
                return "BootstrapperPingServiceBlocking{" + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + _runtime + '}';
            }
        };
    }

    /**
     * Accepts any Channel, so callers holding a raw channel need not build an
     * EndpointChannelFactory themselves.
     */
    static BootstrapperPingServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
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

    final class Factory implements DialogueServiceFactory<BootstrapperPingServiceBlocking> {

        @java.lang.Override
        public BootstrapperPingServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory,
                ConjureRuntime runtime) {
            return BootstrapperPingServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
