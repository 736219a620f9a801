/*
 * Describes the two POST endpoints of TaskRunStatusService through which status is reported for a
 * task run. There is a general status endpoint and one for transforms tasks. Each constant carries
 * its path template, method, names, the shared version and a request-size tag.
 */
package com.palantir.magritte.coordinator.api.task;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;
import java.util.Set;

@SuppressWarnings("all")
enum DialogueTaskRunStatusEndpoints implements Endpoint {
    reportStatus {
        // Renders agent/task/{runId}/status. For run id "r7" the path is agent/task/r7/status.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("agent")
                .fixed("task")
                .variable("runId")
                .fixed("status")
                .build();

        // Declares a 22mb request-size limit for general status reports.
        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 22mb");

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        public String serviceName() {
            return "TaskRunStatusService";
        }

        public String endpointName() {
            return "reportStatus";
        }

        public String version() {
            return DialogueTaskRunStatusEndpoints.VERSION;
        }

        public Set<String> tags() {
            return tags;
        }
    },

    reportStatusForTransformsTask {
        // The extra fixed "transforms" segment comes before the run id, so run id "r7" renders
        // agent/task/transforms/r7/status. This keeps it apart from the general status path.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("agent")
                .fixed("task")
                .fixed("transforms")
                .variable("runId")
                .fixed("status")
                .build();

        // The transforms variant declares only 1mb, compared with 22mb for the general report.
        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        public String serviceName() {
            return "TaskRunStatusService";
        }

        public String endpointName() {
            return "reportStatusForTransformsTask";
        }

        public String version() {
            return DialogueTaskRunStatusEndpoints.VERSION;
        }

        public Set<String> tags() {
            return tags;
        }
    },

    ;

    /**
     * Read once from the package manifest's Implementation-Version, with "0.0.0" as the fallback.
     */
    private static final String VERSION = Optional.ofNullable(
                    DialogueTaskRunStatusEndpoints.class.getPackage().getImplementationVersion())
            .orElse("0.0.0");
}
