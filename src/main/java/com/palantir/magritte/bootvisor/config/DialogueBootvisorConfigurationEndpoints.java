/*
 * Defines the four HTTP endpoints of BootvisorConfigurationService as enum constants, each giving
 * its method, path template, service and endpoint names and a shared version. The blocking
 * configuration client binds one channel to each constant, and renderPath builds the URL from the
 * agentId path parameter that client puts on each request. The endpoints form two pairs, each pair
 * sharing a path and differing only by method: /bootvisor/{agentId}/configuration and
 * /bootvisor/{agentId}/config.
 */
package com.palantir.magritte.bootvisor.config;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;
import java.util.Set;

enum DialogueBootvisorConfigurationEndpoints implements Endpoint {
    updateConfiguration {
        // Yields bootvisor, then the agentId value, then configuration; the variable name matches
        // the key the client passes to putPathParams.
        private final PathTemplate pathTemplate =
                PathTemplate.builder()
                        .fixed("bootvisor")
                        .variable("agentId")
                        .fixed("configuration")
                        .build();

        // Only this constant overrides tags(); the others keep the Endpoint interface's default.
        // The tag text is returned as is.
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
            return "BootvisorConfigurationService";
        }

        @Override
        public String endpointName() {
            return "updateConfiguration";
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
     * Same path as updateConfiguration, but a GET; it has no tags() override, so it does not carry
     * the request size tag.
     */
    getConfiguration {
        private final PathTemplate pathTemplate =
                PathTemplate.builder()
                        .fixed("bootvisor")
                        .variable("agentId")
                        .fixed("configuration")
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
            return "BootvisorConfigurationService";
        }

        @Override
        public String endpointName() {
            return "getConfiguration";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    update {
        // Path /bootvisor/{agentId}/config; update posts to it and get below reads from it.
        private final PathTemplate pathTemplate =
                PathTemplate.builder().fixed("bootvisor").variable("agentId").fixed("config").build();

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
            return "BootvisorConfigurationService";
        }

        @Override
        public String endpointName() {
            return "update";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    get {
        private final PathTemplate pathTemplate =
                PathTemplate.builder().fixed("bootvisor").variable("agentId").fixed("config").build();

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
            return "BootvisorConfigurationService";
        }

        @Override
        public String endpointName() {
            return "get";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    /**
     * Resolved once when the enum class initializes, from the package's implementation version, or
     * 0.0.0 if the package has none; every constant reports the same value.
     */
    private static final String VERSION =
            Optional.ofNullable(DialogueBootvisorConfigurationEndpoints.class.getPackage()
                    .getImplementationVersion())
                    .orElse("0.0.0");
}
