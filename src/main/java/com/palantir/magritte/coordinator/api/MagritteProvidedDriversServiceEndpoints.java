/*
 * Serves four POST HTTP endpoints on Undertow that all forward to one
 * `UndertowMagritteProvidedDriversService` delegate. `endpoints` builds one endpoint object per
 * operation from the same runtime and delegate. Each endpoint acts as its own `HttpHandler`. For
 * every request it reads the auth header, deserializes the body into the operation's request type,
 * calls the matching delegate method and serializes the returned value as the response body.
 * Serializers and deserializers are resolved once, when the endpoint is constructed, and then
 * reused for every request it handles.
 */
package com.palantir.magritte.coordinator.api;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.magritte.coordinator.api.drivers.BulkDriverManifestRequest;
import com.palantir.magritte.coordinator.api.drivers.BulkDriverManifestResponseContent;
import com.palantir.magritte.coordinator.api.drivers.BulkLatestManifestForDriverRequest;
import com.palantir.magritte.coordinator.api.drivers.BulkLatestManifestForDriverResponseContent;
import com.palantir.magritte.coordinator.api.drivers.PagedDriverVersionsRequest;
import com.palantir.magritte.coordinator.api.drivers.PagedDriverVersionsResponse;
import com.palantir.magritte.coordinator.api.drivers.PagedSearchDriversRequest;
import com.palantir.magritte.coordinator.api.drivers.PagedSearchDriversResponse;
import com.palantir.tokens.auth.AuthHeader;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HttpString;
import io.undertow.util.Methods;

import java.io.IOException;
import java.util.List;
import java.util.Set;

/**
 * Routing shell around a delegate; the constructor is private, so instances come only from `of`.
 */
public final class MagritteProvidedDriversServiceEndpoints implements UndertowService {

    /**
     * The one delegate handed to every endpoint that `endpoints` creates, so all four operations
     * share its state.
     */
    private final UndertowMagritteProvidedDriversService delegate;

    private MagritteProvidedDriversServiceEndpoints(UndertowMagritteProvidedDriversService delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns the `UndertowService` interface type, so callers see nothing of this class beyond
     * `endpoints`.
     */
    public static UndertowService of(UndertowMagritteProvidedDriversService delegate) {
        return new MagritteProvidedDriversServiceEndpoints(delegate);
    }

    /**
     * Each call builds four new endpoint objects bound to the given runtime, so every endpoint's
     * body codecs come from that runtime's `bodySerDe`.
     */
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        return ImmutableList.of(
                new SearchDriversEndpoint(runtime, delegate),
                new DriverVersionsEndpoint(runtime, delegate),
                new BulkDriverManifestEndpoint(runtime, delegate),
                new BulkLatestManifestForDriverEndpoint(runtime, delegate));
    }

    /**
     * Serves searchDrivers: a `PagedSearchDriversRequest` body in, a `PagedSearchDriversResponse`
     * body out.
     */
    private static final class SearchDriversEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowMagritteProvidedDriversService delegate;
        private final Deserializer<PagedSearchDriversRequest> deserializer;
        private final Serializer<PagedSearchDriversResponse> serializer;

        SearchDriversEndpoint(UndertowRuntime runtime, UndertowMagritteProvidedDriversService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Resolving the codecs here, and passing this endpoint to them, means the per-request
            // path does no type lookup.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<PagedSearchDriversRequest>() {}, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<PagedSearchDriversResponse>() {}, this);
        }

        @Override
        public void handleRequest(final HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            PagedSearchDriversRequest searchDriversRequest = deserializer.deserialize(exchange);
            // The delegate's return value is written back unchanged; this handler adds no
            // filtering or paging of its own.
            PagedSearchDriversResponse result = delegate.searchDrivers(authHeader, searchDriversRequest);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            // POST is used even though the call only reads data, because the search criteria
            // travel in the request body.
            return Methods.POST;
        }

        @Override
        public String template() {
            // The path has no placeholders, so the handler reads no path parameters; every input
            // comes from the body and the auth header.
            return "/magritte-provided-drivers/search-drivers";
        }

        @Override
        public String serviceName() {
            // The same service name appears in all four endpoints, which groups them as operations
            // of one service; `name` tells them apart.
            return "MagritteProvidedDriversService";
        }

        @Override
        public String name() {
            return "searchDrivers";
        }

