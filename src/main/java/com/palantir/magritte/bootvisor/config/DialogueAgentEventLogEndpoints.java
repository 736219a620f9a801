/*
 * Describes one HTTP endpoint, a POST to /agent/history for AgentEventLogService, as an enum
 * constant that Dialogue clients can bind channels to.
 */
package com.palantir.magritte.bootvisor.config;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

enum DialogueAgentEventLogEndpoints implements Endpoint {
    getAgentEventHistory {
        // The template has no variables, so the path is /agent/history for every request.
        private final PathTemplate pathTemplate =
                PathTemplate.builder().fixed("agent").fixed("history").build();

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
            return "AgentEventLogService";
        }

        @Override
        public String endpointName() {
            return "getAgentEventHistory";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    /**
     * Taken from the package's implementation version, or 0.0.0 when there is none; version()
     * reads it at call time, after class initialization, even though it is declared after the
     * constants.
     */
    private static final String VERSION =
            Optional.ofNullable(DialogueAgentEventLogEndpoints.class.getPackage()
                    .getImplementationVersion())
                    .orElse("0.0.0");
}
