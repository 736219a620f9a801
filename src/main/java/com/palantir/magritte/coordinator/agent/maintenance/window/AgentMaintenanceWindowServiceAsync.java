/*
 * Gives an asynchronous HTTP client that sets, reads and removes an agent's default maintenance
 * window with PUT, GET and DELETE on /agent/maintenance/window/{agentId}. The
 * of(EndpointChannelFactory, ConjureRuntime) factory builds one anonymous instance. That instance
 * binds a channel, serializer and deserializer for each endpoint once, when it is created, and
 * reuses them on every call. Each method builds a Request with the Authorization header and the
 * agentId path parameter, adds a body only for the PUT, and passes it to the runtime's clients,
 * returning a ListenableFuture. The Channel overload and the nested Factory both lead into that
 * same construction path.
 */
package com.palantir.magritte.coordinator.agent.maintenance.window;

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
import java.util.Optional;

/**
 * The annotation points at Factory, so code that reads it can build instances through
 * Factory.create instead of calling of directly.
 */
@DialogueService(AgentMaintenanceWindowServiceAsync.Factory.class)
public interface AgentMaintenanceWindowServiceAsync {

    @ClientEndpoint(method = "PUT", path = "/agent/maintenance/window/{agentId}")
    ListenableFuture<Void> setDefaultMaintenanceWindow(
            AuthHeader auth,
            AgentId agentId,
            MaintenanceWindow maintenanceWindow);

    /**
     * The result type is Optional, so the response can decode to an empty Optional; how the body
     * maps to empty is decided by the runtime's body deserializer.
     */
    @ClientEndpoint(method = "GET", path = "/agent/maintenance/window/{agentId}")
    ListenableFuture<Optional<MaintenanceWindow>> getDefaultMaintenanceWindow(
            AuthHeader auth,
            AgentId agentId);

    @ClientEndpoint(method = "DELETE", path = "/agent/maintenance/window/{agentId}")
    ListenableFuture<Void> removeDefaultMaintenanceWindow(
            AuthHeader auth,
            AgentId agentId);

    @SuppressWarnings({"deprecation", "FinalClass", "Immutable"})
    static AgentMaintenanceWindowServiceAsync of(EndpointChannelFactory _endpointChannelFactory,
            ConjureRuntime _runtime) {
        // Field initializers below run in declaration order when this instance is created, so a
        // failure to bind any endpoint is thrown from of rather than from the first call.
        return new AgentMaintenanceWindowServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // The anonymous TypeMarker subclass keeps the generic type MaintenanceWindow available
            // at run time for the runtime's body SerDe.
            private final Serializer<MaintenanceWindow> setDefaultMaintenanceWindowSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<MaintenanceWindow>() {});

            private final EndpointChannel setDefaultMaintenanceWindowChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentMaintenanceWindowEndpoints.setDefaultMaintenanceWindow);

            // PUT and DELETE expect no response content, so they use the empty-body deserializer,
            // and since Void has no instances their futures complete with null.
            private final Deserializer<Void> setDefaultMaintenanceWindowDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel getDefaultMaintenanceWindowChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentMaintenanceWindowEndpoints.getDefaultMaintenanceWindow);

            // The GET response is decoded straight into Optional<MaintenanceWindow>, so callers
            // check for emptiness instead of testing for null.
            private final Deserializer<Optional<MaintenanceWindow>> getDefaultMaintenanceWindowDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Optional<MaintenanceWindow>>() {});

            private final EndpointChannel removeDefaultMaintenanceWindowChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentMaintenanceWindowEndpoints.removeDefaultMaintenanceWindow);

            private final Deserializer<Void> removeDefaultMaintenanceWindowDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public ListenableFuture<Void> setDefaultMaintenanceWindow(
                    AuthHeader auth,
                    AgentId agentId,
                    MaintenanceWindow maintenanceWindow) {
                Request.Builder _request = Request.builder();
                // The header value comes from auth.toString(), so a null auth throws
                // NullPointerException here, synchronously, before any future exists.
                _request.putHeaderParams("Authorization", auth.toString());
                // Objects.toString does not throw on a null agentId but yields the text "null" as
                // the path value.
                _request.putPathParams("agentId", Objects.toString(agentId));
                // Serialization happens while the request is built, so a serialization error is
                // thrown from this method rather than reported through the returned future.
                _request.body(setDefaultMaintenanceWindowSerializer.serialize(maintenanceWindow));
                // The call runs on the channel bound at construction and applies the empty-body
                // deserializer to the response once it arrives.
                return _runtime.clients().<Void>call(
                        setDefaultMaintenanceWindowChannel,
                        _request.build(),
                        setDefaultMaintenanceWindowDeserializer);
            }

            @Override
            public ListenableFuture<Optional<MaintenanceWindow>> getDefaultMaintenanceWindow(
                    AuthHeader auth,
                    AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", auth.toString());
                _request.putPathParams("agentId", Objects.toString(agentId));
                return _runtime.clients().<Optional<MaintenanceWindow>>call(
                        getDefaultMaintenanceWindowChannel,
                        _request.build(),
                        getDefaultMaintenanceWindowDeserializer);
            }

            @Override
            public ListenableFuture<Void> removeDefaultMaintenanceWindow(
                    AuthHeader auth,
                    AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", auth.toString());
                _request.putPathParams("agentId", Objects.toString(agentId));
                return _runtime.clients().<Void>call(
                        removeDefaultMaintenanceWindowChannel,
                        _request.build(),
                        removeDefaultMaintenanceWindowDeserializer);
            }

            // Only the factory and runtime are printed; the per-endpoint channels, serializers and
            // deserializers are left out.
            @Override
            public String toString() {
                return "AgentMaintenanceWindowServiceAsync{"
                        + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + _runtime
                        + '}';
            }
        };
    }

    /** Wraps a plain channel, binding each endpoint through the runtime's clients. */
    static AgentMaintenanceWindowServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that already implements EndpointChannelFactory is used as is, without the bind
        // wrapper below.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }

        // Otherwise each endpoint is bound through clients().bind on request; because the main of
        // binds all three endpoints during construction, bind runs three times per client built
        // here.
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    /**
     * Factory keeps no state and create only delegates to of, so both ways of building a client
     * give the same behaviour.
     */
    @SuppressWarnings("checkstyle:HideUtilityClassConstructor") // interfaces can't have private constructors
    final class Factory implements DialogueServiceFactory<AgentMaintenanceWindowServiceAsync> {

        @Override
        public AgentMaintenanceWindowServiceAsync create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return AgentMaintenanceWindowServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
