/*
 * Blocking HTTP client for four POST endpoints that search drivers, list driver versions and fetch
 * driver manifests in bulk. Each method puts the caller's Authorization header on a new request,
 * serializes the request object as the body, and sends it over an endpoint channel bound once when
 * the client is built. The calling thread then blocks until the response body is read into the
 * declared return type. The two of overloads build the client from an EndpointChannelFactory, or
 * from a plain Channel adapted by binding each endpoint through the runtime. The nested Factory
 * gives the DialogueService annotation a way to build the same client.
 */
package com.palantir.magritte.coordinator.api;

/**
 * Magritte provided drivers service.
 */
@com.palantir.dialogue.DialogueService(com.palantir.magritte.coordinator.api.MagritteProvidedDriversServiceBlocking.Factory.class)
public interface MagritteProvidedDriversServiceBlocking {
    /**
     * The method and path here are metadata only: the implementation below never reads them and
     * sends the request through the channel bound from the searchDrivers endpoint constant, so the
     * two have to describe the same route.
     */
    @com.palantir.conjure.java.lib.internal.ClientEndpoint(method = "POST", path = "/magritte-provided-drivers/search-drivers")
    com.palantir.magritte.coordinator.api.drivers.PagedSearchDriversResponse searchDrivers(com.palantir.tokens.auth.AuthHeader authHeader, com.palantir.magritte.coordinator.api.drivers.PagedSearchDriversRequest searchDriversRequest);

    /**
     * Follows the same pattern as searchDrivers: one paged request object goes out as the body and
     * one paged response object comes back.
     */
    @com.palantir.conjure.java.lib.internal.ClientEndpoint(method = "POST", path = "/magritte-provided-drivers/driver-versions")
    com.palantir.magritte.coordinator.api.drivers.PagedDriverVersionsResponse driverVersions(com.palantir.tokens.auth.AuthHeader authHeader, com.palantir.magritte.coordinator.api.drivers.PagedDriverVersionsRequest driverVersionsRequest);

    /**
     * Returns a bare list rather than a wrapper object, so the response body is read directly into
     * a List of content entries.
     */
    @com.palantir.conjure.java.lib.internal.ClientEndpoint(method = "POST", path = "/magritte-provided-drivers/bulk-driver-manifest")
    java.util.List<com.palantir.magritte.coordinator.api.drivers.BulkDriverManifestResponseContent> bulkDriverManifest(com.palantir.tokens.auth.AuthHeader authHeader, com.palantir.magritte.coordinator.api.drivers.BulkDriverManifestRequest bulkDriverManifestRequest);

    /**
     * Like bulkDriverManifest, one request object yields a list of entries read straight from the
     * response body.
     */
    @com.palantir.conjure.java.lib.internal.ClientEndpoint(method = "POST", path = "/magritte-provided-drivers/bulk-latest-manifest-for-driver")
    java.util.List<com.palantir.magritte.coordinator.api.drivers.BulkLatestManifestForDriverResponseContent> bulkLatestManifestForDriver(com.palantir.tokens.auth.AuthHeader authHeader, com.palantir.magritte.coordinator.api.drivers.BulkLatestManifestForDriverRequest bulkLatestManifestForDriverRequest);

