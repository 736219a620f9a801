/*
 * Describes the two HTTP endpoints of the source-health service as Dialogue Endpoint constants.
 * Each constant pairs its own path template with the PUT method, a shared service name and its own
 * endpoint name. Clients bind a channel to a constant, and renderPath later fills that template
 * from the request's path parameters into the URL builder. Both constants report one version
 * string, which is read from the package manifest.
 */
package com.palantir.magritte.coordinator.source.health.api;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

@SuppressWarnings({"CheckReturnValue", "FinalClass", "Generated", "VisibilityModifier"})
enum DialogueSourceHealthEndpoints implements Endpoint {
    getSourceHealth {
        // Renders as /source-health/source/{sourceId}, so the params map must supply the sourceId
        // value that fill places in the last segment.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-health")
                .fixed("source")
                .variable("sourceId")
                .build();

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.PUT;
        }

        public String serviceName() {
            return "SourceHealthService";
        }

        public String endpointName() {
            return "getSourceHealth";
        }

        public String version() {
            return VERSION;
        }
    },
    getHealthBySource {
        // There is no variable segment, so the path is always /source-health/sources, and the set
        // of sources travels in the request body.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-health")
                .fixed("sources")
                .build();

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.PUT;
        }

        public String serviceName() {
            return "SourceHealthService";
        }

        public String endpointName() {
            return "getHealthBySource";
        }

        public String version() {
            return VERSION;
        }
    };

    // Computed once at class initialization. getImplementationVersion returns null when the
    // manifest has no such attribute, and then 0.0.0 is reported instead.
    private static final String VERSION = Optional.ofNullable(
            DialogueSourceHealthEndpoints.class.getPackage().getImplementationVersion())
            .orElse("0.0.0");
}
