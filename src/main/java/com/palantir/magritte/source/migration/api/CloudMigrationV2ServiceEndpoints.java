/*
 * Exposes an UndertowCloudMigrationV2Service over HTTP as three POST routes under
 * /cloud-migration-v2. of wraps the delegate, and endpoints builds one object per operation that
 * is both the route description and its HttpHandler. Every handler reads the auth header from the
 * exchange and decodes its input either from the request body or from the sourceId path segment.
 * It then calls the matching delegate method and either answers 204 with no body or serializes the
 * returned value. The only state is the runtime and delegate fixed at construction, plus body
 * codecs built once per endpoint.
 */
package com.palantir.magritte.source.migration.api;

import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.RequestContext;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.logsafe.SafeArg;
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

/**
 * Holds only the delegate, and the runtime arrives as an argument to endpoints, so the same
 * instance can be bound to different runtimes.
 */
public final class CloudMigrationV2ServiceEndpoints implements UndertowService {
    private final UndertowCloudMigrationV2Service delegate;

    private CloudMigrationV2ServiceEndpoints(UndertowCloudMigrationV2Service delegate) {
        this.delegate = delegate;
    }

    /**
     * The constructor is private, so this static factory is the only way to get an instance, typed
     * as the UndertowService interface.
     */
    public static UndertowService of(UndertowCloudMigrationV2Service delegate) {
        return new CloudMigrationV2ServiceEndpoints(delegate);
    }

    @SuppressWarnings("checkstyle:Indentation")
    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Builds new endpoint objects on each call, so each returned immutable list is tied to the
        // runtime passed in.
        return ImmutableList.of(
                new MigrateSourceToCloudEndpoint(runtime, delegate),
                new RevertSourceMigrationEndpoint(runtime, delegate),
                new GetCloudSourceMigrationInfoEndpoint(runtime, delegate));
    }

    /**
     * Serves migrateSourceToCloud, which takes its input only from the body, has no path
     * parameters and returns nothing.
     */
    private static final class MigrateSourceToCloudEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowCloudMigrationV2Service delegate;

        private final Deserializer<SourceCloudMigrationV2Request> deserializer;

        MigrateSourceToCloudEndpoint(UndertowRuntime runtime, UndertowCloudMigrationV2Service delegate) {
            this.runtime = runtime;
            this.delegate = delegate;

            // The deserializer is resolved once here rather than per request, and passing this
            // ties it to this endpoint's description; the anonymous TypeMarker subclass keeps the
            // generic request type visible at runtime.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<SourceCloudMigrationV2Request>() {},
                    this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // Taken from the exchange before the body is deserialized, and handed unchanged to the
            // delegate as its first argument.
            AuthHeader authHeader = runtime.auth().header(exchange);

            SourceCloudMigrationV2Request request = deserializer.deserialize(exchange);

            delegate.migrateSourceToCloud(authHeader, request);
            // Set only after the delegate returns, so a 204 with an empty body is sent only when
            // migrateSourceToCloud completes without throwing.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/cloud-migration-v2/migrate-source";
        }

        @Override
        public String serviceName() {
            return "CloudMigrationV2Service";
        }

        @Override
        public String name() {
            return "migrateSourceToCloud";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Serves revertSourceMigration, whose only input is the sourceId path segment, so it has no
     * body deserializer.
     */
    private static final class RevertSourceMigrationEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowCloudMigrationV2Service delegate;

        RevertSourceMigrationEndpoint(UndertowRuntime runtime, UndertowCloudMigrationV2Service delegate) {
            this.runtime = runtime;
            this.delegate = delegate;

        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);

            // The context lets the handler attach request arguments, used below for the source id.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);

            // The cast assumes routing has attached the template match to this exchange, and its
            // parameter map holds the text captured by {sourceId} in template() under the key
            // sourceId.
            Map<String, String> pathParams =
                    ((PathTemplateMatch) exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)).getParameters();

            // The raw segment is parsed into a ResourceIdentifier and then wrapped as the SourceId
            // type the delegate takes.
            ResourceIdentifier tempSourceId = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(tempSourceId);

            // Recorded as a safe-to-log argument before the delegate runs, so it is already
            // attached if that call throws.
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));

            delegate.revertSourceMigration(authHeader, sourceId);
            // As with migration, a 204 with no body is sent only after the delegate returns
            // normally.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/cloud-migration-v2/revert-source-migration/{sourceId}";
        }

        @Override
        public String serviceName() {
            return "CloudMigrationV2Service";
        }

        @Override
        public String name() {
            return "revertSourceMigration";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Builds a serializer because this operation returns a value, and takes its input from the
     * path segment as the revert endpoint does.
     */
    private static final class GetCloudSourceMigrationInfoEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowCloudMigrationV2Service delegate;

        private final Serializer<CloudSourceMigrationInfo> serializer;

        GetCloudSourceMigrationInfoEndpoint(UndertowRuntime runtime, UndertowCloudMigrationV2Service delegate) {
            this.runtime = runtime;
            this.delegate = delegate;

            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<CloudSourceMigrationInfo>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);

            RequestContext requestContext = runtime.contexts().createContext(exchange, this);

            Map<String, String> pathParams =
                    ((PathTemplateMatch) exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)).getParameters();

            // Parsed and wrapped the same way as in the revert endpoint.
            ResourceIdentifier tempSourceId = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(tempSourceId);

            requestContext.requestArg(SafeArg.of("sourceId", sourceId));

            CloudSourceMigrationInfo result = delegate.getCloudSourceMigrationInfo(authHeader, sourceId);

            // Writes the delegate's result as the response body; unlike the void endpoints, no
            // status code is set here.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            // POST like the other two routes, so the info is fetched with a POST whose body the
            // handler never reads.
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/cloud-migration-v2/source-migration-info/{sourceId}";
        }

        @Override
        public String serviceName() {
            return "CloudMigrationV2Service";
        }

        @Override
        public String name() {
            return "getCloudSourceMigrationInfo";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
