/*
 * Exposes an UndertowSourceStore over HTTP by turning each of its operations into an Undertow
 * route with a fixed method, path template and name. Every nested endpoint class follows the same
 * steps in its handler. It reads the caller's auth header, may create a request context, decodes a
 * body and/or path parameters, calls one delegate method, and then either serializes the returned
 * value or sets 204 when the operation returns nothing. Serializers and deserializers are built
 * once, in each endpoint's constructor, from the runtime passed to endpoints(), and are then
 * reused for every request. The only shared state is the final runtime and delegate references, so
 * no route can exist until endpoints() has been called with a runtime.
 */
package com.palantir.magritte.store.source.api;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.RequestContext;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.foundry.credential.api.Credential;
import com.palantir.logsafe.SafeArg;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.network.egress.api.NetworkEgressPolicyId;
import com.palantir.magritte.resource.metadata.DisplayOptions;
import com.palantir.magritte.resource.metadata.ResourceMetadata;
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
import java.util.Optional;
import java.util.Set;

/**
 * A single UndertowService that holds the store implementation and hands it to every endpoint
 * object it builds. All routing, decoding and encoding happens in the nested classes, not here.
 */
public final class SourceStoreEndpoints implements UndertowService {
    /**
     * The store every endpoint forwards to. It is this service's only instance state, and the same
     * reference is given to each endpoint built by endpoints().
     */
    private final UndertowSourceStore delegate;

    /**
     * Private, so instances are created only through of(), which exposes the result as an
     * UndertowService.
     */
    private SourceStoreEndpoints(UndertowSourceStore delegate) {
        this.delegate = delegate;
    }

    /**
     * Wraps the given store without checking it. A null delegate is stored as-is and only fails
     * when a handler first calls a method on it.
     */
    public static UndertowService of(UndertowSourceStore delegate) {
        return new SourceStoreEndpoints(delegate);
    }

