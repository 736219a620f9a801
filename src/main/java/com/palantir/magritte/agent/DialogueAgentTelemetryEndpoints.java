/*
 * Describes the two telemetry endpoints as enum constants. Each constant supplies its HTTP method,
 * its service and endpoint names, a version string and a path template that renders the URL path
 * from request parameters.
 */
package com.palantir.magritte.agent;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

@SuppressWarnings("all")
enum DialogueAgentTelemetryEndpoints implements Endpoint {
    getTelemetryDetails {
        // The variable segment agentId is filled from the path parameter of that name, so the
        // client must set it for /agent/telemetry/{agentId}/details to render.
        private final PathTemplate pathTemplate = PathTemplate.builder()
            .fixed("agent").fixed("telemetry").variable("agentId").fixed("details").build();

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
            return "AgentTelemetryService";
        }

        @Override
        public String endpointName() {
            return "getTelemetryDetails";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },

    getMetricsMetadata {
        // Every segment is fixed, so this path needs no path parameters.
        private final PathTemplate pathTemplate = PathTemplate.builder()
            .fixed("agent").fixed("telemetry").fixed("metrics-metadata").build();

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
            return "AgentTelemetryService";
        }

        @Override
        public String endpointName() {
            return "getMetricsMetadata";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    ;

    /**
     * Taken from the package's manifest implementation version, falling back to 0.0.0 when none is
     * present; the constant bodies read it only inside version(), after class initialisation has
     * assigned it.
     */
    private static final String VERSION =
            Optional.ofNullable(DialogueAgentTelemetryEndpoints.class.getPackage().getImplementationVersion())
                    .orElse("0.0.0");

}