    /**
     * All channels, serializers and deserializers are created once, in the field initializers
     * below. An exception from binding an endpoint or from looking up a serializer is therefore
     * thrown here, when the client is built, rather than on the first call.
     */
    static com.palantir.magritte.coordinator.api.MagritteProvidedDriversServiceBlocking of(com.palantir.dialogue.EndpointChannelFactory _endpointChannelFactory, com.palantir.dialogue.ConjureRuntime _runtime) {
        return new com.palantir.magritte.coordinator.api.MagritteProvidedDriversServiceBlocking() {
            private final com.palantir.dialogue.PlainSerDe _plainSerDe = _runtime.plainSerDe();
            // The empty anonymous TypeMarker subclass keeps the full generic type available at
            // runtime, which lets the body SerDe choose a serializer for this exact request type.
            private final com.palantir.dialogue.Serializer<com.palantir.magritte.coordinator.api.drivers.PagedSearchDriversRequest> searchDriversSerializer = _runtime.bodySerDe().serializer(new com.palantir.dialogue.TypeMarker<com.palantir.magritte.coordinator.api.drivers.PagedSearchDriversRequest>() { });
            // The channel is bound once per client and reused by every searchDrivers call.
            private final com.palantir.dialogue.EndpointChannel searchDriversChannel = _endpointChannelFactory.endpoint(com.palantir.magritte.coordinator.api.DialogueMagritteProvidedDriversEndpoints.searchDrivers);
            private final com.palantir.dialogue.Deserializer<com.palantir.magritte.coordinator.api.drivers.PagedSearchDriversResponse> searchDriversDeserializer = _runtime.bodySerDe().deserializer(new com.palantir.dialogue.TypeMarker<com.palantir.magritte.coordinator.api.drivers.PagedSearchDriversResponse>() { });
            private final com.palantir.dialogue.Serializer<com.palantir.magritte.coordinator.api.drivers.PagedDriverVersionsRequest> driverVersionsSerializer = _runtime.bodySerDe().serializer(new com.palantir.dialogue.TypeMarker<com.palantir.magritte.coordinator.api.drivers.PagedDriverVersionsRequest>() { });
            private final com.palantir.dialogue.EndpointChannel driverVersionsChannel = _endpointChannelFactory.endpoint(com.palantir.magritte.coordinator.api.DialogueMagritteProvidedDriversEndpoints.driverVersions);
            private final com.palantir.dialogue.Deserializer<com.palantir.magritte.coordinator.api.drivers.PagedDriverVersionsResponse> driverVersionsDeserializer = _runtime.bodySerDe().deserializer(new com.palantir.dialogue.TypeMarker<com.palantir.magritte.coordinator.api.drivers.PagedDriverVersionsResponse>() { });
            private final com.palantir.dialogue.Serializer<com.palantir.magritte.coordinator.api.drivers.BulkDriverManifestRequest> bulkDriverManifestSerializer = _runtime.bodySerDe().serializer(new com.palantir.dialogue.TypeMarker<com.palantir.magritte.coordinator.api.drivers.BulkDriverManifestRequest>() { });
            private final com.palantir.dialogue.EndpointChannel bulkDriverManifestChannel = _endpointChannelFactory.endpoint(com.palantir.magritte.coordinator.api.DialogueMagritteProvidedDriversEndpoints.bulkDriverManifest);
            // Type erasure would drop the List's element type; the marker keeps it, so each
            // element is read as BulkDriverManifestResponseContent.
            private final com.palantir.dialogue.Deserializer<java.util.List<com.palantir.magritte.coordinator.api.drivers.BulkDriverManifestResponseContent>> bulkDriverManifestDeserializer = _runtime.bodySerDe().deserializer(new com.palantir.dialogue.TypeMarker<java.util.List<com.palantir.magritte.coordinator.api.drivers.BulkDriverManifestResponseContent>>() { });
            private final com.palantir.dialogue.Serializer<com.palantir.magritte.coordinator.api.drivers.BulkLatestManifestForDriverRequest> bulkLatestManifestForDriverSerializer = _runtime.bodySerDe().serializer(new com.palantir.dialogue.TypeMarker<com.palantir.magritte.coordinator.api.drivers.BulkLatestManifestForDriverRequest>() { });
            private final com.palantir.dialogue.EndpointChannel bulkLatestManifestForDriverChannel = _endpointChannelFactory.endpoint(com.palantir.magritte.coordinator.api.DialogueMagritteProvidedDriversEndpoints.bulkLatestManifestForDriver);
            private final com.palantir.dialogue.Deserializer<java.util.List<com.palantir.magritte.coordinator.api.drivers.BulkLatestManifestForDriverResponseContent>> bulkLatestManifestForDriverDeserializer = _runtime.bodySerDe().deserializer(new com.palantir.dialogue.TypeMarker<java.util.List<com.palantir.magritte.coordinator.api.drivers.BulkLatestManifestForDriverResponseContent>>() { });

            @Override
            public com.palantir.magritte.coordinator.api.drivers.PagedSearchDriversResponse searchDrivers(com.palantir.tokens.auth.AuthHeader authHeader, com.palantir.magritte.coordinator.api.drivers.PagedSearchDriversRequest searchDriversRequest) {
                // A fresh builder is used on each call and nothing per request is stored on the
                // client, so separate calls never share request state.
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                // The header value is the AuthHeader's string form. A null authHeader throws
                // NullPointerException on this line, before anything is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The body has to be attached before build(), because the built Request is what
                // the channel sends.
                _request.body(searchDriversSerializer.serialize(searchDriversRequest));
                // callBlocking holds the calling thread until the response arrives and returns the
                // deserialized value; errors are thrown from this call rather than returned.
                return _runtime.clients().callBlocking(searchDriversChannel, _request.build(), searchDriversDeserializer);
            }

            @Override
            public com.palantir.magritte.coordinator.api.drivers.PagedDriverVersionsResponse driverVersions(com.palantir.tokens.auth.AuthHeader authHeader, com.palantir.magritte.coordinator.api.drivers.PagedDriverVersionsRequest driverVersionsRequest) {
                // Same steps as searchDrivers: a new builder, then the Authorization header, then
                // the serialized body, then a blocking call on this endpoint's own channel.
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(driverVersionsSerializer.serialize(driverVersionsRequest));
                return _runtime.clients().callBlocking(driverVersionsChannel, _request.build(), driverVersionsDeserializer);
            }

            @Override
            public java.util.List<com.palantir.magritte.coordinator.api.drivers.BulkDriverManifestResponseContent> bulkDriverManifest(com.palantir.tokens.auth.AuthHeader authHeader, com.palantir.magritte.coordinator.api.drivers.BulkDriverManifestRequest bulkDriverManifestRequest) {
                // The same sequence, except that the deserializer produces a List, so the method
                // returns whatever entries the response body holds.
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(bulkDriverManifestSerializer.serialize(bulkDriverManifestRequest));
                return _runtime.clients().callBlocking(bulkDriverManifestChannel, _request.build(), bulkDriverManifestDeserializer);
            }

            @Override
            public java.util.List<com.palantir.magritte.coordinator.api.drivers.BulkLatestManifestForDriverResponseContent> bulkLatestManifestForDriver(com.palantir.tokens.auth.AuthHeader authHeader, com.palantir.magritte.coordinator.api.drivers.BulkLatestManifestForDriverRequest bulkLatestManifestForDriverRequest) {
                // The same sequence, using the serializer, channel and list deserializer bound for
                // bulkLatestManifestForDriver.
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(bulkLatestManifestForDriverSerializer.serialize(bulkLatestManifestForDriverRequest));
                return _runtime.clients().callBlocking(bulkLatestManifestForDriverChannel, _request.build(), bulkLatestManifestForDriverDeserializer);
            }

            @Override
            public String toString() {
                // The string holds only the channel factory and the runtime; the client never
                // stores an AuthHeader, so none can appear here.
                return "MagritteProvidedDriversServiceBlocking{" +"_endpointChannelFactory=" + _endpointChannelFactory + ", " +"runtime=" + _runtime +'}';
            }
        };
    }

