/*
 * Describes the two reporting endpoints that both client interfaces in this package bind their
 * channels to. Each enum constant supplies the HTTP method, path template, service and endpoint
 * names, version and tags. renderPath fills the constant's template from the request's path
 * parameters into the URL builder.
 */
package com.palantir.magritte.extract.status;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;
import java.util.Set;

enum DialogueExtractsReportingEndpoints implements Endpoint {
    reportStatusForExtract {
        // Renders /extracts/report/status/{runRid}. For example, a runRid path parameter of v
        // yields /extracts/report/status/v.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("extracts")
                .fixed("report")
                .fixed("status")
                .variable("runRid")
                .build();

        @Override
        public void renderPath(
                ListMultimap<String, String> pathParams,
                UrlBuilder url) {
            pathTemplate.fill(pathParams, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "ExtractsReportingService";
        }

        @Override
        public String endpointName() {
            return "reportStatusForExtract";
        }

        @Override
        public String version() {
            return VERSION;
        }

        // Built once per constant, so tags() returns the same immutable set on every call.
        private final ImmutableSet<String> tags =
                ImmutableSet.of(
                        "server-limit-request-size: 1mb");

        @Override
        public Set<String> tags() {
            return tags;
        }
    },
    reportPreviouslyRunningExtractsAsDead {
        // Has no variable segment, so no path parameters are needed; the clients send the cutoff
        // time in the request body instead.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("extracts")
                .fixed("report")
                .fixed("report-previous-extracts-dead")
                .build();

        @Override
        public void renderPath(
                ListMultimap<String, String> pathParams,
                UrlBuilder url) {
            pathTemplate.fill(pathParams, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "ExtractsReportingService";
        }

        @Override
        public String endpointName() {
            return "reportPreviouslyRunningExtractsAsDead";
        }

        @Override
        public String version() {
            return VERSION;
        }

        private final ImmutableSet<String> tags =
                ImmutableSet.of(
                        "server-limit-request-size: 1mb");

        @Override
        public Set<String> tags() {
            return tags;
        }
    };

    /**
     * Enum static fields are initialized after the constants, so the constant bodies read VERSION
     * only inside version(), at call time. When the package manifest has no implementation
     * version, the value is "0.0.0".
     */
    private static final String VERSION = Optional.ofNullable(
            DialogueExtractsReportingEndpoints.class.getPackage().getImplementationVersion())
            .orElse("0.0.0");
}
