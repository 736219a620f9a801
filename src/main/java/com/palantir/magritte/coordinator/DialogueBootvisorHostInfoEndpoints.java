/*
 * Describes the four BootvisorHostInfoService HTTP operations as enum constants. Each constant
 * supplies its path template, HTTP method, service and endpoint names and version, and the three
 * POST constants also supply a tag set. A client passes a constant and its path parameters to
 * renderPath, which hands both to that constant's own PathTemplate to build a URL under bootvisor.
 * Templates and tags are per-constant fields built once when the enum initializes, and nothing
 * mutable is shared between calls.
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
 * One constant per BootvisorHostInfoService operation;
 * the blocking and async clients both bind them.
 */
enum DialogueBootvisorHostInfoEndpoints implements Endpoint {
    /**
     * getHostInfo is the only GET and the only path with a variable segment, giving
     * bootvisor/host/{agentId}. It does not override tags().
     */
    getHostInfo {
        // The variable segment is named agentId, so the caller's params must carry a value under
        // that key for this path to be filled.
        private final PathTemplate pathTemplate =
                PathTemplate.builder().fixed("bootvisor").fixed("host").variable("agentId").build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            // All URL building is delegated to the template, and nothing here reads params
            // directly.
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "BootvisorHostInfoService";
        }

        @Override
        public String endpointName() {
            return "getHostInfo";
        }

        @Override
        public String version() {
            // VERSION is read at call time, after the enum has finished initializing, so every
            // constant reports the same package version.
            return VERSION;
        }
    },
    /**
     * getHostInfoBulk is a POST to the fixed path bootvisor/host/bulk. It has no variable
     * segments, unlike getHostInfo.
     */
    getHostInfoBulk {
        private final PathTemplate pathTemplate =
                PathTemplate.builder().fixed("bootvisor").fixed("host").fixed("bulk").build();

        // A single tag string stating a 1mb request size limit. It is built once, and tags()
        // returns it as is because an ImmutableSet cannot be changed.
        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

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
            return "BootvisorHostInfoService";
        }

        @Override
        public String endpointName() {
            return "getHostInfoBulk";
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
     * heartbeat posts to bootvisor/heartbeat and carries the same 1mb tag as the bulk lookup.
     */
    heartbeat {
        private final PathTemplate pathTemplate =
                PathTemplate.builder().fixed("bootvisor").fixed("heartbeat").build();

        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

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
            return "BootvisorHostInfoService";
        }

        @Override
        public String endpointName() {
            return "heartbeat";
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
     * ping is a POST, not a GET, to bootvisor/ping, with the same 1mb tag as heartbeat.
     */
    ping {
        private final PathTemplate pathTemplate =
                PathTemplate.builder().fixed("bootvisor").fixed("ping").build();

        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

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
            return "BootvisorHostInfoService";
        }

        @Override
        public String endpointName() {
            return "ping";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    };

    // "0.0.0" when the package has no implementation version, e.g. when not run from a jar.
    private static final String VERSION = Optional.ofNullable(
                    DialogueBootvisorHostInfoEndpoints.class.getPackage().getImplementationVersion())
            .orElse("0.0.0");
}
