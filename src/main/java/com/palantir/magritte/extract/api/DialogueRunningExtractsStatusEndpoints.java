/*
 * Describes the one GET operation of RunningExtractsStatusService as a Dialogue Endpoint constant,
 * giving clients its path, method, names and version, with the agent id filled into the path from
 * the request's path parameters.
 */
package com.palantir.magritte.extract.api;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

@SuppressWarnings("Indentation")
enum DialogueRunningExtractsStatusEndpoints implements Endpoint {
    getStatusesForRunningExtracts {
        @Override
        public void renderPath(ListMultimap<String, String> _params, UrlBuilder _url) {
            pathTemplate.fill(_params, _url);
        }

        // agentId sits between fixed segments, so an agentId of a1 renders
        // /extract-status/agent/a1/running-only. The request must carry a path param with exactly
        // that key.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("extract-status")
                .fixed("agent")
                .variable("agentId")
                .fixed("running-only")
                .build();

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "RunningExtractsStatusService";
        }

        @Override
        public String endpointName() {
            return "getStatusesForRunningExtracts";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    /**
     * Falls back to 0.0.0 when the package manifest gives no Implementation-Version. This enum
     * keeps its own copy instead of sharing the one in the other endpoint enum.
     */
    private static final String VERSION =
            Optional.ofNullable(DialogueRunningExtractsStatusEndpoints.class.getPackage()
                    .getImplementationVersion())
                    .orElse("0.0.0");
}