        @Override
        public HttpHandler handler() {
            // The endpoint is its own handler, so the routing metadata and the request logic live
            // on one object.
            return this;
        }
    }

    /**
     * Serves driverVersions with the same shape as `SearchDriversEndpoint`, but with paged
     * driver-version types and its own path.
     */
    private static final class DriverVersionsEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowMagritteProvidedDriversService delegate;
        private final Deserializer<PagedDriverVersionsRequest> deserializer;
        private final Serializer<PagedDriverVersionsResponse> serializer;

        DriverVersionsEndpoint(UndertowRuntime runtime, UndertowMagritteProvidedDriversService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer =
                    runtime.bodySerDe().deserializer(new TypeMarker<PagedDriverVersionsRequest>() {}, this);
            this.serializer =
                    runtime.bodySerDe().serializer(new TypeMarker<PagedDriverVersionsResponse>() {}, this);
        }

        @Override
        public void handleRequest(final HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            PagedDriverVersionsRequest driverVersionsRequest = deserializer.deserialize(exchange);
            // The auth header is passed through to the delegate rather than checked here.
            PagedDriverVersionsResponse result = delegate.driverVersions(authHeader, driverVersionsRequest);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // A distinct literal path; two endpoints sharing a method and path would clash when
            // routed.
            return "/magritte-provided-drivers/driver-versions";
        }

        @Override
        public String serviceName() {
            return "MagritteProvidedDriversService";
        }

        @Override
        public String name() {
            return "driverVersions";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Serves bulkDriverManifest. Unlike the two paged endpoints, it answers with a plain list of
     * manifest entries and also declares tags.
     */
    private static final class BulkDriverManifestEndpoint implements HttpHandler, Endpoint {
        /**
         * A single tag, declaring a 1 MB request-size limit, that `tags()` returns for this
         * endpoint; a bulk request body is the input it bounds.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowMagritteProvidedDriversService delegate;
        private final Deserializer<BulkDriverManifestRequest> deserializer;
        /**
         * The response type is a `List`, so the serializer is keyed on the full generic type
         * through the anonymous `TypeMarker` subclass.
         */
        private final Serializer<List<BulkDriverManifestResponseContent>> serializer;

        BulkDriverManifestEndpoint(UndertowRuntime runtime, UndertowMagritteProvidedDriversService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer =
                    runtime.bodySerDe().deserializer(new TypeMarker<BulkDriverManifestRequest>() {}, this);
            this.serializer = runtime.bodySerDe()
                    .serializer(new TypeMarker<List<BulkDriverManifestResponseContent>>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(final HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            BulkDriverManifestRequest bulkDriverManifestRequest = deserializer.deserialize(exchange);
            // The whole list the delegate returns is serialized in one response; there is no
            // paging, so its size follows from the request.
            List<BulkDriverManifestResponseContent> result =
                    delegate.bulkDriverManifest(authHeader, bulkDriverManifestRequest);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/magritte-provided-drivers/bulk-driver-manifest";
        }

        @Override
        public String serviceName() {
            return "MagritteProvidedDriversService";
        }

        @Override
        public String name() {
            return "bulkDriverManifest";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Serves bulkLatestManifestForDriver. It also returns a list, but does not override `tags()`,
     * so it carries no size-limit tag.
     */
    private static final class BulkLatestManifestForDriverEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowMagritteProvidedDriversService delegate;
        private final Deserializer<BulkLatestManifestForDriverRequest> deserializer;
        private final Serializer<List<BulkLatestManifestForDriverResponseContent>> serializer;

        BulkLatestManifestForDriverEndpoint(UndertowRuntime runtime, UndertowMagritteProvidedDriversService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe()
                    .deserializer(new TypeMarker<BulkLatestManifestForDriverRequest>() {}, this);
            // This serializer is keyed on the list's generic element type, just as in
            // `BulkDriverManifestEndpoint`.
            this.serializer = runtime.bodySerDe()
                    .serializer(new TypeMarker<List<BulkLatestManifestForDriverResponseContent>>() {}, this);
        }

        @Override
        public void handleRequest(final HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            BulkLatestManifestForDriverRequest bulkLatestManifestForDriverRequest =
                    deserializer.deserialize(exchange);
            List<BulkLatestManifestForDriverResponseContent> result =
                    delegate.bulkLatestManifestForDriver(authHeader, bulkLatestManifestForDriverRequest);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // The last of the four paths, all under the `/magritte-provided-drivers` prefix.
            return "/magritte-provided-drivers/bulk-latest-manifest-for-driver";
        }

        @Override
        public String serviceName() {
            return "MagritteProvidedDriversService";
        }

        @Override
        public String name() {
            // This operation name must differ from the other three, since service name plus name
            // identifies an endpoint.
            return "bulkLatestManifestForDriver";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
