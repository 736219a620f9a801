/*
 * Describes each remote plugin-store operation as a Dialogue Endpoint. Each enum constant supplies
 * its URL path template, HTTP method, service name, operation name and a shared client version.
 * PluginServiceAsync passes every constant to an EndpointChannelFactory when it is built, and at
 * call time the library asks the constant to render the path from the request's path parameters.
 * Each variable segment name here must match the key the client puts for that operation (pluginId,
 * agentId or pluginFileName), or the path cannot be filled from the request.
 */
package com.palantir.magritte.store.plugin.api;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

/**
 * Every constant has its own body, so each is an anonymous subclass holding a private PathTemplate
 * that is built once when the enum class initializes and then reused for every request.
 */
enum DialoguePluginEndpoints implements Endpoint {
    /**
     * GET /plugin-store/plugins/rids, made only of fixed segments, so it needs no path parameters.
     */
    getAllPluginIds {
        private final PathTemplate pathTemplate =
                PathTemplate.builder().fixed("plugin-store").fixed("plugins").fixed("rids").build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            // fill writes the fixed segments in order and substitutes each variable segment from
            // params by name; this method is identical in every constant, and only the template
            // differs.
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "PluginService";
        }

        @Override
        public String endpointName() {
            return "getAllPluginIds";
        }

        @Override
        public String version() {
            // The static VERSION is declared after the constants and so is initialized after them,
            // but it is read here at call time, so callers outside class initialization see the
            // final value.
            return VERSION;
        }
    },
    /**
     * PUT /plugin-store/plugin/{pluginId}/migrate, with the one variable between fixed segments;
     * for example, pluginId p1 renders /plugin-store/plugin/p1/migrate.
     */
    migrateToCompass {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("plugin-store")
                .fixed("plugin")
                .variable("pluginId")
                .fixed("migrate")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.PUT;
        }

        @Override
        public String serviceName() {
            return "PluginService";
        }

        @Override
        public String endpointName() {
            return "migrateToCompass";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * GET /plugin-store/plugin/migration/status, where all four segments are fixed and no path
     * parameters are needed.
     */
    compassMigrationStatus {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("plugin-store")
                .fixed("plugin")
                .fixed("migration")
                .fixed("status")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "PluginService";
        }

        @Override
        public String endpointName() {
            return "compassMigrationStatus";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * POST /plugin-store/plugin/upload/{pluginFileName}, where the caller's file name becomes the
     * last path segment.
     */
    uploadPlugin {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("plugin-store")
                .fixed("plugin")
                .fixed("upload")
                .variable("pluginFileName")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "PluginService";
        }

        @Override
        public String endpointName() {
            return "uploadPlugin";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * Same as uploadPlugin but with a fixed v2 segment before the file name; for example, a.zip
     * renders /plugin-store/plugin/upload/v2/a.zip. The differing query parameters are set by the
     * client, not here.
     */
    uploadPluginV2 {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("plugin-store")
                .fixed("plugin")
                .fixed("upload")
                .fixed("v2")
                .variable("pluginFileName")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "PluginService";
        }

        @Override
        public String endpointName() {
            return "uploadPluginV2";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * DELETE /plugin-store/plugin/{pluginId}, which has the same segment shape as getMetadata's
     * /plugin-store/plugin/metadata; when pluginId is metadata, the two requests differ only in
     * HTTP method.
     */
    deletePlugin {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("plugin-store")
                .fixed("plugin")
                .variable("pluginId")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.DELETE;
        }

        @Override
        public String serviceName() {
            return "PluginService";
        }

        @Override
        public String endpointName() {
            return "deletePlugin";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * GET /plugin-store/plugins, the shortest path here, with no variables.
     */
    getPlugins {
        private final PathTemplate pathTemplate =
                PathTemplate.builder().fixed("plugin-store").fixed("plugins").build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "PluginService";
        }

        @Override
        public String endpointName() {
            return "getPlugins";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * GET /plugin-store/plugins/agent/{agentId}, under the plural plugins prefix, unlike the
     * per-plugin paths that start with plugin.
     */
    getAssignedPlugins {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("plugin-store")
                .fixed("plugins")
                .fixed("agent")
                .variable("agentId")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "PluginService";
        }

        @Override
        public String endpointName() {
            return "getAssignedPlugins";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * PUT on /plugin-store/plugin/{pluginId}/agent/{agentId}, the exact path deleteAgentAssignment
     * uses with DELETE, so only the HTTP method tells these two operations apart; both variables
     * must be present in params.
     */
    putAgentAssignment {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("plugin-store")
                .fixed("plugin")
                .variable("pluginId")
                .fixed("agent")
                .variable("agentId")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.PUT;
        }

        @Override
        public String serviceName() {
            return "PluginService";
        }

        @Override
        public String endpointName() {
            return "putAgentAssignment";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * DELETE on the same two-variable path as putAgentAssignment; for example, pluginId p1 and
     * agentId a1 render /plugin-store/plugin/p1/agent/a1.
     */
    deleteAgentAssignment {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("plugin-store")
                .fixed("plugin")
                .variable("pluginId")
                .fixed("agent")
                .variable("agentId")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.DELETE;
        }

        @Override
        public String serviceName() {
            return "PluginService";
        }

        @Override
        public String endpointName() {
            return "deleteAgentAssignment";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * GET /plugin-store/plugin/{pluginId}/agents, ending in the plural agents, whereas the
     * assignment paths end with agent followed by an id.
     */
    getAssignedAgents {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("plugin-store")
                .fixed("plugin")
                .variable("pluginId")
                .fixed("agents")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "PluginService";
        }

        @Override
        public String endpointName() {
            return "getAssignedAgents";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * Uses POST even though it returns data, since the client sends the set of requested ids in
     * the request body rather than in the path.
     */
    getMetadata {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("plugin-store")
                .fixed("plugin")
                .fixed("metadata")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "PluginService";
        }

        @Override
        public String endpointName() {
            return "getMetadata";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    /**
     * Taken from the Implementation-Version that Java reads for this class's package from its jar
     * manifest; when none is present, getImplementationVersion returns null and the fallback 0.0.0
     * is used.
     */
    private static final String VERSION =
            Optional.ofNullable(DialoguePluginEndpoints.class.getPackage().getImplementationVersion())
                    .orElse("0.0.0");
}
