/*
 * Endpoint metadata for the agent-source service: a single constant describing a PUT to the fixed
 * path agent-sources/agents, with its service and endpoint names and a version. The clients bind
 * this constant and render its path.
 */
package com.palantir.magritte.coordinator.api;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

enum DialogueAgentSourceEndpoints implements Endpoint {
    getAgentSupportedSourceTypes {
        // The template has only fixed segments, so rendering ignores the params and always yields
        // agent-sources/agents.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("agent-sources")
                .fixed("agents")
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
            return "AgentSourceService";
        }

        @Override
        public String endpointName() {
            return "getAgentSupportedSourceTypes";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    ;

    /**
     * Read from the package's implementation version, falling back to 0.0.0 when the manifest
     * gives none. It is only read inside version() at call time, after enum initialization has
     * finished.
     */
    private static final String VERSION =
            Optional.ofNullable(DialogueAgentSourceEndpoints.class.getPackage().getImplementationVersion())
                    .orElse("0.0.0");
}
