/*
 * Exposes a source-certificate service over Undertow HTTP routes for a Conjure runtime. `of` wraps
 * a delegate, and `endpoints` builds six handler objects that share that delegate and the given
 * runtime. Each handler states its HTTP method, path template and names. On each request it reads
 * the auth header, creates a request context, parses path parameters and any body, and calls the
 * matching delegate method. It then writes either a serialized response body or status 204.
 */
package com.palantir.magritte.coordinator.api;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.RequestContext;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.logsafe.SafeArg;
import com.palantir.magritte.coordinator.agent.certificates.Alias;
import com.palantir.magritte.coordinator.agent.certificates.X509Certificate;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HttpString;
import io.undertow.util.Methods;
import io.undertow.util.PathTemplateMatch;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Suppresses every compiler warning for this class and all its nested endpoint classes.
 */
@SuppressWarnings("all")
public final class SourceCertificateServiceEndpoints implements UndertowService {
    /**
     * The only state of the outer class; every endpoint built by endpoints() forwards its calls to
     * this same delegate.
     */
    private final UndertowSourceCertificateService delegate;

    /**
     * Private, so instances come only from of().
     */
    private SourceCertificateServiceEndpoints(UndertowSourceCertificateService delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns the UndertowService interface rather than the concrete class, so callers can reach
     * only endpoints().
     */
    public static UndertowService of(UndertowSourceCertificateService delegate) {
        return new SourceCertificateServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Each call builds fresh endpoint objects bound to the given runtime, so two calls yield
        // separate handlers with separately built serializers; the returned list cannot be
        // modified.
        return ImmutableList.of(
                new GetSourceCertificatesEndpoint(runtime, delegate),
                new GetRedactedSourceCertificatesEndpoint(runtime, delegate),
                new AddServerCertificateEndpoint(runtime, delegate),
                new DeleteServerCertificateEndpoint(runtime, delegate),
                new AddClientCertificateEndpoint(runtime, delegate),
                new DeleteClientCertificateEndpoint(runtime, delegate));
    }

    /**
     * Handles GET by source id and returns the full SourceCertificates as the response body.
     */
    private static final class GetSourceCertificatesEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowSourceCertificateService delegate;
        /**
         * Built once in the constructor and reused for every request this endpoint handles.
         */
        private final Serializer<SourceCertificates> serializer;

        GetSourceCertificatesEndpoint(UndertowRuntime runtime, UndertowSourceCertificateService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The anonymous TypeMarker subclass keeps the generic type SourceCertificates
            // available at runtime, which a class literal cannot; passing this ties the serializer
            // to this endpoint.
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<SourceCertificates>() {}, this);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            // The {sourceId} name must match the key read in handleRequest; renaming only one side
            // makes pathParams.get return null.
            return "/source-certificates/source/{sourceId}";
        }

        @Override
        public String serviceName() {
            // serviceName and name together identify this endpoint to the runtime, separately from
            // the route.
            return "SourceCertificateService";
        }

