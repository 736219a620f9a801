/*
 * Describes three POST endpoints of PortableExtractV2Service as enum constants that the client
 * uses to route its requests. Each constant fixes its HTTP method, service name, endpoint name and
 * a path template made only of fixed segments, and reports a shared version string.
 */
package com.palantir.magritte.artifact.api;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

@SuppressWarnings("all")
enum DialoguePortableExtractV2Endpoints implements Endpoint {
    getPortableExtractV2 {
        // Renders /portable/extract/v2/get; with no variable segments the path depends on no
        // request parameters, and the request data travels in the body that the client sets.
        private final PathTemplate pathTemplate = PathTemplate.builder()
            .fixed("portable").fixed("extract").fixed("v2").fixed("get").build();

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
            return "PortableExtractV2Service";
        }

        @Override
        public String endpointName() {
            return "getPortableExtractV2";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },

    deployPortableExtractV2 {
        // Differs from getPortableExtractV2 only in its last segment, deploy, and in its endpoint
        // name.
        private final PathTemplate pathTemplate = PathTemplate.builder()
            .fixed("portable").fixed("extract").fixed("v2").fixed("deploy").build();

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
            return "PortableExtractV2Service";
        }

        @Override
        public String endpointName() {
            return "deployPortableExtractV2";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },

    updatePortableExtractV2 {
        // Its last segment is update; the three constants otherwise share the same method, service
        // name and version.
        private final PathTemplate pathTemplate = PathTemplate.builder()
            .fixed("portable").fixed("extract").fixed("v2").fixed("update").build();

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
            return "PortableExtractV2Service";
        }

        @Override
        public String endpointName() {
            return "updatePortableExtractV2";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * The lone semicolon ends the constant list so that static members can follow.
     */
    ;

    /**
     * Read from the package's manifest implementation version, with 0.0.0 when the manifest has
     * none; the constants are created first, but version() reads this only after class
     * initialisation has set it.
     */
    private static final String VERSION =
            Optional.ofNullable(DialoguePortableExtractV2Endpoints.class.getPackage().getImplementationVersion())
                    .orElse("0.0.0");

}
