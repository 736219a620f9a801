/*
 * Asynchronous HTTP client that reads two maps keyed by SourceType: one of source manifests and
 * one of plugin artifact metadata. Both are GET requests with no body; each method sets the
 * Authorization header and returns a ListenableFuture that completes with the deserialized map.
 * Channels and deserializers are bound once when the client is built and shared by every call. The
 * of overloads and the nested Factory build it the same way as the other clients in this package.
 */
package com.palantir.magritte.coordinator.api;

/**
 * Service for interacting with managed sources.
 */
@com.palantir.dialogue.DialogueService(com.palantir.magritte.coordinator.api.ManagedSourcesServiceAsync.Factory.class)
public interface ManagedSourcesServiceAsync {
    /**
     * This annotation is not read by the implementation below; routing comes from the getSources
     * endpoint constant bound to getSourcesChannel.
     */
    @com.palantir.conjure.java.lib.internal.ClientEndpoint(method = "GET", path = "/managed-sources/sources")
    com.google.common.util.concurrent.ListenableFuture<java.util.Map<com.palantir.magritte.store.source.api.SourceType, com.palantir.magritte.coordinator.api.SourceManifest>> getSources(com.palantir.tokens.auth.AuthHeader authHeader);

    /**
     * Returns the same key type as getSources, so the two maps can be matched up by SourceType.
     */
    @com.palantir.conjure.java.lib.internal.ClientEndpoint(method = "GET", path = "/managed-sources/sources/metadata")
    com.google.common.util.concurrent.ListenableFuture<java.util.Map<com.palantir.magritte.store.source.api.SourceType, com.palantir.magritte.coordinator.api.ManagedPluginArtifactsMetadata>> getSourcePluginArtifactsMetadata(com.palantir.tokens.auth.AuthHeader authHeader);

    /**
     * The endpoint channels and map deserializers are created once here, in the field
     * initializers, so errors from binding or from serializer lookup are thrown when the client is
     * built.
     */
    static com.palantir.magritte.coordinator.api.ManagedSourcesServiceAsync of(com.palantir.dialogue.EndpointChannelFactory _endpointChannelFactory, com.palantir.dialogue.ConjureRuntime _runtime) {
        return new com.palantir.magritte.coordinator.api.ManagedSourcesServiceAsync() {
            private final com.palantir.dialogue.PlainSerDe _plainSerDe = _runtime.plainSerDe();
            private final com.palantir.dialogue.EndpointChannel getSourcesChannel = _endpointChannelFactory.endpoint(com.palantir.magritte.coordinator.api.DialogueManagedSourcesEndpoints.getSources);
            // The marker keeps both generic arguments of the Map, so keys are read as SourceType
            // and values as SourceManifest.
            private final com.palantir.dialogue.Deserializer<java.util.Map<com.palantir.magritte.store.source.api.SourceType, com.palantir.magritte.coordinator.api.SourceManifest>> getSourcesDeserializer = _runtime.bodySerDe().deserializer(new com.palantir.dialogue.TypeMarker<java.util.Map<com.palantir.magritte.store.source.api.SourceType, com.palantir.magritte.coordinator.api.SourceManifest>>() { });
            private final com.palantir.dialogue.EndpointChannel getSourcePluginArtifactsMetadataChannel = _endpointChannelFactory.endpoint(com.palantir.magritte.coordinator.api.DialogueManagedSourcesEndpoints.getSourcePluginArtifactsMetadata);
            private final com.palantir.dialogue.Deserializer<java.util.Map<com.palantir.magritte.store.source.api.SourceType, com.palantir.magritte.coordinator.api.ManagedPluginArtifactsMetadata>> getSourcePluginArtifactsMetadataDeserializer = _runtime.bodySerDe().deserializer(new com.palantir.dialogue.TypeMarker<java.util.Map<com.palantir.magritte.store.source.api.SourceType, com.palantir.magritte.coordinator.api.ManagedPluginArtifactsMetadata>>() { });

            @Override
            public com.google.common.util.concurrent.ListenableFuture<java.util.Map<com.palantir.magritte.store.source.api.SourceType, com.palantir.magritte.coordinator.api.SourceManifest>> getSources(com.palantir.tokens.auth.AuthHeader authHeader) {
                // The request carries only a header: no body is attached, matching the GET route.
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                // A null authHeader throws NullPointerException here, on the caller's thread,
                // before any future is created.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // call returns at once with a ListenableFuture. Transport and error responses show
                // up as a failed future rather than as exceptions from this method.
                return _runtime.clients().call(getSourcesChannel, _request.build(), getSourcesDeserializer);
            }

            @Override
            public com.google.common.util.concurrent.ListenableFuture<java.util.Map<com.palantir.magritte.store.source.api.SourceType, com.palantir.magritte.coordinator.api.ManagedPluginArtifactsMetadata>> getSourcePluginArtifactsMetadata(com.palantir.tokens.auth.AuthHeader authHeader) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Same as getSources, but this call is bound to the metadata endpoint's channel
                // and deserializer.
                return _runtime.clients().call(getSourcePluginArtifactsMetadataChannel, _request.build(), getSourcePluginArtifactsMetadataDeserializer);
            }

            @Override
            public String toString() {
                // Prints only the factory and the runtime; no AuthHeader is held by the client.
                return "ManagedSourcesServiceAsync{" +"_endpointChannelFactory=" + _endpointChannelFactory + ", " +"runtime=" + _runtime +'}';
            }
        };
    }

    /**
     * A channel that can already resolve endpoints is used directly; any other channel is wrapped
     * so that each endpoint is bound to it through the runtime.
     */
    static com.palantir.magritte.coordinator.api.ManagedSourcesServiceAsync of(com.palantir.dialogue.Channel _channel, com.palantir.dialogue.ConjureRuntime _runtime) {
        if (_channel instanceof com.palantir.dialogue.EndpointChannelFactory) {
            return of((com.palantir.dialogue.EndpointChannelFactory) _channel, _runtime);
        }
        return of(new com.palantir.dialogue.EndpointChannelFactory() {
            @java.lang.Override
            public com.palantir.dialogue.EndpointChannel endpoint(com.palantir.dialogue.Endpoint endpoint) {
                // Invoked once per endpoint during field initialization, so each client binds
                // exactly two channels.
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    /**
     * Lets code that starts from the DialogueService annotation build this client; it delegates to
     * the EndpointChannelFactory overload of of.
     */
    final class Factory implements com.palantir.dialogue.DialogueServiceFactory<com.palantir.magritte.coordinator.api.ManagedSourcesServiceAsync> {
        @Override
        public com.palantir.magritte.coordinator.api.ManagedSourcesServiceAsync create(com.palantir.dialogue.EndpointChannelFactory endpointChannelFactory, com.palantir.dialogue.ConjureRuntime runtime) {
            return com.palantir.magritte.coordinator.api.ManagedSourcesServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
