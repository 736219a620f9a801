/*
 * Adapts an UndertowSourceStoreV2 implementation to four Undertow HTTP routes under
 * /source-store/v2, with one nested endpoint class per delegate method. Each endpoint builds its
 * response serializer once at construction, plus a body deserializer where its route takes a body.
 * Per request, an endpoint reads the auth header, decodes the path parameters and any body, calls
 * the delegate, and writes the delegate's result as the response. Routes that carry a sourceId in
 * the path first create a request context and record that id as a safe-to-log argument. The
 * endpoints keep no mutable state; their fields are all set in the constructors.
 */
package com.palantir.magritte.store.source.v2.api;

import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.RequestContext;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.foundry.credential.api.SecretName;
import com.palantir.logsafe.SafeArg;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.store.source.api.EncryptedSecretValue;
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

public final class SourceStoreV2Endpoints implements UndertowService {
    private final UndertowSourceStoreV2 delegate;

    private SourceStoreV2Endpoints(UndertowSourceStoreV2 delegate) {
        this.delegate = delegate;
    }

    /**
     * The constructor is private, so this factory is the only way in; the four endpoints built
     * later all share this one delegate.
     */
    public static UndertowService of(UndertowSourceStoreV2 delegate) {
        return new SourceStoreV2Endpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Built anew on each call, so every endpoint's serializers come from the runtime passed
        // here.
        return ImmutableList.of(
            new PatchSourceEndpoint(runtime, delegate),
            new GetRuntimePlatformEndpoint(runtime, delegate),
            new BulkGetRuntimePlatformsEndpoint(runtime, delegate),
            new GetEncryptedSourceSecretsEndpoint(runtime, delegate)
        );
    }

    /**
     * Serves PUT on a single source: the patch request comes from the body and the target source
     * id from the path.
     */
    private static final class PatchSourceEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;

        private final UndertowSourceStoreV2 delegate;

        private final Deserializer<PatchSourceRequest> deserializer;

        private final Serializer<PatchSourceResponse> serializer;

        PatchSourceEndpoint(UndertowRuntime runtime, UndertowSourceStoreV2 delegate) {
            this.runtime = runtime;
            this.delegate = delegate;

            this.deserializer = runtime.bodySerDe().deserializer(
                new TypeMarker<PatchSourceRequest>() {},
                this);

            this.serializer = runtime.bodySerDe().serializer(
                new TypeMarker<PatchSourceResponse>() {},
                this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The context is created before the path is parsed so that the sourceId argument
            // recorded below is tied to this exchange.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);

            PatchSourceRequest request = deserializer.deserialize(exchange);

            // Undertow's routing stores the matched template's placeholder values under this
            // attachment key; the "sourceId" key must equal the {sourceId} placeholder in
            // template(), or get returns null.
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // The raw path text is parsed as a resource identifier and only then wrapped as a
            // SourceId, so text that does not parse fails here, before the delegate is called.
            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);

            // SafeArg marks the id as safe to log, so it can be attached to this request's log
            // output.
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));

            PatchSourceResponse result = delegate.patchSource(authHeader, sourceId, request);

            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.PUT;
        }

        @Override
        public String template() {
            return "/source-store/v2/sources/{sourceId}";
        }

        @Override
        public String serviceName() {
            return "SourceStoreV2";
        }

        @Override
        public String name() {
            return "patchSource";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * This GET route takes no body, so it holds only a response serializer and no deserializer.
     */
    private static final class GetRuntimePlatformEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;

        private final UndertowSourceStoreV2 delegate;

        private final Serializer<RuntimePlatformResponse> serializer;

        GetRuntimePlatformEndpoint(UndertowRuntime runtime, UndertowSourceStoreV2 delegate) {
            this.runtime = runtime;
            this.delegate = delegate;

            this.serializer = runtime.bodySerDe().serializer(
                new TypeMarker<RuntimePlatformResponse>() {},
                this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);

            // Same parsing as in PatchSourceEndpoint, but this template uses the singular "source"
            // segment; the key still has to match the {sourceId} placeholder.
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);

            requestContext.requestArg(SafeArg.of("sourceId", sourceId));

            RuntimePlatformResponse result = delegate.getRuntimePlatform(authHeader, sourceId);

            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/source-store/v2/source/{sourceId}/runtimePlatform";
        }

        @Override
        public String serviceName() {
            return "SourceStoreV2";
        }

        @Override
        public String name() {
            return "getRuntimePlatform";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * The bulk route carries its ids in the POST body rather than the path, so it reads no path
     * parameters, creates no request context and records no argument.
     */
    private static final class BulkGetRuntimePlatformsEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;

        private final UndertowSourceStoreV2 delegate;

        private final Deserializer<Set<SourceId>> deserializer;

        private final Serializer<Map<SourceId, RuntimePlatformResponse>> serializer;

        BulkGetRuntimePlatformsEndpoint(UndertowRuntime runtime, UndertowSourceStoreV2 delegate) {
            this.runtime = runtime;
            this.delegate = delegate;

            this.deserializer = runtime.bodySerDe().deserializer(
                new TypeMarker<Set<SourceId>>() {},
                this);

            this.serializer = runtime.bodySerDe().serializer(
                new TypeMarker<Map<SourceId, RuntimePlatformResponse>>() {},
                this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);

            Set<SourceId> sourceIds = deserializer.deserialize(exchange);

            // The returned map, keyed by SourceId, is serialized as is; which requested ids appear
            // in it is decided by the delegate.
            Map<SourceId, RuntimePlatformResponse> result = delegate.bulkGetRuntimePlatforms(authHeader, sourceIds);

            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/source-store/v2/sources/runtime-platform/bulk";
        }

        @Override
        public String serviceName() {
            return "SourceStoreV2";
        }

        @Override
        public String name() {
            return "bulkGetRuntimePlatforms";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * This route takes two path parameters and no body: the source and the agent that the secrets
     * are encrypted for.
     */
    private static final class GetEncryptedSourceSecretsEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;

        private final UndertowSourceStoreV2 delegate;

        private final Serializer<Map<SecretName, EncryptedSecretValue>> serializer;

        GetEncryptedSourceSecretsEndpoint(UndertowRuntime runtime, UndertowSourceStoreV2 delegate) {
            this.runtime = runtime;
            this.delegate = delegate;

            this.serializer = runtime.bodySerDe().serializer(
                new TypeMarker<Map<SecretName, EncryptedSecretValue>>() {},
                this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);

            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);

            requestContext.requestArg(SafeArg.of("sourceId", sourceId));

            // Example: for /source-store/v2/source/S/encryptedSecrets/A, pathParams holds
            // sourceId=S and agentId=A; S goes through deserializeRid, while A is read as a plain
            // string and passed to AgentId.valueOf. Only the source id is recorded as a request
            // argument.
            AgentId agentId = AgentId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("agentId")));

            Map<SecretName, EncryptedSecretValue> result = delegate.getEncryptedSourceSecrets(authHeader, sourceId, agentId);

            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            // Both placeholder names must match the keys read in handleRequest, "sourceId" and
            // "agentId", for the path values to be found.
            return "/source-store/v2/source/{sourceId}/encryptedSecrets/{agentId}";
        }

        @Override
        public String serviceName() {
            return "SourceStoreV2";
        }

        @Override
        public String name() {
            return "getEncryptedSourceSecrets";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
