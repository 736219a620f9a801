/*
 * Client for the deprecated readiness check of an exploration runtime, returning its result as a
 * ListenableFuture. of(EndpointChannelFactory, ConjureRuntime) builds an implementation that binds
 * the getReadiness endpoint channel and the response deserializer once. Each call then fills an
 * Authorization header and the sourceId path parameter and hands the request to the runtime's
 * clients. of(Channel, ConjureRuntime) first adapts a plain Channel into a factory, and Factory
 * lets Dialogue create the client through the @DialogueService annotation.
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
import com.palantir.dialogue.TypeMarker;
import com.palantir.magritte.exploration.api.ExplorationRuntimeReadinessResponse;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

/**
 * The endpoints report the readiness of exploration runtimes.
 */
@SuppressWarnings({"checkstyle:JavadocMethod", "checkstyle:JavadocType", "checkstyle:Regexp", "checkstyle:TypeName"})
@DialogueService(ExplorationRuntimeReadinessServiceAsync.Factory.class)
public interface ExplorationRuntimeReadinessServiceAsync {

    /**
     * Is exploration runtime for sourceId ready to handle requests?
     */
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/exploration/readiness/source/{sourceId}")
    ListenableFuture<ExplorationRuntimeReadinessResponse> getReadiness(
            AuthHeader authHeader,
            SourceId sourceId);

    static ExplorationRuntimeReadinessServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new ExplorationRuntimeReadinessServiceAsync(){
            // Serializer for path and header values, taken once from the runtime.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Bound when the client is built, so every request reuses this channel instead of
            // binding the endpoint per call.
            private final EndpointChannel getReadinessChannel = _endpointChannelFactory.endpoint(DialogueExplorationRuntimeReadinessEndpoints.getReadiness);

            // The anonymous TypeMarker subclass keeps the generic response type available at
            // runtime, so the body deserializer knows what to decode.
            private final Deserializer<ExplorationRuntimeReadinessResponse> getReadinessDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<ExplorationRuntimeReadinessResponse>() { });

            @Override
            public ListenableFuture<ExplorationRuntimeReadinessResponse> getReadiness(AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                // The header value is whatever authHeader.toString() renders; it is set per
                // request and never stored on the client.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key must match the {sourceId} placeholder in the annotated path; the id is
                // unwrapped with get() and written by serializeRid.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // Returns without waiting; the future later holds the deserialized
                // ExplorationRuntimeReadinessResponse or the failure of the call.
                return _runtime.clients().call(getReadinessChannel, _request.build(), getReadinessDeserializer);
            }

            @Override
            public String toString() {
                // Shows only the factory and the runtime, so no per-call auth header can appear in
                // logs of this client.
                return "ExplorationRuntimeReadinessServiceAsync{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    static ExplorationRuntimeReadinessServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that already produces per-endpoint channels is used directly, skipping the
        // bind wrapper below.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                // Otherwise each endpoint is bound to the one underlying channel through the
                // runtime's clients.
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    // Named by @DialogueService so Dialogue can build this client from an endpoint channel
    // factory; create only delegates to of.
    final class Factory implements DialogueServiceFactory<ExplorationRuntimeReadinessServiceAsync> {
        @Override
        public ExplorationRuntimeReadinessServiceAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return ExplorationRuntimeReadinessServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
