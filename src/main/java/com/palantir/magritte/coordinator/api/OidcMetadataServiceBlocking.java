/*
 * Blocking HTTP client with a single call that fetches OidcMetadata. The request is a POST that
 * carries only the Authorization header and no body. The channel and deserializer are bound once
 * when the client is built, and each call waits on the calling thread for the decoded response.
 * The of overloads and the nested Factory build the client the same way as the other clients in
 * this package.
 */
package com.palantir.magritte.coordinator.api;

@com.palantir.dialogue.DialogueService(com.palantir.magritte.coordinator.api.OidcMetadataServiceBlocking.Factory.class)
public interface OidcMetadataServiceBlocking {
    /**
     * Although the route is a POST, the implementation below attaches no body. Routing comes from
     * the endpoint constant bound to getOidcMetadataChannel, not from this annotation.
     */
    @com.palantir.conjure.java.lib.internal.ClientEndpoint(method = "POST", path = "/oidc/metadata")
    com.palantir.magritte.coordinator.api.OidcMetadata getOidcMetadata(com.palantir.tokens.auth.AuthHeader authHeader);

    /**
     * One channel and one deserializer are created here, at construction, and reused for every
     * call.
     */
    static com.palantir.magritte.coordinator.api.OidcMetadataServiceBlocking of(com.palantir.dialogue.EndpointChannelFactory _endpointChannelFactory, com.palantir.dialogue.ConjureRuntime _runtime) {
        return new com.palantir.magritte.coordinator.api.OidcMetadataServiceBlocking() {
            private final com.palantir.dialogue.PlainSerDe _plainSerDe = _runtime.plainSerDe();
            private final com.palantir.dialogue.EndpointChannel getOidcMetadataChannel = _endpointChannelFactory.endpoint(com.palantir.magritte.coordinator.api.DialogueOidcMetadataEndpoints.getOidcMetadata);
            private final com.palantir.dialogue.Deserializer<com.palantir.magritte.coordinator.api.OidcMetadata> getOidcMetadataDeserializer = _runtime.bodySerDe().deserializer(new com.palantir.dialogue.TypeMarker<com.palantir.magritte.coordinator.api.OidcMetadata>() { });

            @Override
            public com.palantir.magritte.coordinator.api.OidcMetadata getOidcMetadata(com.palantir.tokens.auth.AuthHeader authHeader) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                // This header is the only content of the request; a null authHeader throws
                // NullPointerException before anything is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Blocks until the response is read into OidcMetadata; errors are thrown from this
                // call.
                return _runtime.clients().callBlocking(getOidcMetadataChannel, _request.build(), getOidcMetadataDeserializer);
            }

            @Override
            public String toString() {
                // Lists only the factory and the runtime; no token is kept on the client.
                return "OidcMetadataServiceBlocking{" +"_endpointChannelFactory=" + _endpointChannelFactory + ", " +"runtime=" + _runtime +'}';
            }
        };
    }

    /**
     * A channel that can already resolve endpoints is used directly; any other channel is wrapped
     * so its single endpoint is bound through the runtime.
     */
    static com.palantir.magritte.coordinator.api.OidcMetadataServiceBlocking of(com.palantir.dialogue.Channel _channel, com.palantir.dialogue.ConjureRuntime _runtime) {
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
     * Lets code that starts from the DialogueService annotation build this client by delegating to
     * the EndpointChannelFactory overload of of.
     */
    final class Factory implements com.palantir.dialogue.DialogueServiceFactory<com.palantir.magritte.coordinator.api.OidcMetadataServiceBlocking> {
        @Override
        public com.palantir.magritte.coordinator.api.OidcMetadataServiceBlocking create(com.palantir.dialogue.EndpointChannelFactory endpointChannelFactory, com.palantir.dialogue.ConjureRuntime runtime) {
            return com.palantir.magritte.coordinator.api.OidcMetadataServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
