/*
 * Endpoint metadata for file-based source exploration, with two POST constants under
 * explore/file-based/{sourceId}. They differ only in the final path segment and endpoint name.
 * Both share the service name FileBasedSourceExplorationService, carry the same request-size tag
 * and report one shared version.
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

enum DialogueFileBasedSourceExplorationEndpoints implements Endpoint {
    getFileTreeNodes {
        // Renders as explore/file-based/{sourceId}/get-files; the sourceId path parameter fills
        // the third segment.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("explore")
                .fixed("file-based")
                .variable("sourceId")
                .fixed("get-files")
                .build();

        // The tag set is built once per constant and returned unchanged by tags().
        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 2mb");

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            // POST because the endpoint is described as taking a request body, matching the
            // request-size tag.
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "FileBasedSourceExplorationService";
        }

        @Override
        public String endpointName() {
            return "getFileTreeNodes";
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
    previewFilteredFiles {
        // Same shape as getFileTreeNodes but ends in preview-filtered-files, so both need a
        // sourceId path parameter.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("explore")
                .fixed("file-based")
                .variable("sourceId")
                .fixed("preview-filtered-files")
                .build();

        // Carries the same request-size tag as getFileTreeNodes.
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
            return "FileBasedSourceExplorationService";
        }

        @Override
        public String endpointName() {
            // Endpoint names tell the two constants apart within the shared service name.
            return "previewFilteredFiles";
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
     * One static value shared by both constants; it is read only when version() is called, so it
     * is set by then, and it falls back to 0.0.0 when the manifest has none.
     */
    private static final String VERSION =
            Optional.ofNullable(DialogueFileBasedSourceExplorationEndpoints.class.getPackage()
                            .getImplementationVersion())
                    .orElse("0.0.0");
}
