/*
 * Serves an enrollment-configuration API over Undertow: of wraps a delegate implementation, and
 * endpoints turns it into four route handlers, one for each delegate method, all sharing the same
 * runtime and delegate. Every handler reads the caller's auth header from the exchange and decodes
 * the enrollment id from the path, the request object from the body, or both, as its route
 * requires. It then calls the matching delegate method and writes the outcome back. Body codecs
 * are resolved once per handler in its constructor and reused for each request, so handlers keep
 * no per-request state. Two of the routes report a deprecation message naming their replacement.
 */
package com.palantir.magritte.enrollment.config.api;

import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowService;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HttpString;
import io.undertow.util.Methods;

import java.util.List;
import java.util.Optional;

public final class EnrollmentConfigServiceEndpoints implements UndertowService {
    /**
     * Implementation that every handler forwards to; the handlers only decode input and encode
     * output around its calls.
     */
    private final UndertowEnrollmentConfigService delegate;

    /**
     * Private, so instances come only through of, which hands callers the UndertowService
     * interface rather than this class.
     */
    private EnrollmentConfigServiceEndpoints(UndertowEnrollmentConfigService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowEnrollmentConfigService delegate) {
        return new EnrollmentConfigServiceEndpoints(delegate);
    }

    @Override
    public List<com.palantir.conjure.java.undertow.lib.Endpoint> endpoints(
            com.palantir.conjure.java.undertow.lib.UndertowRuntime runtime) {
        // Builds new handler objects on each call, each capturing runtime and delegate and looking
        // up its body codecs in its constructor; the returned list is immutable.
        return ImmutableList.of(
                new EnableAgentProxyForEnrollmentEndpoint(runtime, delegate),
                new GetAgentProxySettingsForEnrollmentEndpoint(runtime, delegate),
                new PatchEnrollmentConfigEndpoint(runtime, delegate),
                new GetEnrollmentConfigEndpoint(runtime, delegate));
    }

