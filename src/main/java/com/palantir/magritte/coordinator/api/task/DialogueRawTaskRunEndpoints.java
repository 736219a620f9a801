/*
 * Describes the two POST endpoints of RawTaskRunService, start-task and stop-task. Each constant
 * pairs a path template with its HTTP method, service name, endpoint name, a shared version string
 * and a tag set. The client looks these constants up to bind channels, and the path template turns
 * the request's path params into the URL.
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
enum DialogueRawTaskRunEndpoints implements Endpoint {
    startTask {
        // Renders agent/{agentId}/command/start-task. fill substitutes the "agentId" path param,
        // so agentId "a1" yields agent/a1/command/start-task. The client must put that param, or
        // the path cannot be filled.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("agent")
                .variable("agentId")
                .fixed("command")
                .fixed("start-task")
                .build();

        // This tag declares a 48mb request-size limit, far above the 1mb declared for stopTask,
        // because this request carries a whole task pack.
        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 48mb");

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        public String serviceName() {
            return "RawTaskRunService";
        }

        public String endpointName() {
            return "startTask";
        }

        public String version() {
            return DialogueRawTaskRunEndpoints.VERSION;
        }

        public Set<String> tags() {
            return tags;
        }
    },

    stopTask {
        // Has the same shape as start-task and differs only in the last segment, so both need the
        // "agentId" path param.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("agent")
                .variable("agentId")
                .fixed("command")
                .fixed("stop-task")
                .build();

        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        public String serviceName() {
            return "RawTaskRunService";
        }

        public String endpointName() {
            return "stopTask";
        }

        public String version() {
            return DialogueRawTaskRunEndpoints.VERSION;
        }

        public Set<String> tags() {
            return tags;
        }
    },

    ;

    /**
     * Read once per class from the package's manifest Implementation-Version. It falls back to
     * "0.0.0" when the manifest has none.
     */
    private static final String VERSION = Optional.ofNullable(
                    DialogueRawTaskRunEndpoints.class.getPackage().getImplementationVersion())
            .orElse("0.0.0");
}
