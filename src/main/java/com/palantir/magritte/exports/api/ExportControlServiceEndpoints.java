/*
 * Serves an export-control API over Undertow: of wraps a delegate, and endpoints turns it into
 * five route handlers, each calling one delegate method. Each handler reads the caller's auth
 * header, decodes a sourceId path segment, a request body or both, passes them to the delegate and
 * serializes the result to the response. Two pairs of handlers share a template, state/{sourceId}
 * for GET and POST and markings/{sourceId} for POST and DELETE, and are told apart only by HTTP
 * method. Three handlers expose a request-size tag through tags(), and every handler resolves its
 * body codecs once at construction.
 */
package com.palantir.magritte.exports.api;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.magritte.store.source.api.SourceId;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HttpString;
import io.undertow.util.Methods;

import java.util.List;
import java.util.Set;

public final class ExportControlServiceEndpoints implements UndertowService {
    /**
     * Implementation that all five handlers forward to; each handler holds a reference to this
     * same object.
     */
    private final UndertowExportControlService delegate;

    private ExportControlServiceEndpoints(UndertowExportControlService delegate) {
        this.delegate = delegate;
    }

    /**
     * Only way to build this class; returns the interface type, so callers depend on
     * UndertowService alone.
     */
    public static UndertowService of(UndertowExportControlService delegate) {
        return new ExportControlServiceEndpoints(delegate);
    }

    @Override
    public List<com.palantir.conjure.java.undertow.lib.Endpoint> endpoints(
            com.palantir.conjure.java.undertow.lib.UndertowRuntime runtime) {
        // Each call builds new handler objects bound to runtime and delegate, returned as an
        // immutable list of five.
        return ImmutableList.of(
                new CreateHiddenExportResourceEndpoint(runtime, delegate),
                new GetExportStateForSourceEndpoint(runtime, delegate),
                new UpdateExportStateForSourceEndpoint(runtime, delegate),
                new AddExportableMarkingsForSourceEndpoint(runtime, delegate),
                new RemoveExportableMarkingsForSourceEndpoint(runtime, delegate));
    }