        @Override
        public String name() {
            return "getSourceCertificates";
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // The header is handed unchanged to the delegate; this class makes no access decision
            // itself.
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            // Relies on the router having attached the PathTemplateMatch for template(), so the
            // parameter map holds sourceId.
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // The raw path segment is parsed as a ResourceIdentifier and then wrapped in SourceId,
            // so a malformed id fails before the delegate is called.
            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            // Only the source id is recorded as a safe-to-log request argument.
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            SourceCertificates result = delegate.getSourceCertificates(authHeader, sourceId);
            // The delegate's result becomes the response body through the serializer built at
            // construction.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpHandler handler() {
            // The same object serves as both the Endpoint description and its HttpHandler.
            return this;
        }
    }

    /**
     * Follows the same flow as GetSourceCertificatesEndpoint but calls
     * getRedactedSourceCertificates and serializes RedactedSourceCertificates.
     */
    private static final class GetRedactedSourceCertificatesEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowSourceCertificateService delegate;
        private final Serializer<RedactedSourceCertificates> serializer;

        GetRedactedSourceCertificatesEndpoint(UndertowRuntime runtime, UndertowSourceCertificateService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<RedactedSourceCertificates>() {}, this);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            // The trailing /redacted segment is the only thing that separates this route from the
            // plain GET route sharing its prefix.
            return "/source-certificates/source/{sourceId}/redacted";
        }

        @Override
        public String serviceName() {
            return "SourceCertificateService";
        }

        @Override
        public String name() {
            return "getRedactedSourceCertificates";
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            RedactedSourceCertificates result = delegate.getRedactedSourceCertificates(authHeader, sourceId);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Handles PUT of a server certificate under an alias for a source; the request body carries
     * the X509Certificate.
     */
    private static final class AddServerCertificateEndpoint implements HttpHandler, Endpoint {
        /**
         * The only tag set declared in this class; it reaches the runtime through tags(), and the
         * other endpoints, including AddClientCertificateEndpoint, declare none.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowSourceCertificateService delegate;
        private final Deserializer<X509Certificate> deserializer;

        AddServerCertificateEndpoint(UndertowRuntime runtime, UndertowSourceCertificateService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Turns the request body into an X509Certificate; it is built once here rather than
            // per request.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<X509Certificate>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public HttpString method() {
            return Methods.PUT;
        }

        @Override
        public String template() {
            // Same template as DeleteServerCertificateEndpoint; only the HTTP method picks between
            // them.
            return "/source-certificates/source/{sourceId}/server/{alias}";
        }

        @Override
        public String serviceName() {
            return "SourceCertificateService";
        }

        @Override
        public String name() {
            return "addServerCertificate";
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            // The body is read before the path is parsed, so a malformed body fails before the
            // source id or alias is examined.
            X509Certificate certificate = deserializer.deserialize(exchange);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            // The alias is taken as a plain string and wrapped in Alias; unlike sourceId it is not
            // recorded on the request context.
            String aliasRaw = runtime.plainSerDe().deserializeString(pathParams.get("alias"));
            Alias alias = Alias.of(aliasRaw);
            // The delegate returns nothing, so no serializer is needed for the response.
            delegate.addServerCertificate(authHeader, sourceId, alias, certificate);
            // Status 204 (No Content) is set only after the delegate returns; if the delegate
            // throws, this line is skipped.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Handles DELETE of a server certificate by source id and alias; it has no body, so it holds
     * no serializer or deserializer.
     */
    private static final class DeleteServerCertificateEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowSourceCertificateService delegate;

        DeleteServerCertificateEndpoint(UndertowRuntime runtime, UndertowSourceCertificateService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public HttpString method() {
            return Methods.DELETE;
        }

        @Override
        public String template() {
            return "/source-certificates/source/{sourceId}/server/{alias}";
        }

        @Override
        public String serviceName() {
            return "SourceCertificateService";
        }

        @Override
        public String name() {
            return "deleteServerCertificate";
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            // Path parsing follows the same order as the PUT route, sourceId first and then alias.
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            String aliasRaw = runtime.plainSerDe().deserializeString(pathParams.get("alias"));
            Alias alias = Alias.of(aliasRaw);
            // The alias path segment is the only selector passed to the delegate; no body is read.
            delegate.deleteServerCertificate(authHeader, sourceId, alias);
            // Reports success with 204 and no body once the delegate returns.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Handles PUT of a client certificate; it follows the same steps as
     * AddServerCertificateEndpoint but reads a ClientCertificate body and declares no tags.
     */
    private static final class AddClientCertificateEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowSourceCertificateService delegate;
        private final Deserializer<ClientCertificate> deserializer;

        AddClientCertificateEndpoint(UndertowRuntime runtime, UndertowSourceCertificateService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Body type is ClientCertificate rather than X509Certificate, which is the main
            // difference from the server-certificate route.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<ClientCertificate>() {}, this);
        }

        @Override
        public HttpString method() {
            return Methods.PUT;
        }

        @Override
        public String template() {
            // The /client/ segment separates this route from the server-certificate routes that
            // share the same source prefix.
            return "/source-certificates/source/{sourceId}/client/{alias}";
        }

        @Override
        public String serviceName() {
            return "SourceCertificateService";
        }

        @Override
        public String name() {
            return "addClientCertificate";
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            // Reading the body first means a bad payload is rejected before sourceId is parsed or
            // logged.
            ClientCertificate certificate = deserializer.deserialize(exchange);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            String aliasRaw = runtime.plainSerDe().deserializeString(pathParams.get("alias"));
            Alias alias = Alias.of(aliasRaw);
            // Source, alias and parsed body go to the delegate in that order, matching the path
            // and body parsed above.
            delegate.addClientCertificate(authHeader, sourceId, alias, certificate);
            exchange.setStatusCode(204);
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Handles DELETE of a client certificate; it mirrors DeleteServerCertificateEndpoint but uses
     * the /client/ path.
     */
    private static final class DeleteClientCertificateEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowSourceCertificateService delegate;

        DeleteClientCertificateEndpoint(UndertowRuntime runtime, UndertowSourceCertificateService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public HttpString method() {
            return Methods.DELETE;
        }

        @Override
        public String template() {
            // Same template as AddClientCertificateEndpoint; the DELETE method tells them apart.
            return "/source-certificates/source/{sourceId}/client/{alias}";
        }

        @Override
        public String serviceName() {
            return "SourceCertificateService";
        }

        @Override
        public String name() {
            return "deleteClientCertificate";
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            // Records sourceId before the alias is parsed, so the id is on the request context
            // even if alias parsing fails.
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            String aliasRaw = runtime.plainSerDe().deserializeString(pathParams.get("alias"));
            Alias alias = Alias.of(aliasRaw);
            // The delegate returns nothing, so nothing is serialized.
            delegate.deleteClientCertificate(authHeader, sourceId, alias);
            // Sets 204 once deletion returns; an exception from the delegate skips it.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