    /**
     * Accepts a plain Channel. If that channel can already hand out per-endpoint channels it is
     * used as is; otherwise each endpoint is bound to the same channel through the runtime.
     */
    static com.palantir.magritte.coordinator.api.MagritteProvidedDriversServiceBlocking of(com.palantir.dialogue.Channel _channel, com.palantir.dialogue.ConjureRuntime _runtime) {
        if (_channel instanceof com.palantir.dialogue.EndpointChannelFactory) {
            return of((com.palantir.dialogue.EndpointChannelFactory) _channel, _runtime);
        }
        return of(new com.palantir.dialogue.EndpointChannelFactory() {
            @java.lang.Override
            public com.palantir.dialogue.EndpointChannel endpoint(com.palantir.dialogue.Endpoint endpoint) {
                // Runs once per endpoint while the client's fields are initialized, not once per
                // request.
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    /**
     * Named by the DialogueService annotation on the interface, so code that starts from that
     * annotation can build a client; it forwards to the EndpointChannelFactory overload of of.
     */
    final class Factory implements com.palantir.dialogue.DialogueServiceFactory<com.palantir.magritte.coordinator.api.MagritteProvidedDriversServiceBlocking> {
        @Override
        public com.palantir.magritte.coordinator.api.MagritteProvidedDriversServiceBlocking create(com.palantir.dialogue.EndpointChannelFactory endpointChannelFactory, com.palantir.dialogue.ConjureRuntime runtime) {
            return com.palantir.magritte.coordinator.api.MagritteProvidedDriversServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
