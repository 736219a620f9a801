/*
 * Async client for the bootvisor configuration of a single agent, covering two generations of the
 * same operations. The deprecated updateConfiguration and getConfiguration use the /configuration
 * path with BootvisorConfigurationYamls, and update and get use /config with ServiceConfigs. Every
 * method puts the agent id into the {agentId} path segment and the auth header into Authorization.
 * The two update methods also serialize a body and expect an empty response, while the two getters
 * send no body and decode the returned config. All channels and codecs are created once when the
 * client is built and are shared across calls.
 */
package com.palantir.magritte.bootvisor.config;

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
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Objects;

@DialogueService(BootvisorConfigurationServiceAsync.Factory.class)
public interface BootvisorConfigurationServiceAsync {
    /**
     * @deprecated Prefer {@link #update} with a {@link ServiceConfigs} body
     */
    @Deprecated
    @ClientEndpoint(
            method = "POST",
            path = "/bootvisor/{agentId}/configuration"
    )
    ListenableFuture<Void> updateConfiguration(AuthHeader authHeader, AgentId agentId, BootvisorConfigurationYamls configurationFiles);

    /**
     * @deprecated Prefer {@link #get} with the {@link ServiceConfigs} return type
     */
    @Deprecated
    @ClientEndpoint(
            method = "GET",
            path = "/bootvisor/{agentId}/configuration"
    )
    ListenableFuture<BootvisorConfigurationYamls> getConfiguration(AuthHeader authHeader, AgentId agentId);

    /**
     * Replaces updateConfiguration with the same agent-scoped POST, but sent to /config with a
     * ServiceConfigs body.
     */
    @ClientEndpoint(
            method = "POST",
            path = "/bootvisor/{agentId}/config"
    )
    ListenableFuture<Void> update(AuthHeader authHeader, AgentId agentId, ServiceConfigs configFiles);

    @ClientEndpoint(
            method = "GET",
            path = "/bootvisor/{agentId}/config"
    )
    ListenableFuture<ServiceConfigs> get(AuthHeader authHeader, AgentId agentId);

    /**
     * Creates one channel and one deserializer per endpoint; serializers exist only for the two
     * update methods, because the getters send no body.
     */
    static BootvisorConfigurationServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new BootvisorConfigurationServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            private final Serializer<BootvisorConfigurationYamls> updateConfigurationSerializer = _runtime.bodySerDe().serializer(new TypeMarker<BootvisorConfigurationYamls>() {});
            private final EndpointChannel updateConfigurationChannel = _endpointChannelFactory.endpoint(DialogueBootvisorConfigurationEndpoints.updateConfiguration);
            // Void responses use the empty-body deserializer, so the returned future carries no
            // value when an update succeeds.
            private final Deserializer<Void> updateConfigurationDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();
            private final EndpointChannel getConfigurationChannel = _endpointChannelFactory.endpoint(DialogueBootvisorConfigurationEndpoints.getConfiguration);
            private final Deserializer<BootvisorConfigurationYamls> getConfigurationDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<BootvisorConfigurationYamls>() {});
            private final Serializer<ServiceConfigs> updateSerializer = _runtime.bodySerDe().serializer(new TypeMarker<ServiceConfigs>() {});
            private final EndpointChannel updateChannel = _endpointChannelFactory.endpoint(DialogueBootvisorConfigurationEndpoints.update);
            private final Deserializer<Void> updateDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();
            private final EndpointChannel getChannel = _endpointChannelFactory.endpoint(DialogueBootvisorConfigurationEndpoints.get);
            private final Deserializer<ServiceConfigs> getDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<ServiceConfigs>() {});
            @Override
            public ListenableFuture<Void> updateConfiguration(AuthHeader authHeader, AgentId agentId, BootvisorConfigurationYamls configurationFiles) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Objects.toString turns a null agentId into the text "null", so a null id still
                // yields a path such as /bootvisor/null/configuration instead of failing at this
                // point.
                _request.putPathParams("agentId", Objects.toString(agentId));
                _request.body(updateConfigurationSerializer.serialize(configurationFiles));
                return _runtime.clients().call(updateConfigurationChannel, _request.build(), updateConfigurationDeserializer);
            }
            @Override
            public ListenableFuture<BootvisorConfigurationYamls> getConfiguration(AuthHeader authHeader, AgentId agentId) {
                // Only the Authorization header and the agentId path parameter go with this GET;
                // no body is set.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("agentId", Objects.toString(agentId));
                return _runtime.clients().call(getConfigurationChannel, _request.build(), getConfigurationDeserializer);
            }
            @Override
            public ListenableFuture<Void> update(AuthHeader authHeader, AgentId agentId, ServiceConfigs configFiles) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("agentId", Objects.toString(agentId));
                // Must use updateSerializer and updateChannel rather than the updateConfiguration
                // fields; mixing them would send a ServiceConfigs body to the older /configuration
                // path.
                _request.body(updateSerializer.serialize(configFiles));
                return _runtime.clients().call(updateChannel, _request.build(), updateDeserializer);
            }
            @Override
            public ListenableFuture<ServiceConfigs> get(AuthHeader authHeader, AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("agentId", Objects.toString(agentId));
                // The response is decoded into ServiceConfigs by getDeserializer, which differs
                // from the BootvisorConfigurationYamls decoding of getConfiguration even though
                // both are GETs for the same agent.
                return _runtime.clients().call(getChannel, _request.build(), getDeserializer);
            }
            @Override public String toString() {
                return "BootvisorConfigurationServiceAsync{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    /**
     * Uses the channel directly if it already implements EndpointChannelFactory; otherwise it
     * wraps the channel so that each of the four endpoints is bound to it through the runtime.
     */
    static BootvisorConfigurationServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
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

    final class Factory implements DialogueServiceFactory<BootvisorConfigurationServiceAsync> {
        @Override
        public BootvisorConfigurationServiceAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return BootvisorConfigurationServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
