/*
 * Exposes an UndertowArtifactsDriverService implementation as three routes under
 * /artifacts-drivers: GET and DELETE on /drivers/{sourceId}, and PUT on
 * /driver/{sourceId}/{driverCoordinate}. Each handler reads the auth header, creates a request
 * context, takes its path parameters from Undertow's PathTemplateMatch attachment, and turns the
 * sourceId string into a ResourceIdentifier and then a SourceId. The sourceId is recorded on the
 * context as a safe argument, and then the shared delegate is called. Only GET writes a body; PUT
 * and DELETE set status 204 once the delegate returns.
 */
package com.palantir.magritte.coordinator.artifacts.driver;

import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.logsafe.SafeArg;
import com.palantir.tokens.auth.AuthHeader;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HttpString;
import io.undertow.util.Methods;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * {@link UndertowService} creator for {@link UndertowArtifactsDriverService} services.
 */
public final class ArtifactsDriverServiceEndpoints implements UndertowService {

    private final UndertowArtifactsDriverService delegate;

    private ArtifactsDriverServiceEndpoints(UndertowArtifactsDriverService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowArtifactsDriverService delegate) {
        return new ArtifactsDriverServiceEndpoints(delegate);
    }

    /**
     * Each call creates new endpoint objects tied to the given runtime; all three share the one
     * delegate.
     */
    @Override
    public List<com.palantir.conjure.java.undertow.lib.Endpoint> endpoints(UndertowRuntime runtime) {
        return ImmutableList.of(
                new GetDriverCoordinatesEndpoint(runtime, delegate),
                new AddDriverEndpoint(runtime, delegate),
                new DeleteDriversEndpoint(runtime, delegate)
        );
    }

    /**
     * GET has no request body, so this endpoint holds only a serializer for the response.
     */
    private static final class GetDriverCoordinatesEndpoint implements HttpHandler, com.palantir.conjure.java.undertow.lib.Endpoint {

        private final com.palantir.conjure.java.undertow.lib.UndertowRuntime runtime;
        private final UndertowArtifactsDriverService delegate;
        private final com.palantir.conjure.java.undertow.lib.Serializer<com.palantir.magritte.coordinator.artifacts.driver.GetDriverCoordinatesResponse> serializer;

        GetDriverCoordinatesEndpoint(com.palantir.conjure.java.undertow.lib.UndertowRuntime runtime, UndertowArtifactsDriverService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new com.palantir.conjure.java.undertow.lib.TypeMarker<com.palantir.magritte.coordinator.artifacts.driver.GetDriverCoordinatesResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);

            // The context is built from the exchange and this endpoint; here it is used only to
            // attach the sourceId as a request argument.
            com.palantir.conjure.java.undertow.lib.RequestContext requestContext = runtime.contexts().createContext(exchange, this);

            // The attachment is filled in when routing matches template(), and its keys are the
            // names in braces there, so renaming a placeholder without changing the lookup below
            // leaves pathParams.get returning null.
            Map<String, String> pathParams = exchange.getAttachment(io.undertow.util.PathTemplateMatch.ATTACHMENT_KEY).getParameters();