    /**
     * Builds new endpoint objects on each call. Each object derives its own serializers from the
     * runtime passed here, so endpoints from different calls share the delegate but not their
     * serializers.
     */
    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Order in this list is only registration order. A route is told apart by method plus
        // template, so pairs that share a template, such as GET and PUT on
        // /source/{sourceId}/config or PUT and DELETE on /source/{sourceId}, depend on keeping
        // distinct methods.
        return ImmutableList.of(
                new GetAllSourceIdsEndpoint(runtime, delegate),
                new MigrateToCompassEndpoint(runtime, delegate),
                new CompassMigrationStatusEndpoint(runtime, delegate),
                new GetSourcesForAgentsEndpoint(runtime, delegate),
                new GetSourcesByTypeEndpoint(runtime, delegate),
                new GetSourceDescriptionsEndpoint(runtime, delegate),
                new GetSourceDescriptionEndpoint(runtime, delegate),
                new BulkGetSourceDescriptionEndpoint(runtime, delegate),
                new GetSourceConfigsEndpoint(runtime, delegate),
                new GetSourceConfigEndpoint(runtime, delegate),
                new GetSourceConfigWithPlaintextSecretValuesEndpoint(runtime, delegate),
                new BulkGetSourceConfigEndpoint(runtime, delegate),
                new BulkGetSourceApiNamesEndpoint(runtime, delegate),
                new GetSourceConfigWithEncryptedValuesEndpoint(runtime, delegate),
                new UpdateSourceEndpoint(runtime, delegate),
                new UpdateSourceApiNameEndpoint(runtime, delegate),
                new UpdateSourceConfigEndpoint(runtime, delegate),
                new UpdateSourceDescriptionEndpoint(runtime, delegate),
                new UpdateSourceDisplayOptionsEndpoint(runtime, delegate),
                new DeleteSourceEndpoint(runtime, delegate),
                new AddSourceV2Endpoint(runtime, delegate),
                new AddSourceV3Endpoint(runtime, delegate),
                new DeleteAgentAssignmentEndpoint(runtime, delegate),
                new BulkGetAssignedAgentsEndpoint(runtime, delegate),
                new GetAssignedAgentsEndpoint(runtime, delegate),
                new BulkGetAssignedPcloudAgentsEndpoint(runtime, delegate),
                new GetAssignedPcloudAgentsEndpoint(runtime, delegate),
                new GetRecommendedAgentForSourceEndpoint(runtime, delegate),
                new DeprecatedGetRuntimePlatformEndpoint(runtime, delegate),
                new GetRuntimePlatformEndpoint(runtime, delegate),
                new BulkGetRuntimePlatformsEndpoint(runtime, delegate),
                new SetRuntimePlatformEndpoint(runtime, delegate),
                new GetMetadataEndpoint(runtime, delegate),
                new UpdateRuntimePlatformEndpoint(runtime, delegate),
                new GetSourcesThatImportEgressPoliciesEndpoint(runtime, delegate),
                new BulkExtendAgentRuntimeEndpoint(runtime, delegate));
    }

    /**
     * GET with no body and no path parameters. It returns the set of source ids the delegate
     * produces from the caller's auth header alone.
     */
    private static final class GetAllSourceIdsEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        /**
         * Created once in the constructor and reused across requests, so handling a request
         * involves no type lookup.
         */
        private final Serializer<Set<SourceId>> serializer;

        GetAllSourceIdsEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The empty anonymous TypeMarker subclass keeps the full generic type Set<SourceId> at
            // runtime, which erasure would otherwise drop. The endpoint itself is passed so the
            // serializer is built for this route.
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<Set<SourceId>>() { }, this);
        }

        /**
         * This handler creates no request context because it has no path argument to record.
         */
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // Read before anything else, so the delegate always receives the caller's credentials
            // together with the request.
            AuthHeader authHeader = runtime.auth().header(exchange);
            Set<SourceId> result = delegate.getAllSourceIds(authHeader);
            // Writes the set as the response body. The status is never set here, so it stays at
            // Undertow's default of 200.
            serializer.serialize(result, exchange);
        }

        @Override public HttpString method() {
            return Methods.GET;
        }

        @Override public String template() {
            return "/source-store/sources/rids";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "getAllSourceIds";
        }

        @Override public HttpHandler handler() {
            return this;
        }

        /**
         * This is metadata only: the route is still registered and still calls the delegate. The
         * text tells clients which mechanism replaces it.
         */
        @Override public Optional<String> deprecated() {
            return Optional.of("Should not be used. Use compass search instead.");
        }
    }

    /**
     * PUT with a MigrateSourceRequest body and the source id in the path. It replies 204 with no
     * body once the delegate returns.
     */
    private static final class MigrateToCompassEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        /**
         * Only a deserializer is needed, because the delegate method returns nothing and the
         * response has no body.
         */
        private final Deserializer<MigrateSourceRequest> deserializer;

        MigrateToCompassEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<MigrateSourceRequest>() { }, this);
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // Creates the per-exchange context that the parsed sourceId is later attached to as a
            // loggable argument.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            // The body is decoded before the path is parsed. If decoding throws, neither the
            // sourceId argument nor the delegate call happens.
            MigrateSourceRequest request = deserializer.deserialize(exchange);
            // Undertow attaches these parameters when the request matches template(). Each key
            // equals a placeholder name in that template.
            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();

            // The key sourceId must match the {sourceId} placeholder in template(). Renaming one
            // without the other makes get() return null before the identifier is parsed.
            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            // Wraps the parsed identifier in the typed id that the delegate expects.
            SourceId sourceId = SourceId.of(sourceIdRaw);
            // Recorded as a safe argument so the id may appear in request logs. It is attached
            // only after parsing succeeds.
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            delegate.migrateToCompass(authHeader, sourceId, request);
            // Set only after the delegate returns normally. An exception from the delegate
            // propagates and skips this line.
            exchange.setStatusCode(204);
        }

        @Override public HttpString method() {
            return Methods.PUT;
        }

        @Override public String template() {
            // The literal migrate segment follows the placeholder, so this route cannot collide
            // with the literal migration/status route below.
            return "/source-store/source/{sourceId}/migrate";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "migrateToCompass";
        }

        @Override public HttpHandler handler() {
            return this;
        }

        /**
         * Still dispatches to the delegate. The message only signals to clients that the operation
         * is obsolete.
         */
        @Override public Optional<String> deprecated() {
            return Optional.of("All sources should be already migrated to Compass.");
        }
    }

    /**
     * GET that takes nothing but the auth header and returns one SourceMigrationStatusResponse
     * object.
     */
    private static final class CompassMigrationStatusEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        private final Serializer<SourceMigrationStatusResponse> serializer;

        CompassMigrationStatusEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<SourceMigrationStatusResponse>() { }, this);
        }

        /**
         * No request context is created, since no path argument exists to attach.
         */
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            SourceMigrationStatusResponse result = delegate.compassMigrationStatus(authHeader);
            // Status stays at the default 200 because only the body is written.
            serializer.serialize(result, exchange);
        }

        @Override public HttpString method() {
            return Methods.GET;
        }

        @Override public String template() {
            // Here migration occupies the position that other routes give to {sourceId}. The final
            // segment, status, is unique among routes of this shape, which keeps the match
            // unambiguous.
            return "/source-store/source/migration/status";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "compassMigrationStatus";
        }

        @Override public HttpHandler handler() {
            return this;
        }

        /**
         * Same deprecation text as the migrate route. Both routes still run normally.
         */
        @Override public Optional<String> deprecated() {
            return Optional.of("All sources should be already migrated to Compass.");
        }
    }

    /**
     * POST because the input, a set of agent ids, travels as the JSON body. The response maps each
     * agent id to the source ids the delegate associates with it.
     */
    private static final class GetSourcesForAgentsEndpoint implements HttpHandler, Endpoint {
        /**
         * Tag strings exposed through tags(). This class never reads them itself; they are
         * metadata for whatever consumes endpoint tags.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of(
                "server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        /**
         * Reads the whole body as the set itself, with no wrapping object around it.
         */
        private final Deserializer<Set<AgentId>> deserializer;
        private final Serializer<Map<AgentId, Set<SourceId>>> serializer;

        GetSourcesForAgentsEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<Set<AgentId>>() { }, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<Map<AgentId, Set<SourceId>>>() { }, this);
        }

        /**
         * Returns the same immutable set on every call, so callers cannot alter this endpoint's
         * tags.
         */
        @Override public Set<String> tags() {
            return TAGS;
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // Only the auth header and the body feed the delegate. With no path parameters, no
            // request context is created.
            AuthHeader authHeader = runtime.auth().header(exchange);
            Set<AgentId> agentIds = deserializer.deserialize(exchange);
            // The map is serialized exactly as the delegate returns it. This handler neither
            // filters nor fills in agents.
            Map<AgentId, Set<SourceId>> result = delegate.getSourcesForAgents(authHeader, agentIds);
            serializer.serialize(result, exchange);
        }

        @Override public HttpString method() {
            return Methods.POST;
        }

        @Override public String template() {
            // Shares the /source-store/sources/agents prefix with the POST bulk route for assigned
            // agents. That route has a further bulk segment, so the two do not overlap.
            return "/source-store/sources/agents";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "getSourcesForAgents";
        }

        @Override public HttpHandler handler() {
            return this;
        }
    }

    /**
     * GET returning a map from source type to source ids, built by the delegate from the auth
     * header alone.
     */
    private static final class GetSourcesByTypeEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        private final Serializer<Map<SourceType, Set<SourceId>>> serializer;

        GetSourcesByTypeEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The anonymous marker keeps the nested generic map type, so the map keys and the sets
            // of ids are encoded with their proper types.
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<Map<SourceType, Set<SourceId>>>() { }, this);
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // No arguments besides credentials: which sources are grouped, and under which types,
            // is decided entirely by the delegate.
            Map<SourceType, Set<SourceId>> result = delegate.getSourcesByType(authHeader);
            serializer.serialize(result, exchange);
        }

        @Override public HttpString method() {
            return Methods.GET;
        }

        @Override public String template() {
            return "/source-store/sources/types";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "getSourcesByType";
        }

        @Override public HttpHandler handler() {
            return this;
        }

        /**
         * Deprecated with the same replacement text as getAllSourceIds. Both remain callable.
         */
        @Override public Optional<String> deprecated() {
            return Optional.of("Should not be used. Use compass search instead.");
        }
    }

    /**
     * GET returning descriptions for whatever sources the delegate selects, keyed by source id.
     * The client cannot narrow the request.
     */
    private static final class GetSourceDescriptionsEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        private final Serializer<Map<SourceId, DisplayedSourceDescription>> serializer;

        GetSourceDescriptionsEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<Map<SourceId, DisplayedSourceDescription>>() { }, this);
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The delegate receives only the auth header, so the map's size is set entirely on the
            // server side.
            Map<SourceId, DisplayedSourceDescription> result = delegate.getSourceDescriptions(authHeader);
            serializer.serialize(result, exchange);
        }

        @Override public HttpString method() {
            return Methods.GET;
        }

        @Override public String template() {
            return "/source-store/sources/descriptions";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "getSourceDescriptions";
        }

        @Override public HttpHandler handler() {
            return this;
        }

        /**
         * Points clients to the bulk POST variant, where they name the ids they want.
         */
        @Override public Optional<String> deprecated() {
            return Optional.of("Use bulkGetSourceDescription");
        }
    }

    /**
     * GET for one source's description, with the id taken from the path. It shares its template
     * with the PUT description route.
     */
    private static final class GetSourceDescriptionEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        private final Serializer<DisplayedSourceDescription> serializer;

        GetSourceDescriptionEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<DisplayedSourceDescription>() { }, this);
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // Created before the id is parsed so the parsed value can be attached to this
            // exchange's context.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();

            // Parsing happens after the context is created but before the delegate call. If
            // parsing throws, the delegate is not reached.
            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            // Attached before the delegate call, so the id is on the context even if the delegate
            // then throws.
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            DisplayedSourceDescription result = delegate.getSourceDescription(authHeader, sourceId);
            // A successful call always writes a body with the default status 200. Unlike
            // getRecommendedAgentForSource, there is no 204 branch.
            serializer.serialize(result, exchange);
        }

        @Override public HttpString method() {
            return Methods.GET;
        }

        @Override public String template() {
            // Same template as updateSourceDescription. Only the GET method separates this route
            // from that PUT.
            return "/source-store/source/{sourceId}/description";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "getSourceDescription";
        }

        @Override public HttpHandler handler() {
            return this;
        }
    }

    /**
     * POST taking a set of source ids as the body and returning their descriptions keyed by id. It
     * is the replacement named by getSourceDescriptions.
     */
    private static final class BulkGetSourceDescriptionEndpoint implements HttpHandler, Endpoint {
        private static final ImmutableSet<String> TAGS = ImmutableSet.of(
                "server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        private final Deserializer<Set<SourceId>> deserializer;
        private final Serializer<Map<SourceId, DisplayedSourceDescription>> serializer;

        BulkGetSourceDescriptionEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The set of ids is the entire request body.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<Set<SourceId>>() { }, this);
            // The response uses the same map type as getSourceDescriptions, so clients can read
            // both routes with one decoder.
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<Map<SourceId, DisplayedSourceDescription>>() { }, this);
        }

        /**
         * This route carries the size tag as route metadata.
         */
        @Override public Set<String> tags() {
            return TAGS;
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            Set<SourceId> sourceIds = deserializer.deserialize(exchange);
            // Which requested ids appear as keys in the result is decided by the delegate; this
            // handler forwards the map unchanged.
            Map<SourceId, DisplayedSourceDescription> result = delegate.bulkGetSourceDescription(authHeader, sourceIds);
            serializer.serialize(result, exchange);
        }

        @Override public HttpString method() {
            return Methods.POST;
        }

        @Override public String template() {
            // The literal bulk segment keeps this path apart from the single-source description
            // route, which lives under /source/ rather than /sources/.
            return "/source-store/sources/description/bulk";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "bulkGetSourceDescription";
        }

        @Override public HttpHandler handler() {
            return this;
        }
    }

    /**
     * GET on the bare /source-store/sources path that returns a config for every source the
     * delegate returns, keyed by id.
     */
    private static final class GetSourceConfigsEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        private final Serializer<Map<SourceId, SourceConfig>> serializer;

        GetSourceConfigsEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<Map<SourceId, SourceConfig>>() { }, this);
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // No filter is passed beyond the auth header.
            Map<SourceId, SourceConfig> result = delegate.getSourceConfigs(authHeader);
            serializer.serialize(result, exchange);
        }

        @Override public HttpString method() {
            return Methods.GET;
        }

        @Override public String template() {
            // The shortest template in this service. Every other /sources/ route adds at least one
            // literal segment after it.
            return "/source-store/sources";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "getSourceConfigs";
        }

        @Override public HttpHandler handler() {
            return this;
        }

        /**
         * Directs clients to the bulk config route, which takes explicit ids.
         */
        @Override public Optional<String> deprecated() {
            return Optional.of("Use bulkGetSourceConfigs");
        }
    }

    /**
     * GET for one source's config, identified by the {sourceId} path segment.
     */
    private static final class GetSourceConfigEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        private final Serializer<SourceConfig> serializer;

        GetSourceConfigEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<SourceConfig>() { }, this);
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The context is created before the path is read so the parsed id can be attached to
            // it.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();

            // Reads the id from the same placeholder name used in template(). The two must stay in
            // sync.
            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            // The same SourceConfig type is accepted by the PUT on this template. A config read
            // here can be sent back unchanged through updateSourceConfig.
            SourceConfig result = delegate.getSourceConfig(authHeader, sourceId);
            serializer.serialize(result, exchange);
        }

        @Override public HttpString method() {
            return Methods.GET;
        }

        @Override public String template() {
            // Also used by updateSourceConfig with PUT, and by getSourceConfigWithEncryptedValues
            // with an extra {agentId} segment.
            return "/source-store/source/{sourceId}/config";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "getSourceConfig";
        }

        @Override public HttpHandler handler() {
            return this;
        }
    }

    /**
     * POST that returns one source's config, taking an optional credential in the body and the
     * source id in the path.
     */
    private static final class GetSourceConfigWithPlaintextSecretValuesEndpoint implements HttpHandler, Endpoint {
        /**
         * Size tag only. Unlike the deprecated routes, it has no deprecated-for-removal tag.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of(
                "server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        /**
         * The body is decoded as an Optional, so the delegate receives either a credential or an
         * empty Optional and must handle both.
         */
        private final Deserializer<Optional<Credential>> deserializer;
        private final Serializer<SourceConfig> serializer;

        /**
         * Builds both directions of serialization because this route reads a body and writes one.
         */
        GetSourceConfigWithPlaintextSecretValuesEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<Optional<Credential>>() { }, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<SourceConfig>() { }, this);
        }

        @Override public Set<String> tags() {
            return TAGS;
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            // The credential is decoded before the path is parsed. If decoding throws, no sourceId
            // argument is recorded and the delegate is not called.
            Optional<Credential> credential = deserializer.deserialize(exchange);
            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();

            // The id comes from the path, not the body, so the body carries only the optional
            // credential.
            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            // Only the id is recorded as a request argument. The credential is never attached to
            // the context here.
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            // The credential is passed through exactly as decoded; this handler neither inspects
            // nor logs it.
            SourceConfig result = delegate.getSourceConfigWithPlaintextSecretValues(authHeader, sourceId, credential);
            serializer.serialize(result, exchange);
        }

        @Override public HttpString method() {
            // POST rather than GET so that a request body can be sent.
            return Methods.POST;
        }

        @Override public String template() {
            // The literal v2 segment and operation name follow {sourceId}, so this route does not
            // overlap the shorter config routes.
            return "/source-store/source/{sourceId}/v2/getSourceConfigWithPlaintextSecretValues";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "getSourceConfigWithPlaintextSecretValues";
        }

        @Override public HttpHandler handler() {
            return this;
        }
    }

    /**
     * POST taking a set of source ids and returning their configs keyed by id. This replaces the
     * unfiltered getSourceConfigs.
     */
    private static final class BulkGetSourceConfigEndpoint implements HttpHandler, Endpoint {
        private static final ImmutableSet<String> TAGS = ImmutableSet.of(
                "server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        private final Deserializer<Set<SourceId>> deserializer;
        private final Serializer<Map<SourceId, SourceConfig>> serializer;

        BulkGetSourceConfigEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The request body is the set itself, with no wrapper.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<Set<SourceId>>() { }, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<Map<SourceId, SourceConfig>>() { }, this);
        }

        @Override public Set<String> tags() {
            return TAGS;
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            Set<SourceId> sourceIds = deserializer.deserialize(exchange);
            // The delegate decides how requested ids map to entries in the result. This handler
            // adds or removes nothing.
            Map<SourceId, SourceConfig> result = delegate.bulkGetSourceConfig(authHeader, sourceIds);
            serializer.serialize(result, exchange);
        }

        @Override public HttpString method() {
            return Methods.POST;
        }

        @Override public String template() {
            // Lives under /sources/config/bulk, separate from the single-source
            // /source/{sourceId}/config routes.
            return "/source-store/sources/config/bulk";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "bulkGetSourceConfig";
        }

        @Override public HttpHandler handler() {
            return this;
        }
    }

    /**
     * POST taking a set of source ids and returning, for each, a GetSourceApiNameResponse keyed by
     * id.
     */
    private static final class BulkGetSourceApiNamesEndpoint implements HttpHandler, Endpoint {
        private static final ImmutableSet<String> TAGS = ImmutableSet.of(
                "server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        private final Deserializer<Set<SourceId>> deserializer;
        private final Serializer<Map<SourceId, GetSourceApiNameResponse>> serializer;

        BulkGetSourceApiNamesEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<Set<SourceId>>() { }, this);
            // Each map value is a response object rather than a bare name, so the per-source shape
            // is whatever that type defines.
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<Map<SourceId, GetSourceApiNameResponse>>() { }, this);
        }

        @Override public Set<String> tags() {
            return TAGS;
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            Set<SourceId> sourceIds = deserializer.deserialize(exchange);
            // The result is forwarded unchanged. No entries are added for ids the delegate leaves
            // out.
            Map<SourceId, GetSourceApiNameResponse> result = delegate.bulkGetSourceApiNames(authHeader, sourceIds);
            serializer.serialize(result, exchange);
        }

        @Override public HttpString method() {
            return Methods.POST;
        }

        @Override public String template() {
            // Bulk read counterpart of the PUT /source/{sourceId}/api-name route.
            return "/source-store/sources/api-names/bulk";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "bulkGetSourceApiNames";
        }

        @Override public HttpHandler handler() {
            return this;
        }
    }

    /**
     * GET with two path parameters, a source id and an agent id, returning a SourceConfig produced
     * for that pair.
     */
    private static final class GetSourceConfigWithEncryptedValuesEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        private final Serializer<SourceConfig> serializer;

        GetSourceConfigWithEncryptedValuesEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<SourceConfig>() { }, this);
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The context is created before either path parameter is parsed.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();

            // The source id is parsed as a resource identifier, while the agent id below is read
            // as a plain string. The two placeholders are decoded differently.
            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            // Recorded before the agent id is read, so a failure while decoding the agent id still
            // leaves the source id on the context.
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            // Decodes the raw segment as a string and wraps it with AgentId.valueOf. The agent id
            // is not added to the request context.
            AgentId agentId = AgentId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("agentId")));
            // Both ids are passed in path order: source, then agent.
            SourceConfig result = delegate.getSourceConfigWithEncryptedValues(authHeader, sourceId, agentId);
            serializer.serialize(result, exchange);
        }

        @Override public HttpString method() {
            return Methods.GET;
        }

        @Override public String template() {
            // One segment longer than /source/{sourceId}/config, so a GET on the shorter path
            // never reaches this handler.
            return "/source-store/source/{sourceId}/config/{agentId}";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "getSourceConfigWithEncryptedValues";
        }

        @Override public HttpHandler handler() {
            return this;
        }
    }

    /**
     * PUT that replaces a source with the SourceData body at the path's source id. It replies 204.
     */
    private static final class UpdateSourceEndpoint implements HttpHandler, Endpoint {
        private static final ImmutableSet<String> TAGS = ImmutableSet.of(
                "server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        /**
         * Full source payload, as opposed to the narrower bodies used by the api-name, config,
         * description and display-options routes.
         */
        private final Deserializer<SourceData> deserializer;

        UpdateSourceEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<SourceData>() { }, this);
        }

        @Override public Set<String> tags() {
            return TAGS;
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            // The body is decoded first. If that throws, path parsing, argument recording and the
            // delegate call are all skipped.
            SourceData source = deserializer.deserialize(exchange);
            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();

            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            // The whole SourceData object is handed over; this handler does no partial merge
            // itself.
            delegate.updateSource(authHeader, sourceId, source);
            // Reached only if updateSource returns without throwing.
            exchange.setStatusCode(204);
        }

        @Override public HttpString method() {
            return Methods.PUT;
        }

        @Override public String template() {
            // Same template as deleteSource. PUT here versus DELETE there is the only difference
            // between the two routes.
            return "/source-store/source/{sourceId}";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "updateSource";
        }

        @Override public HttpHandler handler() {
            return this;
        }

        @Override public Optional<String> deprecated() {
            // Each line names a replacement for one kind of change. The newline characters are
            // part of the returned text.
            return Optional.of("Do not use. For upgrading:\n"
                    + "  - source name or description, use compass endpoint instead,\n"
                    + "  - source config, use `updateSourceConfig` instead,\n"
                    + "  - driver coordinates, use `ArtifactsDriverService` endpoints directly,\n"
                    + "  - source API name, use `updateSourceApiName` instead.\n");
        }
    }

    /**
     * PUT that sets one source's API name from a SourceApiName body. It replies 204.
     */
    private static final class UpdateSourceApiNameEndpoint implements HttpHandler, Endpoint {
        private static final ImmutableSet<String> TAGS = ImmutableSet.of(
                "server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        private final Deserializer<SourceApiName> deserializer;

        UpdateSourceApiNameEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Decodes the body as a SourceApiName value, not as a raw string.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<SourceApiName>() { }, this);
        }

        @Override public Set<String> tags() {
            return TAGS;
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            // Decoded before the path, so a malformed body stops the request before any id is
            // recorded.
            SourceApiName sourceApiName = deserializer.deserialize(exchange);
            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();

            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            // The delegate receives the new name together with the parsed id.
            delegate.updateSourceApiName(authHeader, sourceId, sourceApiName);
            exchange.setStatusCode(204);
        }

        @Override public HttpString method() {
            return Methods.PUT;
        }

        @Override public String template() {
            // Write counterpart to the bulk read route under /sources/api-names/bulk.
            return "/source-store/source/{sourceId}/api-name";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "updateSourceApiName";
        }

        @Override public HttpHandler handler() {
            return this;
        }
    }

    /**
     * PUT that stores a SourceConfig body for the path's source id. It replies 204.
     */
    private static final class UpdateSourceConfigEndpoint implements HttpHandler, Endpoint {
        private static final ImmutableSet<String> TAGS = ImmutableSet.of(
                "server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        private final Deserializer<SourceConfig> deserializer;

        UpdateSourceConfigEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Uses the same type that the GET on this template returns, so reading and writing a
            // config share one schema.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<SourceConfig>() { }, this);
        }

        @Override public Set<String> tags() {
            return TAGS;
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            // Decoded before the path. A body that cannot be decoded prevents the delegate call.
            SourceConfig sourceConfig = deserializer.deserialize(exchange);
            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();

            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            // Passes the config as decoded, with no validation in this handler.
            delegate.updateSourceConfig(authHeader, sourceId, sourceConfig);
            exchange.setStatusCode(204);
        }

        @Override public HttpString method() {
            return Methods.PUT;
        }

        @Override public String template() {
            // Shared with getSourceConfig. The PUT method is what routes requests here.
            return "/source-store/source/{sourceId}/config";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "updateSourceConfig";
        }

        @Override public HttpHandler handler() {
            return this;
        }
    }

    /**
     * PUT that sets one source's description from a string body. It replies 204.
     */
    private static final class UpdateSourceDescriptionEndpoint implements HttpHandler, Endpoint {
        /**
         * Carries only the deprecated-for-removal tag and not the size tag, which leaves this
         * route without the size metadata the other body routes have.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of(
                "deprecated-for-removal");

        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        /**
         * The string passes through the body deserializer like any other type, so clients send an
         * encoded string value, not raw text.
         */
        private final Deserializer<String> deserializer;

        UpdateSourceDescriptionEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<String>() { }, this);
        }

        @Override public Set<String> tags() {
            return TAGS;
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            // Decoded before the path. If it throws, nothing is recorded and the delegate is not
            // called.
            String sourceDescription = deserializer.deserialize(exchange);
            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();

            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            // The delegate receives the string exactly as decoded.
            delegate.updateSourceDescription(authHeader, sourceId, sourceDescription);
            exchange.setStatusCode(204);
        }

        @Override public HttpString method() {
            return Methods.PUT;
        }

        @Override public String template() {
            // Same template as getSourceDescription. PUT selects this handler.
            return "/source-store/source/{sourceId}/description";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "updateSourceDescription";
        }

        @Override public HttpHandler handler() {
            return this;
        }

        @Override public Optional<String> deprecated() {
            // The route still runs; the text points clients to another service for description
            // changes.
            return Optional.of("Do not use. Use compass endpoint instead");
        }
    }

    /**
     * PUT that stores DisplayOptions for the path's source id. It replies 204.
     */
    private static final class UpdateSourceDisplayOptionsEndpoint implements HttpHandler, Endpoint {
        private static final ImmutableSet<String> TAGS = ImmutableSet.of(
                "server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        private final Deserializer<DisplayOptions> deserializer;

        UpdateSourceDisplayOptionsEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // DisplayOptions comes from the resource metadata package rather than this API
            // package.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<DisplayOptions>() { }, this);
        }

        @Override public Set<String> tags() {
            return TAGS;
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            // The body is read before the path, as in the other update routes.
            DisplayOptions displayOptions = deserializer.deserialize(exchange);
            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();

            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            // Forwarded as decoded. No merging with existing options happens here.
            delegate.updateSourceDisplayOptions(authHeader, sourceId, displayOptions);
            exchange.setStatusCode(204);
        }

        @Override public HttpString method() {
            return Methods.PUT;
        }

        @Override public String template() {
            // Its own literal segment after {sourceId}, separate from the description and config
            // routes.
            return "/source-store/source/{sourceId}/display-options";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "updateSourceDisplayOptions";
        }

        @Override public HttpHandler handler() {
            return this;
        }

        @Override public Optional<String> deprecated() {
            // Deprecated without a named replacement, but still dispatches to the delegate.
            return Optional.of("Do not use. Add new endpoint instead");
        }
    }

    /**
     * DELETE with only the source id in the path. It has no body in either direction and replies
     * 204.
     */
    private static final class DeleteSourceEndpoint implements HttpHandler, Endpoint {
        private static final ImmutableSet<String> TAGS = ImmutableSet.of(
                "deprecated-for-removal");

        /**
         * No serializer fields, since neither request nor response has a body.
         */
        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;

        DeleteSourceEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override public Set<String> tags() {
            return TAGS;
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The context exists only so the parsed id can be attached as a safe argument.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();

            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            // The delegate receives just the credentials and the id.
            delegate.deleteSource(authHeader, sourceId);
            // Set only when the delete call returns normally.
            exchange.setStatusCode(204);
        }

        @Override public HttpString method() {
            return Methods.DELETE;
        }

        @Override public String template() {
            // Shares this template with updateSource. The DELETE method routes requests here.
            return "/source-store/source/{sourceId}";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "deleteSource";
        }

        @Override public HttpHandler handler() {
            return this;
        }

        @Override public Optional<String> deprecated() {
            return Optional.of("Do not use. Use compass endpoint instead");
        }
    }

    /**
     * POST that creates a source from an AddSourceRequestV2 body and returns the new SourceId.
     */
    private static final class AddSourceV2Endpoint implements HttpHandler, Endpoint {
        private static final ImmutableSet<String> TAGS = ImmutableSet.of(
                "server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        private final Deserializer<AddSourceRequestV2> deserializer;
        /**
         * The response body is the single id the delegate returns.
         */
        private final Serializer<SourceId> serializer;

        AddSourceV2Endpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<AddSourceRequestV2>() { }, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<SourceId>() { }, this);
        }

        @Override public Set<String> tags() {
            return TAGS;
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // No path parameters and no request context. The body is the only input besides
            // credentials.
            AddSourceRequestV2 addSourceRequestV2 = deserializer.deserialize(exchange);
            // The new id comes from the delegate; this handler neither generates nor checks it.
            SourceId result = delegate.addSourceV2(authHeader, addSourceRequestV2);
            serializer.serialize(result, exchange);
        }

        @Override public HttpString method() {
            return Methods.POST;
        }

        @Override public String template() {
            // The literal v2 segment sits where other routes have {sourceId}. Only the POST method
            // separates this route from PUT and DELETE on /source/{sourceId}.
            return "/source-store/source/v2";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "addSourceV2";
        }

        @Override public HttpHandler handler() {
            return this;
        }

        @Override public Optional<String> deprecated() {
            // Points clients to v3, whose request type differs. This route is still served.
            return Optional.of("Use addSourceV3 endpoint which makes it mandatory to specify a compass parent for the source");
        }
    }

    /**
     * POST that creates a source from an AddSourceRequestV3 body and returns the new SourceId. It
     * is the current creation route.
     */
    private static final class AddSourceV3Endpoint implements HttpHandler, Endpoint {
        private static final ImmutableSet<String> TAGS = ImmutableSet.of(
                "server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        private final Deserializer<AddSourceRequestV3> deserializer;
        private final Serializer<SourceId> serializer;

        AddSourceV3Endpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Only the request type differs from the v2 endpoint; the response type is the same.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<AddSourceRequestV3>() { }, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<SourceId>() { }, this);
        }

        @Override public Set<String> tags() {
            return TAGS;
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // Like v2, it reads only the body and credentials.
            AddSourceRequestV3 addSourceRequestV3 = deserializer.deserialize(exchange);
            // The id returned here is written as the response body with the default status 200.
            SourceId result = delegate.addSourceV3(authHeader, addSourceRequestV3);
            serializer.serialize(result, exchange);
        }

        @Override public HttpString method() {
            return Methods.POST;
        }

        @Override public String template() {
            // Same shape as the v2 template. The literal v3 segment keeps the two apart.
            return "/source-store/source/v3";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "addSourceV3";
        }

        @Override public HttpHandler handler() {
            return this;
        }
    }

    /**
     * DELETE that removes the link between a source and an agent, both named in the path. It
     * replies 204.
     */
    private static final class DeleteAgentAssignmentEndpoint implements HttpHandler, Endpoint {
        private static final ImmutableSet<String> TAGS = ImmutableSet.of(
                "deprecated-for-removal");

        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;

        DeleteAgentAssignmentEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override public Set<String> tags() {
            return TAGS;
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // Created before either path parameter is parsed.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();

            // The source id is parsed as a resource identifier and recorded; the agent id is
            // handled separately below.
            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            // The agent id is decoded as a plain string and wrapped with AgentId.valueOf. It is
            // not recorded on the request context.
            AgentId agentId = AgentId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("agentId")));
            // Ids are passed in path order: source, then agent.
            delegate.deleteAgentAssignment(authHeader, sourceId, agentId);
            // Written only if the delegate returns without throwing.
            exchange.setStatusCode(204);
        }

        @Override public HttpString method() {
            return Methods.DELETE;
        }

        @Override public String template() {
            // Uses singular agent with a placeholder, unlike the GET routes on /agents. The DELETE
            // method also separates it from getRecommendedAgentForSource.
            return "/source-store/source/{sourceId}/agent/{agentId}";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "deleteAgentAssignment";
        }

        @Override public HttpHandler handler() {
            return this;
        }

        @Override public Optional<String> deprecated() {
            // The replacement route named here is setRuntimePlatform in this same service.
            return Optional.of("Use setRuntimePlatform to update agent assignments");
        }
    }

    /**
     * POST taking a set of source ids and returning the agent ids assigned to each, keyed by
     * source.
     */
    private static final class BulkGetAssignedAgentsEndpoint implements HttpHandler, Endpoint {
        /**
         * Size tag only. Deprecation is signalled through deprecated() and not through a tag.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of(
                "server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        private final Deserializer<Set<SourceId>> deserializer;
        private final Serializer<Map<SourceId, Set<AgentId>>> serializer;

        BulkGetAssignedAgentsEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The body is the set of ids, with no wrapper.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<Set<SourceId>>() { }, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<Map<SourceId, Set<AgentId>>>() { }, this);
        }

        @Override public Set<String> tags() {
            return TAGS;
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            Set<SourceId> sourceIds = deserializer.deserialize(exchange);
            // The map is forwarded unchanged from the delegate.
            Map<SourceId, Set<AgentId>> result = delegate.bulkGetAssignedAgents(authHeader, sourceIds);
            serializer.serialize(result, exchange);
        }

        @Override public HttpString method() {
            return Methods.POST;
        }

        @Override public String template() {
            // The extra bulk segment separates this route from POST /sources/agents, which maps
            // agents to sources in the other direction.
            return "/source-store/sources/agents/bulk";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "bulkGetAssignedAgents";
        }

        @Override public HttpHandler handler() {
            return this;
        }

        @Override public Optional<String> deprecated() {
            // The replacement is in a different service, SourceStoreV2.
            return Optional.of("Use bulkGetRuntimePlatforms in SourceStoreV2");
        }
    }

    /**
     * GET for the set of agent ids assigned to one source, identified by the path.
     */
    private static final class GetAssignedAgentsEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        private final Serializer<Set<AgentId>> serializer;

        GetAssignedAgentsEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<Set<AgentId>>() { }, this);
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // Created before parsing so the id can be attached to this exchange.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();

            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            // An empty set is still serialized as a body with status 200. This route has no 204
            // branch.
            Set<AgentId> result = delegate.getAssignedAgents(authHeader, sourceId);
            serializer.serialize(result, exchange);
        }

        @Override public HttpString method() {
            return Methods.GET;
        }

        @Override public String template() {
            // Plural agents distinguishes it from the singular /agent route, which returns a
            // recommendation instead.
            return "/source-store/source/{sourceId}/agents";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "getAssignedAgents";
        }

        @Override public HttpHandler handler() {
            return this;
        }

        @Override public Optional<String> deprecated() {
            // Points clients to the single-source read in SourceStoreV2.
            return Optional.of("Use getRuntimePlatform in SourceStoreV2");
        }
    }

    /**
     * POST taking a set of source ids and returning a GetAssignedPcloudAgentsResponse per source.
     * It overrides neither tags() nor deprecated(), so both fall back to the Endpoint interface
     * defaults.
     */
    private static final class BulkGetAssignedPcloudAgentsEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        private final Deserializer<Set<SourceId>> deserializer;
        private final Serializer<Map<SourceId, GetAssignedPcloudAgentsResponse>> serializer;

        BulkGetAssignedPcloudAgentsEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The set of ids is read as the entire body.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<Set<SourceId>>() { }, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<Map<SourceId, GetAssignedPcloudAgentsResponse>>() { }, this);
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            Set<SourceId> sourceIds = deserializer.deserialize(exchange);
            // The result map is passed through exactly as the delegate returns it.
            Map<SourceId, GetAssignedPcloudAgentsResponse> result = delegate.bulkGetAssignedPcloudAgents(authHeader, sourceIds);
            serializer.serialize(result, exchange);
        }

        @Override public HttpString method() {
            return Methods.POST;
        }

        @Override public String template() {
            // Nested under /sources/agents/ with pcloud and bulk segments, so it does not overlap
            // the other agents routes.
            return "/source-store/sources/agents/pcloud/bulk";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "bulkGetAssignedPcloudAgents";
        }

        @Override public HttpHandler handler() {
            return this;
        }
    }

    /**
     * GET for one source's GetAssignedPcloudAgentsResponse, identified by the path.
     */
    private static final class GetAssignedPcloudAgentsEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        private final Serializer<GetAssignedPcloudAgentsResponse> serializer;

        GetAssignedPcloudAgentsEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<GetAssignedPcloudAgentsResponse>() { }, this);
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The context exists only to hold the parsed id as a safe argument.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();

            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            // Always serialized on success. The response type is a single object, not an Optional,
            // so there is no empty-result branch.
            GetAssignedPcloudAgentsResponse result = delegate.getAssignedPcloudAgents(authHeader, sourceId);
            serializer.serialize(result, exchange);
        }

        @Override public HttpString method() {
            return Methods.GET;
        }

        @Override public String template() {
            // Extends /source/{sourceId}/agents with a pcloud segment. The shorter GET does not
            // match it.
            return "/source-store/source/{sourceId}/agents/pcloud";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "getAssignedPcloudAgents";
        }

        @Override public HttpHandler handler() {
            return this;
        }
    }

    /**
     * GET that returns a recommended agent for one source, or no body at all when the delegate has
     * no recommendation.
     */
    private static final class GetRecommendedAgentForSourceEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        /**
         * Typed as Optional so the present branch can serialize the Optional as returned, without
         * unwrapping it first.
         */
        private final Serializer<Optional<AgentId>> serializer;

        GetRecommendedAgentForSourceEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<Optional<AgentId>>() { }, this);
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The context is created before the id is parsed, so the id can be recorded whichever
            // branch follows.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();

            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            // May be empty. That is an expected outcome here, not an error.
            Optional<AgentId> result = delegate.getRecommendedAgentForSource(authHeader, sourceId);
            // Picks the response by presence. For example, a delegate result of Optional.of(agent)
            // yields status 200 with the agent id as the body, while Optional.empty() yields 204
            // with no body.
            if (result.isPresent()) {
                serializer.serialize(result, exchange);
            } else {
                // The serializer is skipped entirely, so an empty result never produces a JSON
                // null or empty body with 200.
                exchange.setStatusCode(204);
            }
        }

        @Override public HttpString method() {
            return Methods.GET;
        }

        @Override public String template() {
            // Singular agent with no further segment. The DELETE on /agent/{agentId} has an extra
            // segment and a different method.
            return "/source-store/source/{sourceId}/agent";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "getRecommendedAgentForSource";
        }

        @Override public HttpHandler handler() {
            return this;
        }
    }

    /**
     * GET on the older runtime platform path that returns a RuntimePlatform object for the source
     * in the path.
     */
    private static final class DeprecatedGetRuntimePlatformEndpoint implements HttpHandler, Endpoint {
        /**
         * Tagged for removal in addition to its deprecated() message.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of(
                "deprecated-for-removal");

        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        private final Serializer<RuntimePlatform> serializer;

        DeprecatedGetRuntimePlatformEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Its response type differs from the v2 route's RuntimePlatformResponse, so the two
            // routes are not interchangeable for clients.
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<RuntimePlatform>() { }, this);
        }

        @Override public Set<String> tags() {
            return TAGS;
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // Follows the same path-parsing steps as the other single-source GET routes.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();

            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            // The handler serializes whatever this returns. Failures inside the delegate propagate
            // and no body is written.
            RuntimePlatform result = delegate.deprecatedGetRuntimePlatform(authHeader, sourceId);
            serializer.serialize(result, exchange);
        }

        @Override public HttpString method() {
            return Methods.GET;
        }

        @Override public String template() {
            // Same template as setRuntimePlatform. GET routes here and PUT routes there.
            return "/source-store/source/{sourceId}/runtimePlatform";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "deprecatedGetRuntimePlatform";
        }

        @Override public HttpHandler handler() {
            return this;
        }

        @Override public Optional<String> deprecated() {
            // The text describes the delegate's behaviour, which this handler neither checks nor
            // enforces; the call is still made.
            return Optional.of("Always throws; use SourceStoreV2::getRuntimePlatform instead");
        }
    }

    /**
     * GET on the v2 runtime platform path that returns a RuntimePlatformResponse for one source.
     */
    private static final class GetRuntimePlatformEndpoint implements HttpHandler, Endpoint {
        /**
         * Marked for removal even though its name is the non-deprecated one in this service.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of(
                "deprecated-for-removal");

        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        private final Serializer<RuntimePlatformResponse> serializer;

        GetRuntimePlatformEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<RuntimePlatformResponse>() { }, this);
        }

        @Override public Set<String> tags() {
            return TAGS;
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The context and safe id argument are handled as in the older route.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();

            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            // It calls a different delegate method from the older route, despite the two similar
            // paths.
            RuntimePlatformResponse result = delegate.getRuntimePlatform(authHeader, sourceId);
            serializer.serialize(result, exchange);
        }

        @Override public HttpString method() {
            return Methods.GET;
        }

        @Override public String template() {
            // The literal v2 segment after runtimePlatform separates it from both the older GET
            // and the PUT on the shorter path.
            return "/source-store/source/{sourceId}/runtimePlatform/v2";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "getRuntimePlatform";
        }

        @Override public HttpHandler handler() {
            return this;
        }

        @Override public Optional<String> deprecated() {
            // The replacement lives in SourceStoreV2.
            return Optional.of("Use SourceStoreV2::getRuntimePlatform instead");
        }
    }

    /**
     * POST taking a set of source ids and returning a RuntimePlatformResponse per source, keyed by
     * id.
     */
    private static final class BulkGetRuntimePlatformsEndpoint implements HttpHandler, Endpoint {
        /**
         * Carries both the removal tag and the size tag, the only endpoint here with two tags.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of(
                "deprecated-for-removal",
                "server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        private final Deserializer<Set<SourceId>> deserializer;
        private final Serializer<Map<SourceId, RuntimePlatformResponse>> serializer;

        BulkGetRuntimePlatformsEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The request body is the bare set of ids.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<Set<SourceId>>() { }, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<Map<SourceId, RuntimePlatformResponse>>() { }, this);
        }

        @Override public Set<String> tags() {
            return TAGS;
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            Set<SourceId> sourceIds = deserializer.deserialize(exchange);
            // The map is forwarded unchanged. The handler does not compare its keys with the
            // requested ids.
            Map<SourceId, RuntimePlatformResponse> result = delegate.bulkGetRuntimePlatforms(authHeader, sourceIds);
            serializer.serialize(result, exchange);
        }

        @Override public HttpString method() {
            return Methods.POST;
        }

        @Override public String template() {
            // Lives under /sources/, separate from the single-source runtimePlatform routes under
            // /source/{sourceId}/.
            return "/source-store/sources/runtime-platform/bulk";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "bulkGetRuntimePlatforms";
        }

        @Override public HttpHandler handler() {
            return this;
        }

        @Override public Optional<String> deprecated() {
            // As with the older single-source route, this message describes the delegate; this
            // handler still invokes it.
            return Optional.of("Always throws; use SourceStoreV2::bulkGetRuntimePlatforms instead");
        }
    }

    /**
     * PUT that sets the runtime platform of the path's source from a RuntimePlatformRequest body.
     * It replies 204.
     */
    private static final class SetRuntimePlatformEndpoint implements HttpHandler, Endpoint {
        private static final ImmutableSet<String> TAGS = ImmutableSet.of(
                "server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        /**
         * The request type differs from the RuntimePlatform type the GET on this template returns.
         */
        private final Deserializer<RuntimePlatformRequest> deserializer;

        SetRuntimePlatformEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<RuntimePlatformRequest>() { }, this);
        }

        @Override public Set<String> tags() {
            return TAGS;
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            // Decoded before the path. If it throws, the id is not recorded and the delegate is
            // not called.
            RuntimePlatformRequest runtimePlatform = deserializer.deserialize(exchange);
            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();

            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            // The delegate receives the decoded request together with the parsed id.
            delegate.setRuntimePlatform(authHeader, sourceId, runtimePlatform);
            // Set only after the delegate returns normally.
            exchange.setStatusCode(204);
        }

        @Override public HttpString method() {
            return Methods.PUT;
        }

        @Override public String template() {
            // Shares this template with deprecatedGetRuntimePlatform. PUT routes here.
            return "/source-store/source/{sourceId}/runtimePlatform";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "setRuntimePlatform";
        }

        @Override public HttpHandler handler() {
            return this;
        }
    }

    /**
     * POST that returns ResourceMetadata for a set of source ids sent as the body, keyed by id.
     * POST is used because the ids travel in the body.
     */
    private static final class GetMetadataEndpoint implements HttpHandler, Endpoint {
        private static final ImmutableSet<String> TAGS = ImmutableSet.of(
                "server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        private final Deserializer<Set<SourceId>> deserializer;
        private final Serializer<Map<SourceId, ResourceMetadata>> serializer;

        GetMetadataEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Reads the body as the set itself.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<Set<SourceId>>() { }, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<Map<SourceId, ResourceMetadata>>() { }, this);
        }

        @Override public Set<String> tags() {
            return TAGS;
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            Set<SourceId> sourceIds = deserializer.deserialize(exchange);
            // Entries come from the delegate as returned; ids it does not include are simply
            // absent from the response.
            Map<SourceId, ResourceMetadata> result = delegate.getMetadata(authHeader, sourceIds);
            serializer.serialize(result, exchange);
        }

        @Override public HttpString method() {
            return Methods.POST;
        }

        @Override public String template() {
            // A single literal segment under /sources/, distinct from the bulk and agents routes.
            return "/source-store/sources/metadata";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "getMetadata";
        }

        @Override public HttpHandler handler() {
            return this;
        }
    }

    /**
     * POST that applies an UpdateRuntimePlatformRequest to the path's source. It replies 204.
     */
    private static final class UpdateRuntimePlatformEndpoint implements HttpHandler, Endpoint {
        private static final ImmutableSet<String> TAGS = ImmutableSet.of(
                "server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        /**
         * A different request type from setRuntimePlatform's, so the two write routes take
         * different bodies.
         */
        private final Deserializer<UpdateRuntimePlatformRequest> deserializer;

        UpdateRuntimePlatformEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<UpdateRuntimePlatformRequest>() { }, this);
        }

        @Override public Set<String> tags() {
            return TAGS;
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            // Decoded before the path, matching the order used by the PUT routes.
            UpdateRuntimePlatformRequest updateRuntimePlatformRequest = deserializer.deserialize(exchange);
            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();

            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            // Passes the decoded request and the id. No result is returned or written.
            delegate.updateRuntimePlatform(authHeader, sourceId, updateRuntimePlatformRequest);
            exchange.setStatusCode(204);
        }

        @Override public HttpString method() {
            // POST, unlike setRuntimePlatform's PUT. The /update suffix also gives it its own
            // template.
            return Methods.POST;
        }

        @Override public String template() {
            return "/source-store/source/{sourceId}/runtimePlatform/update";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "updateRuntimePlatform";
        }

        @Override public HttpHandler handler() {
            return this;
        }
    }

    /**
     * POST taking a set of network egress policy ids and returning, for each, the source ids the
     * delegate links to it.
     */
    private static final class GetSourcesThatImportEgressPoliciesEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        private final Deserializer<Set<NetworkEgressPolicyId>> deserializer;
        private final Serializer<Map<NetworkEgressPolicyId, Set<SourceId>>> serializer;

        GetSourcesThatImportEgressPoliciesEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Policy ids come from the network egress package; the body is their bare set.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<Set<NetworkEgressPolicyId>>() { }, this);
            // Keys in the response are policy ids, not source ids, the reverse of most maps in
            // this service.
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<Map<NetworkEgressPolicyId, Set<SourceId>>>() { }, this);
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            Set<NetworkEgressPolicyId> policyIds = deserializer.deserialize(exchange);
            // The map is written exactly as the delegate returns it.
            Map<NetworkEgressPolicyId, Set<SourceId>> result = delegate.getSourcesThatImportEgressPolicies(authHeader, policyIds);
            serializer.serialize(result, exchange);
        }

        @Override public HttpString method() {
            return Methods.POST;
        }

        @Override public String template() {
            // Its own literal segment under /sources/, so it overlaps no other route.
            return "/source-store/sources/egress-policies";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "getSourcesThatImportEgressPolicies";
        }

        @Override public HttpHandler handler() {
            return this;
        }
    }

    /**
     * POST that passes an ExtendAgentRuntimeRequest to the delegate and replies 204. It has no
     * path parameters and no response body.
     */
    private static final class BulkExtendAgentRuntimeEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowSourceStore delegate;
        /**
         * Only a deserializer is built, because the delegate returns nothing.
         */
        private final Deserializer<ExtendAgentRuntimeRequest> deserializer;

        BulkExtendAgentRuntimeEndpoint(UndertowRuntime runtime, UndertowSourceStore delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<ExtendAgentRuntimeRequest>() { }, this);
        }

        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // Only credentials and the body are read, so no request context is created.
            AuthHeader authHeader = runtime.auth().header(exchange);
            ExtendAgentRuntimeRequest request = deserializer.deserialize(exchange);
            // Every source or agent the request covers is carried inside the body, not the path.
            delegate.bulkExtendAgentRuntime(authHeader, request);
            // Reached only when the bulk call returns normally.
            exchange.setStatusCode(204);
        }

        @Override public HttpString method() {
            return Methods.POST;
        }

        @Override public String template() {
            // The literal agent segment sits where other routes have {sourceId}. This template's
            // extra extend segment and POST method keep it apart from GET
            // /source/{sourceId}/agent.
            return "/source-store/source/agent/extend";
        }

        @Override public String serviceName() {
            return "SourceStore";
        }

        @Override public String name() {
            return "bulkExtendAgentRuntime";
        }

        @Override public HttpHandler handler() {
            return this;
        }
    }
}
