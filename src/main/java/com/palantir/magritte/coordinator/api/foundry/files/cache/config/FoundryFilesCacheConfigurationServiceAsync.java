/*
 * Non-blocking client for the configuration endpoint. getConfiguration sends a GET carrying only
 * the Authorization header and returns a ListenableFuture for the decoded
 * CacheConfigurationResponse. The of(EndpointChannelFactory, ConjureRuntime) overload binds the
 * endpoint's channel and deserializer once, when the instance is created. The of(Channel,
 * ConjureRuntime) overload wraps a plain Channel into a factory first. The nested Factory lets
 * Dialogue construct the client from the @DialogueService annotation.
 */
package com.palantir.magritte.coordinator.api.foundry.files.cache.config;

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
import com.palantir.magritte.coordinator.api.foundry.files.cache.CacheConfigurationResponse;
import com.palantir.tokens.auth.AuthHeader;

@DialogueService(FoundryFilesCacheConfigurationServiceAsync.Factory.class)
public interface FoundryFilesCacheConfigurationServiceAsync {
    @ClientEndpoint(method = "GET", path = "/foundry-files-cache/configuration")
    ListenableFuture<CacheConfigurationResponse> getConfiguration(AuthHeader _header);

    static FoundryFilesCacheConfigurationServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new FoundryFilesCacheConfigurationServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Bound once at construction from the shared endpoint description, and reused for
            // every call.
            private final EndpointChannel getConfigurationChannel = _endpointChannelFactory.endpoint(DialogueFoundryFilesCacheConfigurationEndpoints.getConfiguration);
            private final Deserializer<CacheConfigurationResponse> getConfigurationDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<CacheConfigurationResponse>() {});

            @Override
            public ListenableFuture<CacheConfigurationResponse> getConfiguration(AuthHeader _header) {
                // No body is set, which fits a GET: the header is the only request data. A null
                // _header throws a NullPointerException before anything is sent.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", _header.toString());
                // call returns without waiting for the server. The reply is decoded by
                // getConfigurationDeserializer when the future completes.
                return _runtime.clients().call(getConfigurationChannel, _request.build(), getConfigurationDeserializer);
            }

            @java.lang.Override
            public java.lang.String toString() {
                return "FoundryFilesCacheConfigurationServiceAsync{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", " + "runtime=" + _runtime + '}';
            }
        };
    }

    static FoundryFilesCacheConfigurationServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        // Channels that are already endpoint factories are used directly. Any other channel is
        // wrapped so the endpoint is bound through clients().bind; here that is a single binding,
        // since only one endpoint exists.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        } else {
            return of(new EndpointChannelFactory() {
                @Override
                public EndpointChannel endpoint(Endpoint endpoint) {
                    return _runtime.clients().bind(_channel, endpoint);
                }
            }, _runtime);
        }
    }

    /**
     * Used by Dialogue's annotation-based creation. It delegates to of(EndpointChannelFactory,
     * ConjureRuntime).
     */
    final class Factory implements DialogueServiceFactory<FoundryFilesCacheConfigurationServiceAsync> {
        @Override
        public FoundryFilesCacheConfigurationServiceAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return FoundryFilesCacheConfigurationServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