    /**
     * Creates a hidden export resource from a body-only POST; with no path parameter it creates no
     * request context and logs no argument.
     */
    private static final class CreateHiddenExportResourceEndpoint implements HttpHandler,
            com.palantir.conjure.java.undertow.lib.Endpoint {
        /**
         * Endpoint metadata returned by tags(); the text names a one-megabyte request-size limit,
         * and the static set is shared by every instance of this handler.
         */
        private static final ImmutableSet<String> TAGS =
                ImmutableSet.of("server-limit-request-size: 1mb");

        private final com.palantir.conjure.java.undertow.lib.UndertowRuntime runtime;
        private final UndertowExportControlService delegate;
        private final Deserializer<CreateHiddenExportResourceRequest> deserializer;
        private final Serializer<CreateHiddenExportResourceResponse> serializer;

        CreateHiddenExportResourceEndpoint(com.palantir.conjure.java.undertow.lib.UndertowRuntime runtime,
                UndertowExportControlService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<CreateHiddenExportResourceRequest>() {}, this);
            // Anonymous TypeMarker subclasses keep the full generic type at runtime so the body
            // codec knows which class to read or write; passing this binds each codec to this
            // endpoint.
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<CreateHiddenExportResourceResponse>() {}, this);
        }

        /**
         * Overrides the endpoint tags so this handler carries the size-limit tag; handlers without
         * this override do not.
         */
        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws java.io.IOException {
            com.palantir.tokens.auth.AuthHeader authHeader = runtime.auth().header(exchange);
            CreateHiddenExportResourceRequest magritteExport = deserializer.deserialize(exchange);
            CreateHiddenExportResourceResponse result = delegate.createHiddenExportResource(authHeader, magritteExport);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/export-control/create-hidden-resource";
        }

        @Override
        public String serviceName() {
            return "ExportControlService";
        }

        @Override
        public String name() {
            return "createHiddenExportResource";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Looks up a source's export state by GET: the id comes from the path and there is no body, so
     * only a serializer is held.
     */
    private static final class GetExportStateForSourceEndpoint implements HttpHandler,
            com.palantir.conjure.java.undertow.lib.Endpoint {
        private final com.palantir.conjure.java.undertow.lib.UndertowRuntime runtime;
        private final UndertowExportControlService delegate;
        private final Serializer<ExportStateForSourceResponse> serializer;

        GetExportStateForSourceEndpoint(com.palantir.conjure.java.undertow.lib.UndertowRuntime runtime,
                UndertowExportControlService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<ExportStateForSourceResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws java.io.IOException {
            com.palantir.tokens.auth.AuthHeader authHeader = runtime.auth().header(exchange);
            com.palantir.conjure.java.undertow.lib.RequestContext requestContext =
                    runtime.contexts().createContext(exchange, this);
            // Values captured when the URL matched template(); the key sourceId must equal the
            // {sourceId} placeholder, or get returns null.
            java.util.Map<String, String> pathParams = exchange
                    .<io.undertow.util.PathTemplateMatch>getAttachment(io.undertow.util.PathTemplateMatch.ATTACHMENT_KEY)
                    .getParameters();
            // Parsed as a resource identifier, then wrapped in SourceId, a type imported from the
            // source store API package.
            com.palantir.ri.ResourceIdentifier sourceIdRaw =
                    runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            // Attaches the parsed id to the request context under the name sourceId before the
            // delegate runs, so it is present if that call throws.
            requestContext.requestArg(com.palantir.logsafe.SafeArg.of("sourceId", sourceId));
            ExportStateForSourceResponse result = delegate.getExportStateForSource(authHeader, sourceId);
            // The delegate's result is written as the response body; no status code is set
            // explicitly here, unlike a route whose delegate returns nothing.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            // Same template as the update handler; this one answers GET, the other POST.
            return "/export-control/state/{sourceId}";
        }

        @Override
        public String serviceName() {
            return "ExportControlService";
        }

        @Override
        public String name() {
            return "getExportStateForSource";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Updates a source's export state by POST on the same path as the GET lookup, taking the
     * change from the body and returning the same ExportStateForSourceResponse type as that
     * lookup.
     */
    private static final class UpdateExportStateForSourceEndpoint implements HttpHandler,
            com.palantir.conjure.java.undertow.lib.Endpoint {
        /**
         * Same size-limit tag as the create handler, held in its own static set.
         */
        private static final ImmutableSet<String> TAGS =
                ImmutableSet.of("server-limit-request-size: 1mb");

        private final com.palantir.conjure.java.undertow.lib.UndertowRuntime runtime;
        private final UndertowExportControlService delegate;
        private final Deserializer<UpdateExportStateForSourceRequest> deserializer;
        private final Serializer<ExportStateForSourceResponse> serializer;

        UpdateExportStateForSourceEndpoint(com.palantir.conjure.java.undertow.lib.UndertowRuntime runtime,
                UndertowExportControlService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Codecs are looked up once here and reused on every request; the response codec type
            // matches the GET handler's.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<UpdateExportStateForSourceRequest>() {}, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<ExportStateForSourceResponse>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws java.io.IOException {
            com.palantir.tokens.auth.AuthHeader authHeader = runtime.auth().header(exchange);
            com.palantir.conjure.java.undertow.lib.RequestContext requestContext =
                    runtime.contexts().createContext(exchange, this);
            // The body is decoded before the path id, so when both are bad the caller sees the
            // body error.
            UpdateExportStateForSourceRequest request = deserializer.deserialize(exchange);
            java.util.Map<String, String> pathParams = exchange
                    .<io.undertow.util.PathTemplateMatch>getAttachment(io.undertow.util.PathTemplateMatch.ATTACHMENT_KEY)
                    .getParameters();
            com.palantir.ri.ResourceIdentifier sourceIdRaw =
                    runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            // Logged under the same name, sourceId, as in the GET handler.
            requestContext.requestArg(com.palantir.logsafe.SafeArg.of("sourceId", sourceId));
            ExportStateForSourceResponse result = delegate.updateExportStateForSource(authHeader, sourceId, request);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/export-control/state/{sourceId}";
        }

        @Override
        public String serviceName() {
            return "ExportControlService";
        }

        @Override
        public String name() {
            return "updateExportStateForSource";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Adds exportable markings to a source by POST, with the source id in the path and the
     * markings in the body.
     */
    private static final class AddExportableMarkingsForSourceEndpoint implements HttpHandler,
            com.palantir.conjure.java.undertow.lib.Endpoint {
        private static final ImmutableSet<String> TAGS =
                ImmutableSet.of("server-limit-request-size: 1mb");

        private final com.palantir.conjure.java.undertow.lib.UndertowRuntime runtime;
        private final UndertowExportControlService delegate;
        private final Deserializer<AddExportableMarkingsForSourceRequest> deserializer;
        /**
         * Unlike the update and remove handlers, this one writes its own
         * AddExportableMarkingsForSourceResponse type rather than ExportStateForSourceResponse.
         */
        private final Serializer<AddExportableMarkingsForSourceResponse> serializer;

        AddExportableMarkingsForSourceEndpoint(com.palantir.conjure.java.undertow.lib.UndertowRuntime runtime,
                UndertowExportControlService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<AddExportableMarkingsForSourceRequest>() {}, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<AddExportableMarkingsForSourceResponse>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws java.io.IOException {
            com.palantir.tokens.auth.AuthHeader authHeader = runtime.auth().header(exchange);
            com.palantir.conjure.java.undertow.lib.RequestContext requestContext =
                    runtime.contexts().createContext(exchange, this);
            // Body first, then the path id, the same order as the update handler.
            AddExportableMarkingsForSourceRequest request = deserializer.deserialize(exchange);
            java.util.Map<String, String> pathParams = exchange
                    .<io.undertow.util.PathTemplateMatch>getAttachment(io.undertow.util.PathTemplateMatch.ATTACHMENT_KEY)
                    .getParameters();
            com.palantir.ri.ResourceIdentifier sourceIdRaw =
                    runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            // Same request-context step as the other sourceId handlers, done before the delegate
            // call.
            requestContext.requestArg(com.palantir.logsafe.SafeArg.of("sourceId", sourceId));
            AddExportableMarkingsForSourceResponse result = delegate.addExportableMarkingsForSource(authHeader, sourceId, request);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // Shared with the remove handler, which answers DELETE on this path.
            return "/export-control/markings/{sourceId}";
        }

        @Override
        public String serviceName() {
            return "ExportControlService";
        }

        @Override
        public String name() {
            return "addExportableMarkingsForSource";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Removes exportable markings by DELETE on the markings path; the markings to remove still
     * arrive in a request body, and the result is an ExportStateForSourceResponse.
     */
    private static final class RemoveExportableMarkingsForSourceEndpoint implements HttpHandler,
            com.palantir.conjure.java.undertow.lib.Endpoint {
        /**
         * No tags() override here, so this handler carries whatever the Endpoint interface returns
         * by default rather than the size-limit tag.
         */
        private final com.palantir.conjure.java.undertow.lib.UndertowRuntime runtime;
        private final UndertowExportControlService delegate;
        private final Deserializer<RemoveExportableMarkingsForSourceRequest> deserializer;
        private final Serializer<ExportStateForSourceResponse> serializer;

        RemoveExportableMarkingsForSourceEndpoint(com.palantir.conjure.java.undertow.lib.UndertowRuntime runtime,
                UndertowExportControlService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<RemoveExportableMarkingsForSourceRequest>() {}, this);
            // Reuses the ExportStateForSourceResponse codec type also used by the GET and update
            // handlers.
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<ExportStateForSourceResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws java.io.IOException {
            com.palantir.tokens.auth.AuthHeader authHeader = runtime.auth().header(exchange);
            com.palantir.conjure.java.undertow.lib.RequestContext requestContext =
                    runtime.contexts().createContext(exchange, this);
            // A DELETE body is decoded here just like the POST bodies, before the path id.
            RemoveExportableMarkingsForSourceRequest request = deserializer.deserialize(exchange);
            java.util.Map<String, String> pathParams = exchange
                    .<io.undertow.util.PathTemplateMatch>getAttachment(io.undertow.util.PathTemplateMatch.ATTACHMENT_KEY)
                    .getParameters();
            com.palantir.ri.ResourceIdentifier sourceIdRaw =
                    runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(com.palantir.logsafe.SafeArg.of("sourceId", sourceId));
            // Returns the export state type shared with the GET and update handlers.
            ExportStateForSourceResponse result = delegate.removeExportableMarkingsForSource(authHeader, sourceId, request);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            // DELETE on the markings template pairs with the POST of the add handler; the method
            // alone selects between them.
            return Methods.DELETE;
        }

        @Override
        public String template() {
            return "/export-control/markings/{sourceId}";
        }

        @Override
        public String serviceName() {
            return "ExportControlService";
        }

        @Override
        public String name() {
            return "removeExportableMarkingsForSource";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
