/*
 * Adapts an implementation of the plugin download interface into a single Undertow endpoint for
 * GET on the plugin download path. For each request, the handler decodes the Authorization header
 * and the pluginId path segment, calls the delegate, and passes the returned Response to a
 * serializer built from the runtime. The metadata methods supply the HTTP method, path template,
 * service name and endpoint name used for routing.
 */
package com.palantir.magritte.store.plugin.api;

import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.undertow.annotations.DefaultSerDe;
import com.palantir.conjure.java.undertow.annotations.HeaderParamDeserializer;
import com.palantir.conjure.java.undertow.annotations.ParamDecoders;
import com.palantir.conjure.java.undertow.annotations.PathParamDeserializer;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.ReturnValueWriter;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.tokens.auth.AuthHeader;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HttpString;
import io.undertow.util.Methods;

import jakarta.ws.rs.core.Response;

import java.io.IOException;
import java.util.List;

public final class UndertowDirectDownloadPluginServiceEndpoints implements UndertowService {
    private final UndertowDirectDownloadPluginService delegate;

    private UndertowDirectDownloadPluginServiceEndpoints(UndertowDirectDownloadPluginService delegate) {
        this.delegate = delegate;
    }

    /**
     * The constructor is private, so this factory is the only way to create the class, and the
     * result is typed as the generic service interface.
     */
    public static UndertowService of(UndertowDirectDownloadPluginService delegate) {
        return new UndertowDirectDownloadPluginServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        return ImmutableList.of(
                new DownloadPluginEndpoint(runtime, delegate)
        );
    }

    /**
     * Acts as the handler, the endpoint description and the return-value writer at once, and
     * passes itself to the serializer factory as the writer.
     */
    private static final class DownloadPluginEndpoint implements HttpHandler, Endpoint, ReturnValueWriter<Response> {
        private final UndertowRuntime runtime;
        private final UndertowDirectDownloadPluginService delegate;
        private final Deserializer<AuthHeader> authHeaderDeserializer;
        private final Deserializer<PluginId> pluginIdDeserializer;
        private final Serializer<Response> downloadPluginSerializer;

        DownloadPluginEndpoint(UndertowRuntime runtime, UndertowDirectDownloadPluginService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Decoders are built once per endpoint from the runtime's plain SerDe and reused for
            // every request, and AuthHeader::valueOf and PluginId::valueOf turn the raw strings
            // into typed values.
            this.authHeaderDeserializer = new HeaderParamDeserializer<>("Authorization",
                    ParamDecoders.complexCollectionParamDecoder(runtime.plainSerDe(), AuthHeader::valueOf));
            this.pluginIdDeserializer = new PathParamDeserializer<>("pluginId",
                    ParamDecoders.complexParamDecoder(runtime.plainSerDe(), PluginId::valueOf));
            this.downloadPluginSerializer = DefaultSerDe.INSTANCE.serializer(new TypeMarker<Response>() {}, runtime, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws Exception {
            // Both parameters are decoded before the delegate runs, so the delegate only receives
            // typed values.
            AuthHeader authHeader = authHeaderDeserializer.deserialize(exchange);
            PluginId pluginId = pluginIdDeserializer.deserialize(exchange);
            // A RatelimitException from the delegate is not caught here and leaves handleRequest,
            // which declares throws Exception.
            write(delegate.downloadPlugin(authHeader, pluginId), exchange);
        }

        @Override
        public void write(Response returnValue, HttpServerExchange exchange) throws IOException {
            downloadPluginSerializer.serialize(returnValue, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        /**
         * The {pluginId} placeholder must keep the same name that the path deserializer reads, or
         * path decoding breaks.
         */
        @Override
        public String template() {
            return "/plugin-store/plugin/{pluginId}/download";
        }

        @Override
        public String serviceName() {
            return "UndertowDirectDownloadPluginService";
        }

        @Override
        public String name() {
            return "downloadPlugin";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
