/*
 * Declares the asynchronous client for the source-health service and builds it over a Dialogue
 * channel. Each call fills a Request with the caller's auth header and either a path parameter or
 * a serialized body. It then passes that Request to the runtime with a per-endpoint channel and
 * deserializer, and returns a ListenableFuture that completes with the decoded response. The
 * endpoint-based of factory creates the channels and codecs once, and every call on that instance
 * reuses them. The Channel overload adapts plain channels, and the nested Factory lets the runtime
 * build the client through the annotation.
 */
package com.palantir.magritte.coordinator.source.health.api;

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
import com.palantir.magritte.sourcehealth.SourceHealthResponse;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Map;
import java.util.Set;

@DialogueService(SourceHealthServiceAsync.Factory.class)
public interface SourceHealthServiceAsync {
    /**
     * The implementation routes by the getSourceHealth endpoint constant, so the method and path
     * here must agree with that constant.
     */
    @ClientEndpoint(method = "PUT", path = "/source-health/source/{sourceId}")
    ListenableFuture<SourceHealthResponse> getSourceHealth(AuthHeader authHeader, SourceId sourceId);

    @ClientEndpoint(method = "PUT", path = "/source-health/sources")
    ListenableFuture<Map<SourceId, SourceHealthResponse>> getHealthBySource(
            AuthHeader authHeader, Set<SourceId> sources);

    /**
     * Binds both endpoint channels and the body codecs once, as fields of the anonymous instance,
     * so each call only has to build its Request.
     */
    static SourceHealthServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new SourceHealthServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            private final EndpointChannel getSourceHealthChannel =
                    _endpointChannelFactory.endpoint(DialogueSourceHealthEndpoints.getSourceHealth);
            private final Deserializer<SourceHealthResponse> getSourceHealthDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<SourceHealthResponse>() {});
            // Only getHealthBySource sends a body. getSourceHealth carries its id in the path, so
            // it has a deserializer but no serializer.
            private final Serializer<Set<SourceId>> getHealthBySourceSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<Set<SourceId>>() {});
            private final EndpointChannel getHealthBySourceChannel =
                    _endpointChannelFactory.endpoint(DialogueSourceHealthEndpoints.getHealthBySource);
            private final Deserializer<Map<SourceId, SourceHealthResponse>> getHealthBySourceDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Map<SourceId, SourceHealthResponse>>() {});

            @Override
            public ListenableFuture<SourceHealthResponse> getSourceHealth(
                    AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                // The header value is whatever AuthHeader's toString renders.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The SourceId is unwrapped with get and serialized as a resource identifier. That
                // text fills the sourceId variable of the path template.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime.clients().call(getSourceHealthChannel, _request.build(), getSourceHealthDeserializer);
            }

            @Override
            public ListenableFuture<Map<SourceId, SourceHealthResponse>> getHealthBySource(
                    AuthHeader authHeader, Set<SourceId> sources) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The whole set goes into one request body, so a single call asks about many
                // sources and receives a map keyed by SourceId.
                _request.body(getHealthBySourceSerializer.serialize(sources));
                return _runtime.clients().call(getHealthBySourceChannel, _request.build(), getHealthBySourceDeserializer);
            }

            // Shows only the factory and runtime, not the per-endpoint fields.
            public String toString() {
                return "SourceHealthServiceAsync{" + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + _runtime + '}';
            }
        };
    }

    /**
     * If the channel already implements EndpointChannelFactory, it is used as is. Otherwise each
     * endpoint is bound to the plain channel through clients().bind when the of factory asks for
     * it.
     */
    static SourceHealthServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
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

    final class Factory implements DialogueServiceFactory<SourceHealthServiceAsync> {
        public SourceHealthServiceAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return SourceHealthServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
