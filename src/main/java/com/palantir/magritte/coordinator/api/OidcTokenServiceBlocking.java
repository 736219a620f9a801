/*
 * Builds a blocking HTTP client for one token endpoint: a POST that sends an IdTokenRequest body
 * for a given source and returns the decoded IdTokenResponse. Both `of` overloads end in the same
 * anonymous implementation, which binds its endpoint channel and builds its body serializer and
 * deserializer once, when it is constructed. Each call to `token` then only assembles a Request
 * and waits on the runtime for the reply. The Channel overload first adapts a plain channel into
 * an EndpointChannelFactory.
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
import com.palantir.dialogue.Serializer;
import com.palantir.dialogue.TypeMarker;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

@DialogueService(OidcTokenServiceBlocking.Factory.class)
public interface OidcTokenServiceBlocking {
    @ClientEndpoint(method = "POST", path = "/oidc/token/{sourceId}")
    IdTokenResponse token(AuthHeader authHeader, SourceId sourceId, IdTokenRequest request);

    final class Factory implements DialogueServiceFactory<OidcTokenServiceBlocking> {
        @Override
        public OidcTokenServiceBlocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return OidcTokenServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }

    static OidcTokenServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new OidcTokenServiceBlocking() {
            // Turns the source identifier into path-segment text for each call.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final Serializer<IdTokenRequest> tokenSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<IdTokenRequest>() {});

            // Field initializers run when the anonymous class is instantiated, so the endpoint is
            // bound once and every `token` call reuses this channel.
            private final EndpointChannel tokenChannel =
                    _endpointChannelFactory.endpoint(DialogueOidcTokenEndpoints.token);

            private final Deserializer<IdTokenResponse> tokenDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<IdTokenResponse>() {});

            @Override
            public IdTokenResponse token(AuthHeader authHeader, SourceId sourceId, IdTokenRequest request) {
                Request.Builder _request = Request.builder();
                // The header value is the AuthHeader's string form; it must be set before build()
                // so the sent request carries it.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key must match the {sourceId} placeholder in the annotated path, or the path
                // template cannot be filled.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(tokenSerializer.serialize(request));
                // callBlocking waits for the response and decodes it with tokenDeserializer; any
                // exception it throws reaches the caller unchanged.
                return _runtime.clients().callBlocking(tokenChannel, _request.build(), tokenDeserializer);
            }

            @Override
            public String toString() {
                return "OidcTokenServiceBlocking{_endpointChannelFactory="
                        + _endpointChannelFactory
                        + ", runtime="
                        + _runtime
                        + '}';
            }
        };
    }

    static OidcTokenServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that already hands out endpoint channels is used as is. Otherwise each
        // endpoint is bound to the plain channel through the runtime, and because the field
        // initializers call endpoint() during construction, that binding happens once per client.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }
}
