/*
 * Describes the two GET endpoints of TaskService: status lookup for a run and the running-task
 * list for an agent. Each constant supplies a path template, method, service and endpoint names,
 * and the shared version. Neither constant overrides tags(), so both use the Endpoint interface's
 * default.
 */
package com.palantir.magritte.coordinator.api.task;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

@SuppressWarnings("all")
enum DialogueTaskEndpoints implements Endpoint {
    getTaskStatus {
        // Renders task/{runId}/status. fill needs a "runId" path param, so run id "r7" gives
        // task/r7/status.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("task")
                .variable("runId")
                .fixed("status")
                .build();

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        public String serviceName() {
            return "TaskService";
        }

        public String endpointName() {
            return "getTaskStatus";
        }

        public String version() {
            return DialogueTaskEndpoints.VERSION;
        }
    },

    getRunningTasks {
        // Renders task/agent/{agentId}/running-tasks. The two fixed segments come first, so this
        // path begins with task/agent/ and will not be read as the status path.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("task")
                .fixed("agent")
                .variable("agentId")
                .fixed("running-tasks")
                .build();

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        public String serviceName() {
            return "TaskService";
        }

        public String endpointName() {
            return "getRunningTasks";
        }

        public String version() {
            return DialogueTaskEndpoints.VERSION;
        }
    },

    ;

    /**
     * Uses the package manifest version, or "0.0.0" when none is recorded.
     */
    private static final String VERSION = Optional.ofNullable(
                    DialogueTaskEndpoints.class.getPackage().getImplementationVersion())
            .orElse("0.0.0");
}
