/*
 * Blocking client for the deprecated readiness check of the exploration runtime for a source. The
 * returned implementation prepares, once per instance, the getReadiness endpoint channel and a
 * deserializer for ExplorationRuntimeReadinessResponse. getReadiness then builds a request
 * carrying the Authorization header and the sourceId path parameter, and has the runtime's clients
 * wait for the decoded body. The Channel overload wraps a plain channel in an
 * EndpointChannelFactory, and Factory serves the @DialogueService annotation.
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
import com.palantir.dialogue.TypeMarker;
import com.palantir.magritte.exploration.api.ExplorationRuntimeReadinessResponse;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

/**
 * The endpoints report the readiness of exploration runtimes.
 */
@SuppressWarnings({"checkstyle:JavadocMethod", "checkstyle:JavadocType", "checkstyle:Regexp", "checkstyle:TypeName"})
@DialogueService(ExplorationRuntimeReadinessServiceBlocking.Factory.class)
public interface ExplorationRuntimeReadinessServiceBlocking {

    /**
     * Is exploration runtime for sourceId ready to handle requests?
     */
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/exploration/readiness/source/{sourceId}")
    ExplorationRuntimeReadinessResponse getReadiness(
            AuthHeader authHeader,
            SourceId sourceId);

    static ExplorationRuntimeReadinessServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new ExplorationRuntimeReadinessServiceBlocking(){
            // Serializer for path parameters, fetched from the runtime once per client instance.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Resolved once at construction; later calls to getReadiness share this bound channel.
            private final EndpointChannel getReadinessChannel = _endpointChannelFactory.endpoint(DialogueExplorationRuntimeReadinessEndpoints.getReadiness);

            // The TypeMarker subclass captures ExplorationRuntimeReadinessResponse as a full
            // generic type for the body deserializer.
            private final Deserializer<ExplorationRuntimeReadinessResponse> getReadinessDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<ExplorationRuntimeReadinessResponse>() { });

            @Override
            public ExplorationRuntimeReadinessResponse getReadiness(AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                // The header value comes from authHeader.toString() on every call; the client
                // keeps no credentials of its own.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Fills the {sourceId} placeholder of the endpoint path; get() unwraps the id
                // before serializeRid writes it as a string.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // callBlocking holds the calling thread until the response is decoded, unlike call
                // in the async variant, which returns a future.
                return _runtime.clients().callBlocking(getReadinessChannel, _request.build(), getReadinessDeserializer);
            }

            @Override
            public String toString() {
                // Lists only the factory and the runtime, so no auth header ends up in this
                // string.
                return "ExplorationRuntimeReadinessServiceBlocking{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    static ExplorationRuntimeReadinessServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        // Reuses a channel that can already hand out per-endpoint channels, rather than wrapping
        // it again.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                // For any other Channel, binds each requested endpoint through the runtime's
                // clients on that single channel.
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    // Lets Dialogue build this blocking client from the @DialogueService annotation; create simply
    // calls of with the given factory and runtime.
    final class Factory implements DialogueServiceFactory<ExplorationRuntimeReadinessServiceBlocking> {
        @Override
        public ExplorationRuntimeReadinessServiceBlocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return ExplorationRuntimeReadinessServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
