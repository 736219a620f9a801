/*
 * Blocking client for the configuration endpoint. getConfiguration sends a GET with only the
 * Authorization header and waits for the CacheConfigurationResponse. It matches the async client
 * in this package and uses the same endpoint description, but it calls callBlocking instead of
 * call. So the calling thread is held until the reply is decoded. Construction binds the channel
 * and deserializer once. of(Channel, ConjureRuntime) adapts a plain Channel, and Factory serves
 * Dialogue's annotation-based creation.
 */
package com.palantir.magritte.coordinator.api.foundry.files.cache.config;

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

@DialogueService(FoundryFilesCacheConfigurationServiceBlocking.Factory.class)
public interface FoundryFilesCacheConfigurationServiceBlocking {
    @ClientEndpoint(method = "GET", path = "/foundry-files-cache/configuration")
    CacheConfigurationResponse getConfiguration(AuthHeader _header);

    static FoundryFilesCacheConfigurationServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new FoundryFilesCacheConfigurationServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Created once per instance, so every call reuses the same bound channel and
            // deserializer.
            private final EndpointChannel getConfigurationChannel = _endpointChannelFactory.endpoint(DialogueFoundryFilesCacheConfigurationEndpoints.getConfiguration);
            private final Deserializer<CacheConfigurationResponse> getConfigurationDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<CacheConfigurationResponse>() {});

            @Override
            public CacheConfigurationResponse getConfiguration(AuthHeader _header) {
                Request.Builder _request = Request.builder();
                // The header value is the AuthHeader's string form. A null _header throws a
                // NullPointerException here, before any request goes out.
                _request.putHeaderParams("Authorization", _header.toString());
                // The return type is not Optional, so the caller receives the decoded response
                // object directly.
                return _runtime.clients().callBlocking(getConfigurationChannel, _request.build(), getConfigurationDeserializer);
            }

            @java.lang.Override
            public java.lang.String toString() {
                return "FoundryFilesCacheConfigurationServiceBlocking{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", " + "runtime=" + _runtime + '}';
            }
        };
    }

    static FoundryFilesCacheConfigurationServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that already implements EndpointChannelFactory is passed through. Any other
        // channel is wrapped so its one endpoint is bound via clients().bind during construction.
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

    final class Factory implements DialogueServiceFactory<FoundryFilesCacheConfigurationServiceBlocking> {
        @Override
        public FoundryFilesCacheConfigurationServiceBlocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return FoundryFilesCacheConfigurationServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