    /**
     * Handles POST on the enableAgentProxyForEnrollment route; the delegate returns nothing, so
     * this handler holds no serializer and answers with an empty 204.
     */
    private static final class EnableAgentProxyForEnrollmentEndpoint implements HttpHandler,
            com.palantir.conjure.java.undertow.lib.Endpoint {
        private final com.palantir.conjure.java.undertow.lib.UndertowRuntime runtime;
        private final UndertowEnrollmentConfigService delegate;

        EnableAgentProxyForEnrollmentEndpoint(com.palantir.conjure.java.undertow.lib.UndertowRuntime runtime,
                UndertowEnrollmentConfigService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws java.io.IOException {
            // Auth is pulled from the exchange first and passed to the delegate unchanged; the
            // handler makes no access decision itself.
            com.palantir.tokens.auth.AuthHeader authHeader = runtime.auth().header(exchange);
            com.palantir.conjure.java.undertow.lib.RequestContext requestContext =
                    runtime.contexts().createContext(exchange, this);
            // The PathTemplateMatch attachment carries the values captured when the URL matched
            // template(); the key enrollmentRid must equal the placeholder name there, or get
            // returns null.
            java.util.Map<String, String> pathParams = exchange
                    .<io.undertow.util.PathTemplateMatch>getAttachment(io.undertow.util.PathTemplateMatch.ATTACHMENT_KEY)
                    .getParameters();
            // Two-step decode: the raw segment is first parsed as a resource identifier, then
            // wrapped in the EnrollmentRid type the delegate expects.
            com.palantir.ri.ResourceIdentifier enrollmentRidRaw =
                    runtime.plainSerDe().deserializeRid(pathParams.get("enrollmentRid"));
            EnrollmentRid enrollmentRid = EnrollmentRid.of(enrollmentRidRaw);
            // Attaches the parsed id to the request context under the name enrollmentRid before
            // the delegate runs, so it is already present if that call throws.
            requestContext.requestArg(com.palantir.logsafe.SafeArg.of("enrollmentRid", enrollmentRid));
            delegate.enableAgentProxyForEnrollment(authHeader, enrollmentRid);
            // No result to write, so only the status is set: 204 No Content.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/enrollment-config/enableAgentProxyForEnrollment/{enrollmentRid}";
        }

        @Override
        public String serviceName() {
            return "EnrollmentConfigService";
        }

        @Override
        public String name() {
            return "enableAgentProxyForEnrollment";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }

        @Override
        public Optional<String> deprecated() {
            // A present value marks the route deprecated, matching the @Deprecated tag on the
            // interface method; the trailing newline is part of the message.
            return Optional.of("Deprecated in favor of patchEnrollmentConfig.\n");
        }
    }

    /**
     * Deprecated read of agent proxy settings: its input comes in the body, not the path, so it
     * uses PUT, creates no request context and logs no argument.
     */
    private static final class GetAgentProxySettingsForEnrollmentEndpoint implements HttpHandler,
            com.palantir.conjure.java.undertow.lib.Endpoint {
        private final com.palantir.conjure.java.undertow.lib.UndertowRuntime runtime;
        private final UndertowEnrollmentConfigService delegate;
        private final Deserializer<GetAgentProxySettingsRequest> deserializer;
        private final Serializer<GetAgentProxySettingsResponse> serializer;

        GetAgentProxySettingsForEnrollmentEndpoint(com.palantir.conjure.java.undertow.lib.UndertowRuntime runtime,
                UndertowEnrollmentConfigService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The anonymous TypeMarker subclasses keep the generic type at runtime so the body
            // codec knows the exact class to read or write; passing this binds each codec to this
            // endpoint.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<GetAgentProxySettingsRequest>() {}, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<GetAgentProxySettingsResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws java.io.IOException {
            com.palantir.tokens.auth.AuthHeader authHeader = runtime.auth().header(exchange);
            // The whole body is decoded before the delegate is called, so a body that does not
            // decode stops the request here.
            GetAgentProxySettingsRequest request = deserializer.deserialize(exchange);
            GetAgentProxySettingsResponse result = delegate.getAgentProxySettingsForEnrollment(authHeader, request);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.PUT;
        }

        @Override
        public String template() {
            return "/enrollment-config/getEnrollmentForAgentProxy";
        }

        @Override
        public String serviceName() {
            return "EnrollmentConfigService";
        }

        @Override
        public String name() {
            return "getAgentProxySettingsForEnrollment";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }

        @Override
        public Optional<String> deprecated() {
            return Optional.of("Deprecated in favor of getEnrollmentConfig.\n");
        }
    }

    /**
     * Partially updates one enrollment's config: the id comes from the path, the changes from the
     * body, and the resulting EnrollmentConfig is written back.
     */
    private static final class PatchEnrollmentConfigEndpoint implements HttpHandler,
            com.palantir.conjure.java.undertow.lib.Endpoint {
        private final com.palantir.conjure.java.undertow.lib.UndertowRuntime runtime;
        private final UndertowEnrollmentConfigService delegate;
        private final Deserializer<PatchEnrollmentConfigRequest> deserializer;
        private final Serializer<EnrollmentConfig> serializer;

        PatchEnrollmentConfigEndpoint(com.palantir.conjure.java.undertow.lib.UndertowRuntime runtime,
                UndertowEnrollmentConfigService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<PatchEnrollmentConfigRequest>() {}, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<EnrollmentConfig>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws java.io.IOException {
            com.palantir.tokens.auth.AuthHeader authHeader = runtime.auth().header(exchange);
            com.palantir.conjure.java.undertow.lib.RequestContext requestContext =
                    runtime.contexts().createContext(exchange, this);
            // The body is decoded before the path id; if both are bad, the body error is the one
            // the caller sees.
            PatchEnrollmentConfigRequest request = deserializer.deserialize(exchange);
            java.util.Map<String, String> pathParams = exchange
                    .<io.undertow.util.PathTemplateMatch>getAttachment(io.undertow.util.PathTemplateMatch.ATTACHMENT_KEY)
                    .getParameters();
            com.palantir.ri.ResourceIdentifier enrollmentRidRaw =
                    runtime.plainSerDe().deserializeRid(pathParams.get("enrollmentRid"));
            EnrollmentRid enrollmentRid = EnrollmentRid.of(enrollmentRidRaw);
            requestContext.requestArg(com.palantir.logsafe.SafeArg.of("enrollmentRid", enrollmentRid));
            EnrollmentConfig result = delegate.patchEnrollmentConfig(authHeader, enrollmentRid, request);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            // PUT, like the deprecated settings read; the path differs from getForEnrollment, so
            // this PUT and the GET handler do not share a template.
            return Methods.PUT;
        }

        @Override
        public String template() {
            return "/enrollment-config/patchForEnrollment/{enrollmentRid}";
        }

        @Override
        public String serviceName() {
            return "EnrollmentConfigService";
        }

        @Override
        public String name() {
            return "patchEnrollmentConfig";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Reads one enrollment's config by GET; with no request body it holds only a serializer for
     * the returned EnrollmentConfig.
     */
    private static final class GetEnrollmentConfigEndpoint implements HttpHandler,
            com.palantir.conjure.java.undertow.lib.Endpoint {
        private final com.palantir.conjure.java.undertow.lib.UndertowRuntime runtime;
        private final UndertowEnrollmentConfigService delegate;
        private final Serializer<EnrollmentConfig> serializer;

        GetEnrollmentConfigEndpoint(com.palantir.conjure.java.undertow.lib.UndertowRuntime runtime,
                UndertowEnrollmentConfigService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<EnrollmentConfig>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws java.io.IOException {
            com.palantir.tokens.auth.AuthHeader authHeader = runtime.auth().header(exchange);
            com.palantir.conjure.java.undertow.lib.RequestContext requestContext =
                    runtime.contexts().createContext(exchange, this);
            java.util.Map<String, String> pathParams = exchange
                    .<io.undertow.util.PathTemplateMatch>getAttachment(io.undertow.util.PathTemplateMatch.ATTACHMENT_KEY)
                    .getParameters();
            com.palantir.ri.ResourceIdentifier enrollmentRidRaw =
                    runtime.plainSerDe().deserializeRid(pathParams.get("enrollmentRid"));
            EnrollmentRid enrollmentRid = EnrollmentRid.of(enrollmentRidRaw);
            // Same logging step as the other path-keyed handlers, so the enrollment id is tied to
            // the request before the lookup.
            requestContext.requestArg(com.palantir.logsafe.SafeArg.of("enrollmentRid", enrollmentRid));
            EnrollmentConfig result = delegate.getEnrollmentConfig(authHeader, enrollmentRid);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            // The {enrollmentRid} placeholder is the key handleRequest reads from the
            // path-parameter map.
            return "/enrollment-config/getForEnrollment/{enrollmentRid}";
        }

        @Override
        public String serviceName() {
            return "EnrollmentConfigService";
        }

        @Override
        public String name() {
            return "getEnrollmentConfig";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
