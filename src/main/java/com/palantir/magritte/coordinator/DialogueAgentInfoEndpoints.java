/*
 * Lists every AgentInfoService operation as a Dialogue Endpoint constant. Each constant pairs its
 * own PathTemplate with an HTTP method, the service name, its endpoint name and a version string
 * they all share. A client hands a constant and a multimap of path parameters to Dialogue, which
 * calls renderPath to append the URL segments and uses httpMethod for the verb. Several constants
 * share a path and differ only by method, so the path and the verb together identify an operation.
 * Every pair here is distinct, and any edit to a path or method has to keep it so.
 */
package com.palantir.magritte.coordinator;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

/**
 * One constant per AgentInfoService operation;
 * the blocking and async clients both bind them.
 */
enum DialogueAgentInfoEndpoints implements Endpoint {
    /**
     * GET agents/rids. Both segments are fixed and there is no variable, so renderPath needs no
     * entries in params.
     */
    getAllAgentIds {
        // Each constant keeps its template in an instance field of its own body, built once when
        // the enum initializes, so a call only fills it.
        private final PathTemplate pathTemplate =
                PathTemplate.builder().fixed("agents").fixed("rids").build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            // Appends the template's segments to url in order: agents, then rids, giving
            // agents/rids under the client's base URL.
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            // serviceName is AgentInfoService for every constant, and each endpointName string
            // equals its constant's name(). Keep both in step when adding or renaming an
            // operation.
            return "AgentInfoService";
        }

        @Override
        public String endpointName() {
            return "getAllAgentIds";
        }

        @Override
        public String version() {
            // VERSION is read only when this is called, after class initialization has assigned
            // it, so declaring the field below the constants does no harm.
            return VERSION;
        }
    },
    /**
     * GET agents. bulkGetActiveAgents uses this same one-segment path with POST, so only the verb
     * tells the two apart.
     */
    getActiveAgents {
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("agents").build();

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
            return "AgentInfoService";
        }

        @Override
        public String endpointName() {
            return "getActiveAgents";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * POST on agents, the same path as getActiveAgents. Keeping this POST is what separates the
     * two operations.
     */
    bulkGetActiveAgents {
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("agents").build();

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
            return "AgentInfoService";
        }

        @Override
        public String endpointName() {
            return "bulkGetActiveAgents";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * PUT agent/{agentId}. The variable is named agentId, so params must hold that exact key. For
     * example, agentId=a renders agent/a.
     */
    updateAgent {
        private final PathTemplate pathTemplate =
                PathTemplate.builder().fixed("agent").variable("agentId").build();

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
            return "AgentInfoService";
        }

        @Override
        public String endpointName() {
            return "updateAgent";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * DELETE on agent/{agentId}, the same path as updateAgent, which is told apart only by the
     * verb.
     */
    deleteAgent {
        private final PathTemplate pathTemplate =
                PathTemplate.builder().fixed("agent").variable("agentId").build();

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
            return "AgentInfoService";
        }

        @Override
        public String endpointName() {
            return "deleteAgent";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * POST on the bare agent path with no variable segment. The other agent-rooted POSTs add a
     * fixed v2, or disable/enable after agentId.
     */
    createAgent {
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("agent").build();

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
            return "AgentInfoService";
        }

        @Override
        public String endpointName() {
            return "createAgent";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * POST agent/v2. Here v2 is a fixed literal, not a variable, so renderPath writes it unchanged
     * and reads nothing from params.
     */
    createAgentV2 {
        private final PathTemplate pathTemplate =
                PathTemplate.builder().fixed("agent").fixed("v2").build();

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
            return "AgentInfoService";
        }

        @Override
        public String endpointName() {
            return "createAgentV2";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * PUT agent/{agentId}/migrate. The variable sits between two fixed segments, so agentId=a
     * renders agent/a/migrate.
     */
    migrateToCompass {
        private final PathTemplate pathTemplate =
                PathTemplate.builder().fixed("agent").variable("agentId").fixed("migrate").build();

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
            return "AgentInfoService";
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
     * GET agent/migration/status. All three segments are fixed and there is no agentId, so the
     * path names no single agent.
     */
    compassMigrationStatus {
        private final PathTemplate pathTemplate =
                PathTemplate.builder().fixed("agent").fixed("migration").fixed("status").build();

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
            return "AgentInfoService";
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
     * PUT agent/public-key. Every segment is fixed and no agentId appears in the path.
     */
    updatePublicKey {
        private final PathTemplate pathTemplate =
                PathTemplate.builder().fixed("agent").fixed("public-key").build();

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
            return "AgentInfoService";
        }

        @Override
        public String endpointName() {
            return "updatePublicKey";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * POST agent/{agentId}/disable. enableAgent has the same shape and verb, and differs only in
     * its last literal segment.
     */
    disableAgent {
        private final PathTemplate pathTemplate =
                PathTemplate.builder().fixed("agent").variable("agentId").fixed("disable").build();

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
            return "AgentInfoService";
        }

        @Override
        public String endpointName() {
            return "disableAgent";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * POST agent/{agentId}/enable. This is the counterpart of disableAgent, with enable as the
     * trailing fixed segment.
     */
    enableAgent {
        private final PathTemplate pathTemplate =
                PathTemplate.builder().fixed("agent").variable("agentId").fixed("enable").build();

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
            return "AgentInfoService";
        }

        @Override
        public String endpointName() {
            return "enableAgent";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * PUT agent/versions, with two fixed segments and no variable.
     */
    updateAgentAndPluginVersions {
        private final PathTemplate pathTemplate =
                PathTemplate.builder().fixed("agent").fixed("versions").build();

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
            return "AgentInfoService";
        }

        @Override
        public String endpointName() {
            return "updateAgentAndPluginVersions";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * POST on agents/metadata. The verb is part of the request this endpoint sends, so it stays
     * POST even though the name reads like a query.
     */
    getMetadata {
        private final PathTemplate pathTemplate =
                PathTemplate.builder().fixed("agents").fixed("metadata").build();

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
            return "AgentInfoService";
        }

        @Override
        public String endpointName() {
            return "getMetadata";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * POST agents/identity. Both segments are fixed, so params contribute nothing to the path.
     */
    lookupAgentIdentity {
        private final PathTemplate pathTemplate =
                PathTemplate.builder().fixed("agents").fixed("identity").build();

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
            return "AgentInfoService";
        }

        @Override
        public String endpointName() {
            return "lookupAgentIdentity";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    onPremProxyEnabled {
        // The three fixed segments are set by separate builder calls, but they render the same as
        // a one-line chain: agent/on-prem-proxy/enabled.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("agent")
                .fixed("on-prem-proxy")
                .fixed("enabled")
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
            return "AgentInfoService";
        }

        @Override
        public String endpointName() {
            return "onPremProxyEnabled";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    // "0.0.0" when the package has no implementation version, e.g. when not run from a jar.
    private static final String VERSION = Optional.ofNullable(
                    DialogueAgentInfoEndpoints.class.getPackage().getImplementationVersion())
            .orElse("0.0.0");
}
