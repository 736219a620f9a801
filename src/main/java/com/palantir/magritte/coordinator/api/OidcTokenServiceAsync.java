/*
 * Asynchronous HTTP client with one call that requests an IdTokenResponse for a given source. Each
 * call sets the Authorization header, fills the sourceId path segment with the source's resource
 * identifier, and serializes the IdTokenRequest as the body. It then returns a ListenableFuture
 * that completes with the decoded response. The serializer, channel and deserializer are bound
 * once when the client is built, and the of overloads and nested Factory build it like the other
 * clients in this package.
 */
package com.palantir.magritte.coordinator.api;

@com.palantir.dialogue.DialogueService(com.palantir.magritte.coordinator.api.OidcTokenServiceAsync.Factory.class)
public interface OidcTokenServiceAsync {
    /**
     * The {sourceId} placeholder in this path is filled from the sourceId argument in the
     * implementation below; the actual route comes from the bound token endpoint constant.
     */
    @com.palantir.conjure.java.lib.internal.ClientEndpoint(method = "POST", path = "/oidc/token/{sourceId}")
    com.google.common.util.concurrent.ListenableFuture<com.palantir.magritte.coordinator.api.IdTokenResponse> token(com.palantir.tokens.auth.AuthHeader authHeader, com.palantir.magritte.store.source.api.SourceId sourceId, com.palantir.magritte.coordinator.api.IdTokenRequest request);

    /**
     * The serializer, channel and deserializer are built once here, so failures from binding or
     * lookup are thrown at construction rather than per call.
     */
    static com.palantir.magritte.coordinator.api.OidcTokenServiceAsync of(com.palantir.dialogue.EndpointChannelFactory _endpointChannelFactory, com.palantir.dialogue.ConjureRuntime _runtime) {
        return new com.palantir.magritte.coordinator.api.OidcTokenServiceAsync() {
            private final com.palantir.dialogue.PlainSerDe _plainSerDe = _runtime.plainSerDe();
            // The TypeMarker keeps the exact request type at runtime so the body SerDe can pick
            // its serializer.
            private final com.palantir.dialogue.Serializer<com.palantir.magritte.coordinator.api.IdTokenRequest> tokenSerializer = _runtime.bodySerDe().serializer(new com.palantir.dialogue.TypeMarker<com.palantir.magritte.coordinator.api.IdTokenRequest>() { });
            private final com.palantir.dialogue.EndpointChannel tokenChannel = _endpointChannelFactory.endpoint(com.palantir.magritte.coordinator.api.DialogueOidcTokenEndpoints.token);
            private final com.palantir.dialogue.Deserializer<com.palantir.magritte.coordinator.api.IdTokenResponse> tokenDeserializer = _runtime.bodySerDe().deserializer(new com.palantir.dialogue.TypeMarker<com.palantir.magritte.coordinator.api.IdTokenResponse>() { });

            @Override
            public com.google.common.util.concurrent.ListenableFuture<com.palantir.magritte.coordinator.api.IdTokenResponse> token(com.palantir.tokens.auth.AuthHeader authHeader, com.palantir.magritte.store.source.api.SourceId sourceId, com.palantir.magritte.coordinator.api.IdTokenRequest request) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                // A null authHeader throws NullPointerException here, before any future exists.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The SourceId is unwrapped to its resource identifier, and that identifier's
                // plain string form replaces {sourceId} in the path. A null sourceId throws
                // NullPointerException on the get() call.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // The body is attached before build(), since the built Request is what gets sent.
                _request.body(tokenSerializer.serialize(request));
                // Returns immediately with a ListenableFuture; errors arrive as a failed future
                // rather than being thrown here.
                return _runtime.clients().call(tokenChannel, _request.build(), tokenDeserializer);
            }

            @Override
            public String toString() {
                // Shows only the factory and the runtime; neither the header nor the token request
                // is stored on the client.
                return "OidcTokenServiceAsync{" +"_endpointChannelFactory=" + _endpointChannelFactory + ", " +"runtime=" + _runtime +'}';
            }
        };
    }

    /**
     * A channel that can already resolve endpoints is used directly; otherwise the token endpoint
     * is bound to it through the runtime.
     */
    static com.palantir.magritte.coordinator.api.OidcTokenServiceAsync of(com.palantir.dialogue.Channel _channel, com.palantir.dialogue.ConjureRuntime _runtime) {
        if (_channel instanceof com.palantir.dialogue.EndpointChannelFactory) {
            return of((com.palantir.dialogue.EndpointChannelFactory) _channel, _runtime);
        }
        return of(new com.palantir.dialogue.EndpointChannelFactory() {
            @java.lang.Override
            public com.palantir.dialogue.EndpointChannel endpoint(com.palantir.dialogue.Endpoint endpoint) {
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    /**
     * Named by the DialogueService annotation so that a client can be built from it; it forwards
     * to the EndpointChannelFactory overload of of.
     */
    final class Factory implements com.palantir.dialogue.DialogueServiceFactory<com.palantir.magritte.coordinator.api.OidcTokenServiceAsync> {
        @Override
        public com.palantir.magritte.coordinator.api.OidcTokenServiceAsync create(com.palantir.dialogue.EndpointChannelFactory endpointChannelFactory, com.palantir.dialogue.ConjureRuntime runtime) {
            return com.palantir.magritte.coordinator.api.OidcTokenServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
