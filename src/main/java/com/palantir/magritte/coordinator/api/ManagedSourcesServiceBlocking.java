/*
 * Blocking HTTP client for the same two GET routes as the async managed-sources client. It returns
 * the SourceType-keyed maps of source manifests and plugin artifact metadata directly, with the
 * calling thread waiting for the response. Each call builds a header-only request with the
 * Authorization value and sends it over a channel bound once when the client is built. The of
 * overloads and the nested Factory build it the same way as the other clients in this package.
 */
package com.palantir.magritte.coordinator.api;

/**
 * Service for interacting with managed sources.
 */
@com.palantir.dialogue.DialogueService(com.palantir.magritte.coordinator.api.ManagedSourcesServiceBlocking.Factory.class)
public interface ManagedSourcesServiceBlocking {
    /**
     * The annotation is metadata only; the request goes out through the channel bound from
     * DialogueManagedSourcesEndpoints.getSources.
     */
    @com.palantir.conjure.java.lib.internal.ClientEndpoint(method = "GET", path = "/managed-sources/sources")
    java.util.Map<com.palantir.magritte.store.source.api.SourceType, com.palantir.magritte.coordinator.api.SourceManifest> getSources(com.palantir.tokens.auth.AuthHeader authHeader);

    @com.palantir.conjure.java.lib.internal.ClientEndpoint(method = "GET", path = "/managed-sources/sources/metadata")
    java.util.Map<com.palantir.magritte.store.source.api.SourceType, com.palantir.magritte.coordinator.api.ManagedPluginArtifactsMetadata> getSourcePluginArtifactsMetadata(com.palantir.tokens.auth.AuthHeader authHeader);

    /**
     * Channels and deserializers are built once here and reused for every call, so binding
     * failures surface when the client is created.
     */
    static com.palantir.magritte.coordinator.api.ManagedSourcesServiceBlocking of(com.palantir.dialogue.EndpointChannelFactory _endpointChannelFactory, com.palantir.dialogue.ConjureRuntime _runtime) {
        return new com.palantir.magritte.coordinator.api.ManagedSourcesServiceBlocking() {
            private final com.palantir.dialogue.PlainSerDe _plainSerDe = _runtime.plainSerDe();
            private final com.palantir.dialogue.EndpointChannel getSourcesChannel = _endpointChannelFactory.endpoint(com.palantir.magritte.coordinator.api.DialogueManagedSourcesEndpoints.getSources);
            // The TypeMarker keeps both Map type arguments, which erasure would otherwise drop, so
            // the body is read as SourceType keys with SourceManifest values.
            private final com.palantir.dialogue.Deserializer<java.util.Map<com.palantir.magritte.store.source.api.SourceType, com.palantir.magritte.coordinator.api.SourceManifest>> getSourcesDeserializer = _runtime.bodySerDe().deserializer(new com.palantir.dialogue.TypeMarker<java.util.Map<com.palantir.magritte.store.source.api.SourceType, com.palantir.magritte.coordinator.api.SourceManifest>>() { });
            private final com.palantir.dialogue.EndpointChannel getSourcePluginArtifactsMetadataChannel = _endpointChannelFactory.endpoint(com.palantir.magritte.coordinator.api.DialogueManagedSourcesEndpoints.getSourcePluginArtifactsMetadata);
            private final com.palantir.dialogue.Deserializer<java.util.Map<com.palantir.magritte.store.source.api.SourceType, com.palantir.magritte.coordinator.api.ManagedPluginArtifactsMetadata>> getSourcePluginArtifactsMetadataDeserializer = _runtime.bodySerDe().deserializer(new com.palantir.dialogue.TypeMarker<java.util.Map<com.palantir.magritte.store.source.api.SourceType, com.palantir.magritte.coordinator.api.ManagedPluginArtifactsMetadata>>() { });

            @Override
            public java.util.Map<com.palantir.magritte.store.source.api.SourceType, com.palantir.magritte.coordinator.api.SourceManifest> getSources(com.palantir.tokens.auth.AuthHeader authHeader) {
                // Only a header is set and no body is attached, as the route is a GET.
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                // A null authHeader throws NullPointerException here, before any request is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // callBlocking waits for the response and returns the decoded map; a failed call
                // is thrown rather than returned.
                return _runtime.clients().callBlocking(getSourcesChannel, _request.build(), getSourcesDeserializer);
            }

            @Override
            public java.util.Map<com.palantir.magritte.store.source.api.SourceType, com.palantir.magritte.coordinator.api.ManagedPluginArtifactsMetadata> getSourcePluginArtifactsMetadata(com.palantir.tokens.auth.AuthHeader authHeader) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Same blocking call as getSources, against the metadata endpoint's own channel
                // and deserializer.
                return _runtime.clients().callBlocking(getSourcePluginArtifactsMetadataChannel, _request.build(), getSourcePluginArtifactsMetadataDeserializer);
            }

            @Override
            public String toString() {
                // Contains no credentials, because the client never stores an AuthHeader.
                return "ManagedSourcesServiceBlocking{" +"_endpointChannelFactory=" + _endpointChannelFactory + ", " +"runtime=" + _runtime +'}';
            }
        };
    }

    /**
     * If the channel already resolves endpoints it is used directly; otherwise each endpoint is
     * bound to it through the runtime.
     */
    static com.palantir.magritte.coordinator.api.ManagedSourcesServiceBlocking of(com.palantir.dialogue.Channel _channel, com.palantir.dialogue.ConjureRuntime _runtime) {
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
    final class Factory implements com.palantir.dialogue.DialogueServiceFactory<com.palantir.magritte.coordinator.api.ManagedSourcesServiceBlocking> {
        @Override
        public com.palantir.magritte.coordinator.api.ManagedSourcesServiceBlocking create(com.palantir.dialogue.EndpointChannelFactory endpointChannelFactory, com.palantir.dialogue.ConjureRuntime runtime) {
            return com.palantir.magritte.coordinator.api.ManagedSourcesServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