            // Two steps: the raw path string is parsed as a ResourceIdentifier, then wrapped in
            // the SourceId type the delegate expects.
            com.palantir.ri.ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            com.palantir.magritte.store.source.api.SourceId sourceId = com.palantir.magritte.store.source.api.SourceId.of(sourceIdRaw);
            // SafeArg marks the sourceId as fine to include in logs for this request.
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));

            com.palantir.magritte.coordinator.artifacts.driver.GetDriverCoordinatesResponse result = delegate.getDriverCoordinates(authHeader, sourceId);

            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/artifacts-drivers/drivers/{sourceId}";
        }

        @Override
        public String serviceName() {
            return "ArtifactsDriverService";
        }

        @Override
        public String name() {
            return "getDriverCoordinates";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }

    }

    /**
     * The PUT body is raw bytes, so this endpoint keeps no serializer or deserializer; it responds
     * with 204 and no body.
     */
    private static final class AddDriverEndpoint implements HttpHandler, com.palantir.conjure.java.undertow.lib.Endpoint {

        private final com.palantir.conjure.java.undertow.lib.UndertowRuntime runtime;
        private final UndertowArtifactsDriverService delegate;

        AddDriverEndpoint(com.palantir.conjure.java.undertow.lib.UndertowRuntime runtime, UndertowArtifactsDriverService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);

            com.palantir.conjure.java.undertow.lib.RequestContext requestContext = runtime.contexts().createContext(exchange, this);

            // The stream is obtained before the path is parsed and passed to the delegate unread;
            // this handler neither reads nor closes it.
            InputStream content = runtime.bodySerDe().deserializeInputStream(exchange);

            Map<String, String> pathParams = exchange.getAttachment(io.undertow.util.PathTemplateMatch.ATTACHMENT_KEY).getParameters();

            com.palantir.ri.ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            com.palantir.magritte.store.source.api.SourceId sourceId = com.palantir.magritte.store.source.api.SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));

            // The coordinate is parsed from its path segment with MavenCoordinate.valueOf and,
            // unlike sourceId, is not added to the request context.
            com.palantir.artifacts.api.maven.MavenCoordinate driverCoordinate = com.palantir.artifacts.api.maven.MavenCoordinate.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("driverCoordinate")));

            delegate.addDriver(authHeader, sourceId, driverCoordinate, content);

            // The status is set only after addDriver returns normally; if the delegate throws,
            // this line is not reached.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.PUT;
        }

        @Override
        public String template() {
            // The path uses the singular "driver" and has two parameters, so it does not collide
            // with the plural /drivers/{sourceId} routes.
            return "/artifacts-drivers/driver/{sourceId}/{driverCoordinate}";
        }

        @Override
        public String serviceName() {
            return "ArtifactsDriverService";
        }

        @Override
        public String name() {
            return "addDriver";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }

    }

    /**
     * DELETE carries a body here, so this endpoint holds a deserializer for DeleteDriversRequest
     * and no serializer.
     */
    private static final class DeleteDriversEndpoint implements HttpHandler, com.palantir.conjure.java.undertow.lib.Endpoint {

        private final com.palantir.conjure.java.undertow.lib.UndertowRuntime runtime;
        private final UndertowArtifactsDriverService delegate;
        private final com.palantir.conjure.java.undertow.lib.Deserializer<com.palantir.magritte.coordinator.artifacts.driver.DeleteDriversRequest> deserializer;

        DeleteDriversEndpoint(com.palantir.conjure.java.undertow.lib.UndertowRuntime runtime, UndertowArtifactsDriverService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new com.palantir.conjure.java.undertow.lib.TypeMarker<com.palantir.magritte.coordinator.artifacts.driver.DeleteDriversRequest>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);

            com.palantir.conjure.java.undertow.lib.RequestContext requestContext = runtime.contexts().createContext(exchange, this);

            // The body is decoded before the sourceId is parsed, so a malformed body fails before
            // the path is looked at.
            com.palantir.magritte.coordinator.artifacts.driver.DeleteDriversRequest request = deserializer.deserialize(exchange);

            Map<String, String> pathParams = exchange.getAttachment(io.undertow.util.PathTemplateMatch.ATTACHMENT_KEY).getParameters();

            com.palantir.ri.ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            com.palantir.magritte.store.source.api.SourceId sourceId = com.palantir.magritte.store.source.api.SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));

            delegate.deleteDrivers(authHeader, sourceId, request);

            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.DELETE;
        }

        @Override
        public String template() {
            // Shares its template with the GET endpoint; only the HTTP method tells the two routes
            // apart.
            return "/artifacts-drivers/drivers/{sourceId}";
        }

        @Override
        public String serviceName() {
            return "ArtifactsDriverService";
        }

        @Override
        public String name() {
            return "deleteDrivers";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }

    }

}
