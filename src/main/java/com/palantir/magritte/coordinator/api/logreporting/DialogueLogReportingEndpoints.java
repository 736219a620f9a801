/*
 * Describes the two log-reporting HTTP routes as enum constants of Dialogue's Endpoint, each
 * giving its POST method, service and endpoint names, a shared version string and a path template.
 * Client code hands a constant to an endpoint channel factory, and at call time renderPath fills
 * the template's variable segments from the request's path parameters.
 */
package com.palantir.magritte.coordinator.api.logreporting;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

enum DialogueLogReportingEndpoints implements Endpoint {
    reportServiceLogs {
        // Path parameters must be keyed exactly serviceName and serviceVersion for fill to place
        // them; with svc and 1.2 the path renders as /logs/report/svc/1.2/serviceV1.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("logs")
                .fixed("report")
                .variable("serviceName")
                .variable("serviceVersion")
                .fixed("serviceV1")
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
            return "LogReportingService";
        }

        @Override
        public String endpointName() {
            return "reportServiceLogs";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    reportWrappedLogs {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("logs")
                .fixed("report")
                .variable("entityName")
                .variable("entityVersion")
                .fixed("wrappedV1")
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
            return "LogReportingService";
        }

        @Override
        public String endpointName() {
            return "reportWrappedLogs";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    /**
     * Read from the package manifest's Implementation-Version, which is null when the jar has
     * none, so the value falls back to 0.0.0. Enum constants are built before this static field is
     * assigned, so it may only be read from methods such as version(), not from constant
     * initializers.
     */
    private static final String VERSION = Optional.ofNullable(DialogueLogReportingEndpoints.class.getPackage()
                    .getImplementationVersion())
            .orElse("0.0.0");
}
