/*
 * Declares an asynchronous HTTP client for four POST endpoints under /magritte-provided-drivers: a
 * paged driver search, a paged listing of driver versions, and two bulk manifest lookups. Either
 * `of` overload or Factory produces the implementation. Building it resolves, for each endpoint, a
 * channel from the EndpointChannelFactory plus a body serializer for the request type and a
 * deserializer for the response type. Each method copies the auth header into an Authorization
 * header and serializes its single request object as the body. It then passes the request to the
 * runtime and gets back a future of the decoded response. No endpoint takes path parameters, so
 * all call input besides the auth header travels in the body.
 */
package com.palantir.magritte.coordinator.api;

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
import com.palantir.magritte.coordinator.api.drivers.BulkDriverManifestRequest;
import com.palantir.magritte.coordinator.api.drivers.BulkDriverManifestResponseContent;
import com.palantir.magritte.coordinator.api.drivers.BulkLatestManifestForDriverRequest;
import com.palantir.magritte.coordinator.api.drivers.BulkLatestManifestForDriverResponseContent;
import com.palantir.magritte.coordinator.api.drivers.PagedDriverVersionsRequest;
import com.palantir.magritte.coordinator.api.drivers.PagedDriverVersionsResponse;
import com.palantir.magritte.coordinator.api.drivers.PagedSearchDriversRequest;
import com.palantir.magritte.coordinator.api.drivers.PagedSearchDriversResponse;
import com.palantir.tokens.auth.AuthHeader;

import java.util.List;

/**
 * Tells code that reads this annotation to build the client via Factory.
 */
@DialogueService(MagritteProvidedDriversServiceAsync.Factory.class)
public interface MagritteProvidedDriversServiceAsync {
    /**
     * Paged request in, paged response out. Any paging state lives inside those two types, not in
     * this client.
     */
    @ClientEndpoint(method = "POST", path = "/magritte-provided-drivers/search-drivers")
    ListenableFuture<PagedSearchDriversResponse> searchDrivers(
            AuthHeader authHeader, PagedSearchDriversRequest searchDriversRequest);

    @ClientEndpoint(method = "POST", path = "/magritte-provided-drivers/driver-versions")
    ListenableFuture<PagedDriverVersionsResponse> driverVersions(
            AuthHeader authHeader, PagedDriverVersionsRequest driverVersionsRequest);

    /**
     * Returns a list, one element per entry the server sends back for the bulk request.
     */
    @ClientEndpoint(method = "POST", path = "/magritte-provided-drivers/bulk-driver-manifest")
    ListenableFuture<List<BulkDriverManifestResponseContent>> bulkDriverManifest(
            AuthHeader authHeader, BulkDriverManifestRequest bulkDriverManifestRequest);

    /**
     * Like bulkDriverManifest, the body holds the whole bulk request and the response is decoded
     * as a list.
     */
    @ClientEndpoint(method = "POST", path = "/magritte-provided-drivers/bulk-latest-manifest-for-driver")
    ListenableFuture<List<BulkLatestManifestForDriverResponseContent>> bulkLatestManifestForDriver(
            AuthHeader authHeader, BulkLatestManifestForDriverRequest bulkLatestManifestForDriverRequest);

