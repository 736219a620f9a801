/*
 * Builds a blocking HTTP client for an agent's configuration, with two pairs of calls. A
 * deprecated pair posts and fetches BootvisorConfigurationYamls under
 * /bootvisor/{agentId}/configuration, and a newer pair does the same with ServiceConfigs under
 * /bootvisor/{agentId}/config. Instances come from either of method or from Factory, and the
 * Channel form adapts a plain channel and hands off to the EndpointChannelFactory form. The
 * adapter binds one EndpointChannel per endpoint and prepares its serializers once, when it is
 * constructed. Each call then builds a Request with the Authorization header and the agentId path
 * parameter, and waits on the runtime for the response.
 */
package com.palantir.magritte.bootvisor.config;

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
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Objects;

@DialogueService(BootvisorConfigurationServiceBlocking.Factory.class)
public interface BootvisorConfigurationServiceBlocking {
    /**
     * Kept for callers of the older /configuration path; update and get below use the /config path
     * with ServiceConfigs instead.
     */
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/bootvisor/{agentId}/configuration")
    void updateConfiguration(
            AuthHeader authHeader, AgentId agentId, BootvisorConfigurationYamls configurationFiles);

    @Deprecated
    @ClientEndpoint(method = "GET", path = "/bootvisor/{agentId}/configuration")
    BootvisorConfigurationYamls getConfiguration(
            AuthHeader authHeader, AgentId agentId);

    @ClientEndpoint(method = "POST", path = "/bootvisor/{agentId}/config")
    void update(
            AuthHeader authHeader, AgentId agentId, ServiceConfigs configFiles);

    @ClientEndpoint(method = "GET", path = "/bootvisor/{agentId}/config")
    ServiceConfigs get(
            AuthHeader authHeader, AgentId agentId);

    /**
     * Creates the adapter. Every channel and serializer is resolved in its field initializers, so
     * the factory's endpoint method runs four times here, once per endpoint, and no call asks for
     * a channel again.
     */
    static BootvisorConfigurationServiceBlocking of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        class BootvisorConfigurationServiceBlockingAdapter implements BootvisorConfigurationServiceBlocking {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            /**
             * The anonymous TypeMarker subclass keeps the full generic type at runtime, so the
             * body serializer knows which type it writes.
             */
            private final Serializer<BootvisorConfigurationYamls> updateConfigurationSerializer =
                    _runtime
                            .bodySerDe()
                            .serializer(new TypeMarker<BootvisorConfigurationYamls>() {});

            private final EndpointChannel updateConfigurationChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueBootvisorConfigurationEndpoints.updateConfiguration);

            /**
             * Both POST endpoints read no response payload, so the empty-body deserializer yields
             * a Void and the method returns nothing once the call completes.
             */
            private final Deserializer<Void> updateConfigurationDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel getConfigurationChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueBootvisorConfigurationEndpoints.getConfiguration);

            private final Deserializer<BootvisorConfigurationYamls> getConfigurationDeserializer =
                    _runtime
                            .bodySerDe()
                            .deserializer(new TypeMarker<BootvisorConfigurationYamls>() {});

            private final Serializer<ServiceConfigs> updateSerializer =
                    _runtime
                            .bodySerDe()
                            .serializer(new TypeMarker<ServiceConfigs>() {});

            private final EndpointChannel updateChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueBootvisorConfigurationEndpoints.update);

            private final Deserializer<Void> updateDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel getChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueBootvisorConfigurationEndpoints.get);

            private final Deserializer<ServiceConfigs> getDeserializer =
                    _runtime
                            .bodySerDe()
                            .deserializer(new TypeMarker<ServiceConfigs>() {});

            @Override
            public void updateConfiguration(
                    AuthHeader authHeader, AgentId agentId, BootvisorConfigurationYamls configurationFiles) {
                Request.Builder _request = Request.builder();
                // The header value is the AuthHeader's toString text; a null authHeader throws a
                // NullPointerException here, before any request is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key agentId must match the variable in the endpoint's PathTemplate that
                // fills this path segment; Objects.toString uses the id's own toString, giving the
                // text null for a null id.
                _request.putPathParams("agentId", Objects.toString(agentId));
                _request.body(updateConfigurationSerializer.serialize(configurationFiles));
                // Blocks the calling thread until the response arrives and the empty-body
                // deserializer has read it.
                _runtime.clients().callBlocking(updateConfigurationChannel, _request.build(),
                        updateConfigurationDeserializer);
            }

            @Override
            public BootvisorConfigurationYamls getConfiguration(
                    AuthHeader authHeader, AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("agentId", Objects.toString(agentId));
                // callBlocking returns the object that getConfigurationDeserializer reads.
                return _runtime.clients().callBlocking(getConfigurationChannel, _request.build(),
                                getConfigurationDeserializer);
            }

            @Override
            public void update(
                    AuthHeader authHeader, AgentId agentId, ServiceConfigs configFiles) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("agentId", Objects.toString(agentId));
                // Same request shape as updateConfiguration, but the ServiceConfigs body goes to
                // the /config endpoint.
                _request.body(updateSerializer.serialize(configFiles));
                _runtime.clients().callBlocking(updateChannel, _request.build(),
                        updateDeserializer);
            }

            @Override
            public ServiceConfigs get(
                    AuthHeader authHeader, AgentId agentId) {
                // Like getConfiguration, but bound to the /config endpoint and reading
                // ServiceConfigs.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("agentId", Objects.toString(agentId));
                // callBlocking returns the ServiceConfigs that getDeserializer reads.
                return _runtime.clients().callBlocking(getChannel, _request.build(),
                                getDeserializer);
            }

            @Override
            public String toString() {
                return "BootvisorConfigurationServiceBlocking{" + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", " + "runtime=" + _runtime
                        + "}";
            }
        }
        return new BootvisorConfigurationServiceBlockingAdapter();
    }

    /**
     * Accepts any Channel; when it already is an EndpointChannelFactory it is used as is, so the
     * per-endpoint binding it provides is kept.
     */
    static BootvisorConfigurationServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return BootvisorConfigurationServiceBlocking.of((EndpointChannelFactory) _channel, _runtime);
        }
        // Otherwise each endpoint is bound to the one channel through the runtime's
        // clients().bind, which the adapter triggers once per endpoint when it is built.
        return BootvisorConfigurationServiceBlocking.of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    final class Factory implements DialogueServiceFactory<BootvisorConfigurationServiceBlocking> {
        @Override
        public BootvisorConfigurationServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return BootvisorConfigurationServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
