/*
 * Declares the blocking client for the source-health service. It uses the same two PUT endpoints
 * and request shapes as the asynchronous client, but each call waits for the response and returns
 * the decoded value. The endpoint-based of factory binds both endpoint channels, the body
 * serializer and the deserializers once. Each method builds a Request with the auth header plus a
 * path parameter or body, then hands it to callBlocking. The Channel overload wraps plain
 * channels, and Factory is the class the annotation names for runtime-driven construction.
 */
package com.palantir.magritte.coordinator.source.health.api;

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
import com.palantir.magritte.sourcehealth.SourceHealthResponse;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Map;
import java.util.Set;

@DialogueService(SourceHealthServiceBlocking.Factory.class)
public interface SourceHealthServiceBlocking {
    /**
     * Holds the calling thread until the service answers. Failures reach the caller as thrown
     * exceptions rather than through a future.
     */
    @ClientEndpoint(method = "PUT", path = "/source-health/source/{sourceId}")
    SourceHealthResponse getSourceHealth(AuthHeader authHeader, SourceId sourceId);

    @ClientEndpoint(method = "PUT", path = "/source-health/sources")
    Map<SourceId, SourceHealthResponse> getHealthBySource(AuthHeader authHeader, Set<SourceId> sources);

    /**
     * All channel and codec fields are set when the anonymous instance is created, so each call
     * reuses them and allocates only its Request.
     */
    static SourceHealthServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new SourceHealthServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            private final EndpointChannel getSourceHealthChannel =
                    _endpointChannelFactory.endpoint(DialogueSourceHealthEndpoints.getSourceHealth);
            private final Deserializer<SourceHealthResponse> getSourceHealthDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<SourceHealthResponse>() {});
            // This serializer exists only for the body of getHealthBySource. The single-source
            // call puts its id in the path.
            private final Serializer<Set<SourceId>> getHealthBySourceSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<Set<SourceId>>() {});
            private final EndpointChannel getHealthBySourceChannel =
                    _endpointChannelFactory.endpoint(DialogueSourceHealthEndpoints.getHealthBySource);
            private final Deserializer<Map<SourceId, SourceHealthResponse>> getHealthBySourceDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Map<SourceId, SourceHealthResponse>>() {});

            @Override
            public SourceHealthResponse getSourceHealth(AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                // Every call sends the Authorization header built from AuthHeader's toString.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // get unwraps the identifier, and serializeRid turns it into the text bound to the
                // sourceId variable of the template.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // The explicit type witness fixes callBlocking's result type to
                // SourceHealthResponse. The call returns once the deserializer has decoded the
                // body.
                return _runtime.clients()
                        .<SourceHealthResponse>callBlocking(getSourceHealthChannel, _request.build(),
                                getSourceHealthDeserializer);
            }

            @Override
            public Map<SourceId, SourceHealthResponse> getHealthBySource(
                    AuthHeader authHeader, Set<SourceId> sources) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The set becomes the request body because the sources path has no variable to
                // carry it.
                _request.body(getHealthBySourceSerializer.serialize(sources));
                // Decoded into a map from each SourceId to its health response.
                return _runtime.clients()
                        .<Map<SourceId, SourceHealthResponse>>callBlocking(getHealthBySourceChannel, _request.build(),
                                getHealthBySourceDeserializer);
            }

            // Lists only the factory and runtime the client was built from.
            public String toString() {
                return "SourceHealthServiceBlocking{" + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + _runtime + '}';
            }
        };
    }

    /**
     * Takes the factory path directly when the channel can already produce endpoint channels.
     * Otherwise it binds each endpoint to the plain channel through the runtime.
     */
    static SourceHealthServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(
                new EndpointChannelFactory() {
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }

    final class Factory implements DialogueServiceFactory<SourceHealthServiceBlocking> {
        public SourceHealthServiceBlocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime
        ) {
            return SourceHealthServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