    static MagritteProvidedDriversServiceAsync of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        // All fields are set once when this instance is created, so channels and serde objects are
        // resolved eagerly in `of` and reused by every call.
        return new MagritteProvidedDriversServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            // Serializer and deserializer come in pairs per endpoint, matched to the request and
            // response types of the method that uses them.
            private final Serializer<PagedSearchDriversRequest> searchDriversSerializer = _runtime.bodySerDe()
                    .serializer(new TypeMarker<PagedSearchDriversRequest>() {});
            // Each endpoint gets its own channel, looked up once from the factory.
            private final EndpointChannel searchDriversChannel =
                    _endpointChannelFactory.endpoint(DialogueMagritteProvidedDriversEndpoints.searchDrivers);
            private final Deserializer<PagedSearchDriversResponse> searchDriversDeserializer = _runtime.bodySerDe()
                    .deserializer(new TypeMarker<PagedSearchDriversResponse>() {});
            private final Serializer<PagedDriverVersionsRequest> driverVersionsSerializer = _runtime.bodySerDe()
                    .serializer(new TypeMarker<PagedDriverVersionsRequest>() {});
            private final EndpointChannel driverVersionsChannel =
                    _endpointChannelFactory.endpoint(DialogueMagritteProvidedDriversEndpoints.driverVersions);
            private final Deserializer<PagedDriverVersionsResponse> driverVersionsDeserializer = _runtime.bodySerDe()
                    .deserializer(new TypeMarker<PagedDriverVersionsResponse>() {});
            private final Serializer<BulkDriverManifestRequest> bulkDriverManifestSerializer = _runtime.bodySerDe()
                    .serializer(new TypeMarker<BulkDriverManifestRequest>() {});
            private final EndpointChannel bulkDriverManifestChannel =
                    _endpointChannelFactory.endpoint(DialogueMagritteProvidedDriversEndpoints.bulkDriverManifest);
            // The anonymous TypeMarker keeps List<BulkDriverManifestResponseContent> intact at
            // runtime. A plain List.class would lose the element type and leave the serde unable
            // to build the element objects.
            private final Deserializer<List<BulkDriverManifestResponseContent>> bulkDriverManifestDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<List<BulkDriverManifestResponseContent>>() {});
            private final Serializer<BulkLatestManifestForDriverRequest> bulkLatestManifestForDriverSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<BulkLatestManifestForDriverRequest>() {});
            // The endpoint constant is passed on its own line only because of its length. The
            // lookup is the same as for the other channels.
            private final EndpointChannel bulkLatestManifestForDriverChannel = _endpointChannelFactory.endpoint(
                    DialogueMagritteProvidedDriversEndpoints.bulkLatestManifestForDriver);
            // Same full-generic-type capture as above, here for a list of
            // BulkLatestManifestForDriverResponseContent.
            private final Deserializer<List<BulkLatestManifestForDriverResponseContent>>
                    bulkLatestManifestForDriverDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<List<BulkLatestManifestForDriverResponseContent>>() {});

            @java.lang.Override
            public ListenableFuture<PagedSearchDriversResponse> searchDrivers(
                    AuthHeader authHeader, PagedSearchDriversRequest searchDriversRequest) {
                // A new builder per call keeps concurrent requests from sharing mutable state.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The request object is the entire payload, because this endpoint has no path or
                // query parameters.
                _request.body(searchDriversSerializer.serialize(searchDriversRequest));
                // The returned future completes with the PagedSearchDriversResponse decoded from
                // the reply.
                return _runtime
                        .clients()
                        .call(searchDriversChannel, _request.build(), searchDriversDeserializer);
            }

            @java.lang.Override
            public ListenableFuture<PagedDriverVersionsResponse> driverVersions(
                    AuthHeader authHeader, PagedDriverVersionsRequest driverVersionsRequest) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Serialized with the driver-versions serializer, which must stay paired with
                // driverVersionsChannel.
                _request.body(driverVersionsSerializer.serialize(driverVersionsRequest));
                return _runtime
                        .clients()
                        .call(driverVersionsChannel, _request.build(), driverVersionsDeserializer);
            }

            @java.lang.Override
            public ListenableFuture<List<BulkDriverManifestResponseContent>> bulkDriverManifest(
                    AuthHeader authHeader, BulkDriverManifestRequest bulkDriverManifestRequest) {
                // Builds the bulk manifest request the same way: header first, then body.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(bulkDriverManifestSerializer.serialize(bulkDriverManifestRequest));
                // The deserializer yields a List, so the future's value is that decoded list.
                return _runtime
                        .clients()
                        .call(bulkDriverManifestChannel, _request.build(), bulkDriverManifestDeserializer);
            }

            @java.lang.Override
            public ListenableFuture<List<BulkLatestManifestForDriverResponseContent>> bulkLatestManifestForDriver(
                    AuthHeader authHeader, BulkLatestManifestForDriverRequest bulkLatestManifestForDriverRequest) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The whole bulk-latest request, with whatever entries it holds, goes into one
                // body.
                _request.body(bulkLatestManifestForDriverSerializer.serialize(bulkLatestManifestForDriverRequest));
                // All four methods differ only in which serializer, channel and deserializer trio
                // they use, so changing one endpoint means keeping its trio consistent.
                return _runtime
                        .clients()
                        .call(
                                bulkLatestManifestForDriverChannel,
                                _request.build(),
                                bulkLatestManifestForDriverDeserializer);
            }

            @java.lang.Override
            public String toString() {
                // Includes only the factory and runtime, because auth headers are per call and
                // never stored.
                return "MagritteProvidedDriversServiceAsync{" + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + _runtime + '}';
            }
        };
    }

    static MagritteProvidedDriversServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that already provides per-endpoint channels is used directly.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        // Otherwise an adapter is built whose endpoint method binds each endpoint to the plain
        // channel through the runtime.
        return of(
                new EndpointChannelFactory() {
                    @java.lang.Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        // Called from the field initialisers, so this bind runs four times per
                        // client, once per endpoint.
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }

    final class Factory implements DialogueServiceFactory<MagritteProvidedDriversServiceAsync> {
        @java.lang.Override
        public MagritteProvidedDriversServiceAsync create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            // Forwards to `of`, so annotation-created clients match directly built ones.
            return of(endpointChannelFactory, runtime);
        }
    }
}
