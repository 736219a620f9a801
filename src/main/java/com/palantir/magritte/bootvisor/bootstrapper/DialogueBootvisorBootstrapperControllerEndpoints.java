/*
 * Describes each remote operation of the bootstrapper controller service as an enum constant that
 * a Dialogue client uses to build and route its HTTP request. Each constant supplies its own URL
 * path template, HTTP method, service name, endpoint name and a shared version string, and the
 * client fills the path from its parameter map through renderPath. Constants whose template holds
 * an agentId variable need that path parameter present when the path is rendered, while autoStart
 * and the two reports endpoints take none.
 */
package com.palantir.magritte.bootvisor.bootstrapper;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;
import java.util.Set;

/**
 * Each of the eight constants overrides the same five methods with its own values, and only
 * bulkBootstrapperReportsV2 also overrides tags().
 */
enum DialogueBootvisorBootstrapperControllerEndpoints implements Endpoint {
    start {
        // Renders as bootvisor/{agentId}/bootstrapper/start, so for an agentId of a1 the path
        // becomes bootvisor/a1/bootstrapper/start.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("bootvisor")
                .variable("agentId")
                .fixed("bootstrapper")
                .fixed("start")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            // Fills the agentId variable segment from the matching entry in params and keeps the
            // fixed segments in the order they were added to the builder.
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            // Every endpoint here uses POST except processId and getManagedState, which use GET.
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "BootvisorBootstrapperControllerService";
        }

        @Override
        public String endpointName() {
            return "start";
        }

        @Override
        public String version() {
            // VERSION is read when this method runs, not when the constant is built: enum
            // constants are constructed before the later static VERSION field is initialised, so
            // reading it from a constant's field initializer would see null.
            return VERSION;
        }
    },

    autoStart {
        // Has no variable segment, so the path is the same for every agent:
        // bootvisor/bootstrapper/auto-start.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("bootvisor")
                .fixed("bootstrapper")
                .fixed("auto-start")
                .build();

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
            return "BootvisorBootstrapperControllerService";
        }

        @Override
        public String endpointName() {
            return "autoStart";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },

    stop {
        // Same shape as start, differing only in its final segment, stop.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("bootvisor")
                .variable("agentId")
                .fixed("bootstrapper")
                .fixed("stop")
                .build();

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
            return "BootvisorBootstrapperControllerService";
        }

        @Override
        public String endpointName() {
            return "stop";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },

    stopAll {
        // The path segment is stop-all with a hyphen, while endpointName() returns stopAll; the
        // two strings are set independently.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("bootvisor")
                .variable("agentId")
                .fixed("bootstrapper")
                .fixed("stop-all")
                .build();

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
            return "BootvisorBootstrapperControllerService";
        }

        @Override
        public String endpointName() {
            return "stopAll";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },

    processId {
        // Read-only lookup sent as GET to bootvisor/{agentId}/bootstrapper/process-id.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("bootvisor")
                .variable("agentId")
                .fixed("bootstrapper")
                .fixed("process-id")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "BootvisorBootstrapperControllerService";
        }

        @Override
        public String endpointName() {
            return "processId";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },

    bulkBootstrapperReports {
        // Path bootvisor/bootstrapper/reports with no agent variable; the V2 constant below
        // appends a further v2 segment, so the two paths stay distinct.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("bootvisor")
                .fixed("bootstrapper")
                .fixed("reports")
                .build();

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
            return "BootvisorBootstrapperControllerService";
        }

        @Override
        public String endpointName() {
            return "bulkBootstrapperReports";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },

    bulkBootstrapperReportsV2 {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("bootvisor")
                .fixed("bootstrapper")
                .fixed("reports")
                .fixed("v2")
                .build();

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
            return "BootvisorBootstrapperControllerService";
        }

        @Override
        public String endpointName() {
            return "bulkBootstrapperReportsV2";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
        // Although declared after the method, this is an instance field set while the constant is
        // constructed, so it already holds its value before tags() can be called.
        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");
    },

    getManagedState {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("bootvisor")
                .variable("agentId")
                .fixed("bootstrapper")
                .fixed("managed-state")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "BootvisorBootstrapperControllerService";
        }

        @Override
        public String endpointName() {
            return "getManagedState";
        }

        @Override
        public String version() {
            return VERSION;
        }
    }
    ;

    /**
     * Taken from the Implementation-Version of the package holding this class; when that attribute
     * is absent, getImplementationVersion returns null and the version falls back to "0.0.0". It
     * is computed once at class initialisation and shared by every constant.
     */
    private static final String VERSION = Optional.ofNullable(
                    DialogueBootvisorBootstrapperControllerEndpoints.class
                            .getPackage()
                            .getImplementationVersion())
            .orElse("0.0.0");
}
