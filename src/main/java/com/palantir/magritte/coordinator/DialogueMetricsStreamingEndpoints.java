/*
 * Describes the single MetricsStreamingService operation as an enum constant. A client uses it to
 * POST to reporting/metrics/report/{serviceName}, with the caller's params supplying serviceName.
 * tags() reports a 23mb request size tag, larger than the 1mb used by the bootvisor endpoints.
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
 * One constant per MetricsStreamingService operation;
 * the blocking and async clients both bind them.
 */
enum DialogueMetricsStreamingEndpoints implements Endpoint {
    reportMetrics {
        // The last segment is a path variable named serviceName. It is separate from
        // serviceName(), which always returns the fixed name MetricsStreamingService.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("reporting")
                .fixed("metrics")
                .fixed("report")
                .variable("serviceName")
                .build();

        // Built once per constant and returned unchanged by tags().
        private final ImmutableSet<String> tags = ImmutableSet.of(
                "server-limit-request-size: 23mb");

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
            return "MetricsStreamingService";
        }

        @Override
        public String endpointName() {
            return "reportMetrics";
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
                    DialogueMetricsStreamingEndpoints.class.getPackage().getImplementationVersion())
            .orElse("0.0.0");
}
