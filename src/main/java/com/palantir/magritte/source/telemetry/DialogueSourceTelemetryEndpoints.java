/*
 * Describes the one endpoint the source telemetry clients call: a GET on
 * source/telemetry/{sourceId}/details, reported under the service name SourceTelemetryService.
 * Clients hand the getTelemetryDetails constant to their endpoint channel factory, and renderPath
 * later fills the path from each request's path parameters.
 */
package com.palantir.magritte.source.telemetry;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

enum DialogueSourceTelemetryEndpoints implements Endpoint {

    getTelemetryDetails {
        // Built once for the constant, so the variable segment sits between telemetry and details;
        // a sourceId param rendered as abc gives source/telemetry/abc/details.
        private final PathTemplate pathTemplate =
                PathTemplate.builder()
                        .fixed("source")
                        .fixed("telemetry")
                        .variable("sourceId")
                        .fixed("details")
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
            return "SourceTelemetryService";
        }

        @Override
        public String endpointName() {
            return "getTelemetryDetails";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    /**
     * Taken from the package manifest's Implementation-Version, falling back to 0.0.0 when none is
     * present; version() reads it only when called, after class setup has assigned it.
     */
    private static final String VERSION =
            Optional.ofNullable(DialogueSourceTelemetryEndpoints.class.getPackage().getImplementationVersion())
                    .orElse("0.0.0");
}
