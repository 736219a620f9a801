/*
 * Endpoint metadata for exploration readiness: one GET constant with the path
 * exploration/readiness/source/{sourceId}, plus service and endpoint names and a version. Unlike
 * the exploration endpoints it declares no tags of its own.
 */
package com.palantir.magritte.coordinator.api;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

enum DialogueExplorationRuntimeReadinessEndpoints implements Endpoint {
    getReadiness {
        // The sourceId variable is the last segment, so a path parameter named sourceId is needed
        // to render the full path.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("exploration")
                .fixed("readiness")
                .fixed("source")
                .variable("sourceId")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            // GET, so a request for this endpoint is expected to carry no body.
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "ExplorationRuntimeReadinessService";
        }

        @Override
        public String endpointName() {
            return "getReadiness";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    ;

    /**
     * Computed once when the enum class initializes; 0.0.0 is used if the package has no
     * implementation version.
     */
    private static final String VERSION =
            Optional.ofNullable(DialogueExplorationRuntimeReadinessEndpoints.class.getPackage()
                            .getImplementationVersion())
                    .orElse("0.0.0");
}
