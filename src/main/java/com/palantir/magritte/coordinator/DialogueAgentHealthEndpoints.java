/*
 * Describes each HTTP endpoint of the agent health service as an enum constant that Dialogue can
 * call. Every constant gives its URL path template, HTTP method, service name, endpoint name and
 * version; healthCheckStatusForAgents and heartBeatV2 also give tags. To render a path, the
 * endpoint fills the template's variables from the request's path parameters into a UrlBuilder.
 * Each constant builds its PathTemplate once, in its own field, and reuses it for every request,
 * and all constants report the same VERSION.
 */
package com.palantir.magritte.coordinator;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;
import java.util.Set;

/**
 * Package-private, so only code in this package refers to these constants. Constants with no
 * tags() override fall back to the Endpoint interface's default.
 */
enum DialogueAgentHealthEndpoints implements Endpoint {
    /**
     * Renders the fixed path /batch/agent/healthstatus. It shares that path with
     * healthCheckStatusForAgents and differs only in using GET instead of POST.
     */
    healthCheckStatusForKnownAgents {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("batch")
                .fixed("agent")
                .fixed("healthstatus")
                .build();

        @Override
        @SuppressWarnings({"UnnecessaryParentheses", "UnnecessaryCast"})
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            // Fixed segments are copied as written and variables are looked up by name in params;
            // this template has no variables, so params adds nothing to the path.
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "AgentHealthService";
        }

        @Override
        public String endpointName() {
            return "healthCheckStatusForKnownAgents";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * POST to the same /batch/agent/healthstatus path, so the two batch endpoints are told apart
     * only by HTTP method.
     */
    healthCheckStatusForAgents {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("batch")
                .fixed("agent")
                .fixed("healthstatus")
                .build();

        // The only tag this endpoint reports through tags(). heartBeatV2 carries the same string;
        // the other six constants define no tags of their own.
        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        @Override
        @SuppressWarnings({"UnnecessaryParentheses", "UnnecessaryCast"})
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "AgentHealthService";
        }

        @Override
        public String endpointName() {
            return "healthCheckStatusForAgents";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    },
    /**
     * The agentId variable sits between two fixed segments: with agentId "a1" in params,
     * renderPath yields /agent/a1/healthstatus.
     */
    healthCheckStatusByAgentId {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("agent")
                .variable("agentId")
                .fixed("healthstatus")
                .build();

        @Override
        @SuppressWarnings({"UnnecessaryParentheses", "UnnecessaryCast"})
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "AgentHealthService";
        }

        @Override
        public String endpointName() {
            return "healthCheckStatusByAgentId";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * Plain GET on /agent/configuration with no variables, so any path parameters on the request
     * are ignored.
     */
    configuration {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("agent")
                .fixed("configuration")
                .build();

        @Override
        @SuppressWarnings({"UnnecessaryParentheses", "UnnecessaryCast"})
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "AgentHealthService";
        }

        @Override
        public String endpointName() {
            return "configuration";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * POST to /agent/heartbeat. heartBeatV2 below uses a separate path, /agent/heartbeat2, and
     * adds a tag.
     */
    heartBeat {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("agent")
                .fixed("heartbeat")
                .build();

        @Override
        @SuppressWarnings({"UnnecessaryParentheses", "UnnecessaryCast"})
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "AgentHealthService";
        }

        @Override
        public String endpointName() {
            return "heartBeat";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * A distinct endpoint with its own fixed path and name, not an alias of heartBeat.
     */
    heartBeatV2 {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("agent")
                .fixed("heartbeat2")
                .build();

        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        @Override
        @SuppressWarnings({"UnnecessaryParentheses", "UnnecessaryCast"})
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "AgentHealthService";
        }

        @Override
        public String endpointName() {
            return "heartBeatV2";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    },
    /**
     * Here the agentId variable is the last segment, so agentId "a1" renders /agent/ping/a1.
     */
    pingHostFromAgent {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("agent")
                .fixed("ping")
                .variable("agentId")
                .build();

        @Override
        @SuppressWarnings({"UnnecessaryParentheses", "UnnecessaryCast"})
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "AgentHealthService";
        }

        @Override
        public String endpointName() {
            return "pingHostFromAgent";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * Same shape as healthCheckStatusByAgentId but ending in bannedstatus: agentId "a1" renders
     * /agent/a1/bannedstatus.
     */
    bannedStatusByAgentId {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("agent")
                .variable("agentId")
                .fixed("bannedstatus")
                .build();

        @Override
        @SuppressWarnings({"UnnecessaryParentheses", "UnnecessaryCast"})
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "AgentHealthService";
        }

        @Override
        public String endpointName() {
            return "bannedStatusByAgentId";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    /**
     * Read from the Implementation-Version entry of this package's JAR manifest, falling back to
     * "0.0.0" when none is set, as when classes run outside a packaged JAR. As a static field, it
     * is initialized after the enum constants. It is therefore read only inside version() at call
     * time, never while a constant is being built.
     */
    private static final String VERSION = Optional.ofNullable(DialogueAgentHealthEndpoints.class.getPackage().getImplementationVersion()).orElse("0.0.0");
}
