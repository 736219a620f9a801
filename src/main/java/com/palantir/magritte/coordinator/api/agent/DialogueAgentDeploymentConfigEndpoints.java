/*
 * Describes the two endpoints of AgentDeploymentConfigService that both client interfaces bind to.
 * Each constant supplies the service name, endpoint name, HTTP method and a path template that
 * renderPath fills from the request's path parameters. Both share VERSION, taken from the package
 * manifest.
 */
package com.palantir.magritte.coordinator.api.agent;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

/**
 * Package-private, so only code in this package, such as the two client interfaces, can reach it.
 */
enum DialogueAgentDeploymentConfigEndpoints implements Endpoint {
    updateAgentDeploymentConfig {
        @Override
        public String serviceName() {
            return "AgentDeploymentConfigService";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public String endpointName() {
            return "updateAgentDeploymentConfig";
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.PUT;
        }

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        // Built once per constant; fill places the "agentId" value between the fixed segments, so
        // agentId a1 renders agents/a1/deployment/config.
        private final PathTemplate pathTemplate = PathTemplate.builder()
            .fixed("agents")
            .variable("agentId")
            .fixed("deployment")
            .fixed("config")
            .build();
    },
    /**
     * Shares the path of the update endpoint; only the method and endpoint name tell them apart.
     */
    getAgentDeploymentConfig {
        @Override
        public String serviceName() {
            return "AgentDeploymentConfigService";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public String endpointName() {
            return "getAgentDeploymentConfig";
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        private final PathTemplate pathTemplate = PathTemplate.builder()
            .fixed("agents")
            .variable("agentId")
            .fixed("deployment")
            .fixed("config")
            .build();
    };

    /**
     * getImplementationVersion gives null when the manifest has no version, as when running from
     * loose class files, and "0.0.0" is used then.
     */
    private static final String VERSION = java.util.Optional.ofNullable(DialogueAgentDeploymentConfigEndpoints.class.getPackage().getImplementationVersion()).orElse("0.0.0");
}
