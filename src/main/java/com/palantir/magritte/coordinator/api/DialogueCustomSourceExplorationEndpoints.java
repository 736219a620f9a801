/*
 * Endpoint metadata for custom source exploration: one POST constant whose path is
 * explore/custom/{sourceId}/custom-request, carrying service and endpoint names, a version and a
 * tag set. The client fills the sourceId variable from its path parameters when the path is
 * rendered.
 */
package com.palantir.magritte.coordinator.api;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;
import java.util.Set;

enum DialogueCustomSourceExplorationEndpoints implements Endpoint {
    customRequest {
        // The only variable segment is sourceId, third in the path, filled from the "sourceId"
        // path parameter the client puts on each request.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("explore")
                .fixed("custom")
                .variable("sourceId")
                .fixed("custom-request")
                .build();

        // The same immutable set instance is returned from every tags() call.
        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 2mb");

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
            return "CustomSourceExplorationService";
        }

        @Override
        public String endpointName() {
            return "customRequest";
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
    ;

    /**
     * Falls back to 0.0.0 when the package reports no implementation version.
     */
    private static final String VERSION =
            Optional.ofNullable(DialogueCustomSourceExplorationEndpoints.class.getPackage()
                            .getImplementationVersion())
                    .orElse("0.0.0");
}
