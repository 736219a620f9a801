/*
 * Gives a blocking HTTP client for an agent's default maintenance window: PUT stores one, GET
 * reads it as an Optional, and DELETE removes it, all at /agent/maintenance/window/{agentId}.
 * Construction through of(EndpointChannelFactory, ConjureRuntime) binds one channel per endpoint
 * and prepares the matching serializer and deserializers once, and these are then shared by every
 * call. Each method fills the Authorization header and agentId path parameter, serializes a body
 * only for the PUT, and waits on the calling thread through callBlocking. The Channel overload and
 * Factory funnel into that same factory method, so all three entry points produce the same client.
 */
package com.palantir.magritte.coordinator.agent.maintenance.window;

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
import java.util.Optional;

/**
 * Factory named here is what code reading the annotation uses to create instances from an
 * EndpointChannelFactory and a ConjureRuntime.
 */
@DialogueService(AgentMaintenanceWindowServiceBlocking.Factory.class)
public interface AgentMaintenanceWindowServiceBlocking {

    @ClientEndpoint(method = "PUT", path = "/agent/maintenance/window/{agentId}")
    void setDefaultMaintenanceWindow(
            AuthHeader auth,
            AgentId agentId,
            MaintenanceWindow maintenanceWindow);

    /**
     * Returns the decoded Optional directly; an empty Optional, not null, represents a window the
     * response does not carry.
     */
    @ClientEndpoint(method = "GET", path = "/agent/maintenance/window/{agentId}")
    Optional<MaintenanceWindow> getDefaultMaintenanceWindow(
            AuthHeader auth,
            AgentId agentId);

    @ClientEndpoint(method = "DELETE", path = "/agent/maintenance/window/{agentId}")
    void removeDefaultMaintenanceWindow(
            AuthHeader auth,
            AgentId agentId);

    @SuppressWarnings({"deprecation", "FinalClass", "Immutable"})
    static AgentMaintenanceWindowServiceBlocking of(EndpointChannelFactory _endpointChannelFactory,
            ConjureRuntime _runtime) {
        // Fields are initialized in declaration order at construction, so all three endpoint
        // channels exist before any method can run, and a binding failure surfaces from of.
        return new AgentMaintenanceWindowServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // The anonymous TypeMarker subclass preserves the generic type so the body SerDe can
            // pick the right serializer for MaintenanceWindow.
            private final Serializer<MaintenanceWindow> setDefaultMaintenanceWindowSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<MaintenanceWindow>() {});

            private final EndpointChannel setDefaultMaintenanceWindowChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentMaintenanceWindowEndpoints.setDefaultMaintenanceWindow);

            // The PUT and DELETE endpoints return no content, so both use the runtime's empty-body
            // deserializer and their result is discarded.
            private final Deserializer<Void> setDefaultMaintenanceWindowDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel getDefaultMaintenanceWindowChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentMaintenanceWindowEndpoints.getDefaultMaintenanceWindow);

            // The GET deserializer targets Optional<MaintenanceWindow>, matching the method's
            // return type without any conversion.
            private final Deserializer<Optional<MaintenanceWindow>> getDefaultMaintenanceWindowDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Optional<MaintenanceWindow>>() {});

            private final EndpointChannel removeDefaultMaintenanceWindowChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentMaintenanceWindowEndpoints.removeDefaultMaintenanceWindow);

            private final Deserializer<Void> removeDefaultMaintenanceWindowDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public void setDefaultMaintenanceWindow(
                    AuthHeader auth,
                    AgentId agentId,
                    MaintenanceWindow maintenanceWindow) {
                Request.Builder _request = Request.builder();
                // A null auth throws NullPointerException from toString() here, before any network
                // call.
                _request.putHeaderParams("Authorization", auth.toString());
                // A null agentId becomes the string "null" via Objects.toString rather than
                // throwing.
                _request.putPathParams("agentId", Objects.toString(agentId));
                // The body is serialized before the call, so serialization errors are thrown here
                // ahead of any request.
                _request.body(setDefaultMaintenanceWindowSerializer.serialize(maintenanceWindow));
                // callBlocking waits on the current thread for the response, and a failed call is
                // thrown to the caller instead of being returned.
                _runtime.clients().<Void>callBlocking(
                        setDefaultMaintenanceWindowChannel,
                        _request.build(),
                        setDefaultMaintenanceWindowDeserializer);
            }

            @Override
            public Optional<MaintenanceWindow> getDefaultMaintenanceWindow(
                    AuthHeader auth,
                    AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", auth.toString());
                _request.putPathParams("agentId", Objects.toString(agentId));
                // Unlike the two void methods, this one returns the value callBlocking decodes
                // with the Optional deserializer.
                return _runtime.clients().<Optional<MaintenanceWindow>>callBlocking(
                        getDefaultMaintenanceWindowChannel,
                        _request.build(),
                        getDefaultMaintenanceWindowDeserializer);
            }

            @Override
            public void removeDefaultMaintenanceWindow(
                    AuthHeader auth,
                    AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", auth.toString());
                _request.putPathParams("agentId", Objects.toString(agentId));
                _runtime.clients().<Void>callBlocking(
                        removeDefaultMaintenanceWindowChannel,
                        _request.build(),
                        removeDefaultMaintenanceWindowDeserializer);
            }

            // Only the factory and runtime are shown; the per-endpoint fields are omitted from the
            // text.
            @Override
            public String toString() {
                return "AgentMaintenanceWindowServiceBlocking{"
                        + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + _runtime
                        + '}';
            }
        };
    }

    /** Wraps a plain channel, binding each endpoint through the runtime's clients. */
    static AgentMaintenanceWindowServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        // An EndpointChannelFactory channel is passed straight through, with no extra binding
        // layer.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }

        // A plain channel gets a wrapper that binds each requested endpoint with clients().bind,
        // once per endpoint during client construction.
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    /**
     * Stateless adapter whose create delegates to of, so annotation-driven creation matches direct
     * calls.
     */
    @SuppressWarnings("checkstyle:HideUtilityClassConstructor") // interfaces can't have private constructors
    final class Factory implements DialogueServiceFactory<AgentMaintenanceWindowServiceBlocking> {

        @Override
        public AgentMaintenanceWindowServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return AgentMaintenanceWindowServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
