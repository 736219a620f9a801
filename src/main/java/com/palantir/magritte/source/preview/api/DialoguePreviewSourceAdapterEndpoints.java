/*
 * Describes the one HTTP call for the source-adapter preview as a Dialogue endpoint constant: a
 * POST to /preview/source-adapter under the service name PreviewSourceAdapterService. The client
 * interfaces bind a channel to this constant once per client, and its path template and tag set
 * are built once, when the enum initializes.
 */
package com.palantir.magritte.source.preview.api;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;
import java.util.Set;

enum DialoguePreviewSourceAdapterEndpoints implements Endpoint {
    previewSourceAdapter {
        // Both segments are fixed, so the path rendered by renderPath is the same whatever params
        // holds.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("preview")
                .fixed("source-adapter")
                .build();

        // Returned by tags(); this request-size tag is the only tag the endpoint carries.
        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 24mb");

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
            return "PreviewSourceAdapterService";
        }

        @Override
        public String endpointName() {
            return "previewSourceAdapter";
        }

        @Override
        public String version() {
            return DialoguePreviewSourceAdapterEndpoints.VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    }
    ;

    /**
     * getImplementationVersion returns null when the package manifest declares no version, so the
     * "0.0.0" fallback keeps version() from returning null.
     */
    private static final String VERSION =
            Optional.ofNullable(DialoguePreviewSourceAdapterEndpoints.class.getPackage().getImplementationVersion())
                    .orElse("0.0.0");
}
