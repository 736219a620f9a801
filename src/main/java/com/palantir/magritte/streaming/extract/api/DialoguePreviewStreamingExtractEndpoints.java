/*
 * Describes the single POST endpoint at the fixed path "preview-streaming-extract" as a Dialogue
 * Endpoint. It supplies the path, HTTP method, service and endpoint names, and a version read from
 * the package metadata.
 */
package com.palantir.magritte.streaming.extract.api;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

enum DialoguePreviewStreamingExtractEndpoints implements Endpoint {
    previewStreamingExtract {
        // The template has only one fixed segment and no variable slots, so filling it writes the
        // same path on every call.
        private final PathTemplate pathTemplate =
                PathTemplate.builder().fixed("preview-streaming-extract").build();

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        public String serviceName() {
            return "PreviewStreamingExtractService";
        }

        public String endpointName() {
            return "previewStreamingExtract";
        }

        public String version() {
            // VERSION is read when this method is called, not while the constant is built. By then
            // the static field below has been initialized, even though it is declared after the
            // constant.
            return VERSION;
        }
    };

    /**
     * Computed once at class initialization. It falls back to 0.0.0 when the package reports no
     * implementation version.
     */
    private static final String VERSION =
            Optional.ofNullable(DialoguePreviewStreamingExtractEndpoints.class.getPackage().getImplementationVersion())
                    .orElse("0.0.0");
}
