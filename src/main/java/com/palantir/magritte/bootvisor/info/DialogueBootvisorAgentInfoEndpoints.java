/*
 * Describes each HTTP endpoint of BootvisorAgentInfoService as an enum constant that the Dialogue
 * clients bind channels to. Each constant holds its own PathTemplate and reports its HTTP method,
 * service name, endpoint name and version. The clients put header, path and body values into a
 * request. renderPath then has the template write its fixed segments and substitute named
 * variables from params into the URL. Only bulkGetStatuses overrides tags(), and all four
 * constants report one VERSION read from the package manifest.
 */
package com.palantir.magritte.bootvisor.info;

import com.palantir.dialogue.Endpoint;

/**
 * Package-private, so only code in this package can name these constants.
 */
enum DialogueBootvisorAgentInfoEndpoints implements Endpoint {
    getBootvisorAgents() {
        // A single fixed segment, giving the /bootvisors path declared on the client methods.
        private final com.palantir.dialogue.PathTemplate pathTemplate = com.palantir.dialogue.PathTemplate.builder()
                .fixed("bootvisors")
                .build();

        @Override
        public void renderPath(
                com.google.common.collect.ListMultimap<String, String> params,
                com.palantir.dialogue.UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public com.palantir.dialogue.HttpMethod httpMethod() {
            return com.palantir.dialogue.HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "BootvisorAgentInfoService";
        }

        @Override
        public String endpointName() {
            return "getBootvisorAgents";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    getStatus() {
        // The variable segment takes the agentId entry the clients put in params, so an id that
        // prints as a1 yields /bootvisor/status/a1.
        private final com.palantir.dialogue.PathTemplate pathTemplate = com.palantir.dialogue.PathTemplate.builder()
                .fixed("bootvisor")
                .fixed("status")
                .variable("agentId")
                .build();

        @Override
        public void renderPath(
                com.google.common.collect.ListMultimap<String, String> params,
                com.palantir.dialogue.UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public com.palantir.dialogue.HttpMethod httpMethod() {
            return com.palantir.dialogue.HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "BootvisorAgentInfoService";
        }

        @Override
        public String endpointName() {
            return "getStatus";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    getAllStatuses() {
        // Same segments as bulkGetStatuses; GET here and POST there is what separates the two
        // endpoints.
        private final com.palantir.dialogue.PathTemplate pathTemplate = com.palantir.dialogue.PathTemplate.builder()
                .fixed("bootvisor")
                .fixed("status")
                .build();

        @Override
        public void renderPath(
                com.google.common.collect.ListMultimap<String, String> params,
                com.palantir.dialogue.UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public com.palantir.dialogue.HttpMethod httpMethod() {
            return com.palantir.dialogue.HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "BootvisorAgentInfoService";
        }

        @Override
        public String endpointName() {
            return "getAllStatuses";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    bulkGetStatuses() {
        private final com.palantir.dialogue.PathTemplate pathTemplate = com.palantir.dialogue.PathTemplate.builder()
                .fixed("bootvisor")
                .fixed("status")
                .build();

        // Only this constant overrides tags(); the set is immutable, so returning the field itself
        // lets no caller change it.
        private final com.google.common.collect.ImmutableSet<String> tags = com.google.common.collect.ImmutableSet.of(
                "server-limit-request-size: 1mb");

        @Override
        public void renderPath(
                com.google.common.collect.ListMultimap<String, String> params,
                com.palantir.dialogue.UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public com.palantir.dialogue.HttpMethod httpMethod() {
            return com.palantir.dialogue.HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "BootvisorAgentInfoService";
        }

        @Override
        public String endpointName() {
            return "bulkGetStatuses";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public java.util.Set<String> tags() {
            return tags;
        }
    };

    /**
     * Declared after the constants but read only inside version() at call time, so it is set by
     * then; getImplementationVersion is null when the manifest has no Implementation-Version, and
     * every endpoint then reports "0.0.0".
     */
    private static final String VERSION = java.util.Optional.ofNullable(
                    DialogueBootvisorAgentInfoEndpoints.class.getPackage().getImplementationVersion())
            .orElse("0.0.0");
}
