/*
 * Describes the five HTTP routes that both CDC streaming extract clients bind their channels to.
 * Each constant supplies its own path template, HTTP method, endpoint name and the shared service
 * name and version. The clients never build URLs themselves. They set named path parameters, and
 * renderPath turns those into the URL through the constant's template.
 */
package com.palantir.magritte.streaming.cdc.api;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

/**
 * Package-private, so only the two clients in this package use these constants.
 */
enum DialogueCdcStreamingExtractEndpoints implements Endpoint {
    createCdcStreamingExtract {
        // Built once per constant. The template has only fixed segments, so renderPath ignores
        // params and always appends cdc/extract.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("cdc")
                .fixed("extract")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            // Appends each segment of the template to url in order, taking variable segments from
            // params by name.
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "CdcStreamingExtractService";
        }

        @Override
        public String endpointName() {
            return "createCdcStreamingExtract";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },

    getCdcStreamingExtract {
        // The variable segment takes the params entry named streamingExtractId. For params
        // {streamingExtractId: v}, the rendered path is cdc/extract/v.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("cdc")
                .fixed("extract")
                .variable("streamingExtractId")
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
            return "CdcStreamingExtractService";
        }

        @Override
        public String endpointName() {
            return "getCdcStreamingExtract";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },

    getCdcStreamingExtractForSource {
        // Four segments, so a sourceId value v renders as cdc/extracts/source/v.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("cdc")
                .fixed("extracts")
                .fixed("source")
                .variable("sourceId")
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
            return "CdcStreamingExtractService";
        }

        @Override
        public String endpointName() {
            return "getCdcStreamingExtractForSource";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },

    updateCdcStreamingExtract {
        // Same template as getCdcStreamingExtract. The POST returned by httpMethod is what tells
        // them apart.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("cdc")
                .fixed("extract")
                .variable("streamingExtractId")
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
            return "CdcStreamingExtractService";
        }

        @Override
        public String endpointName() {
            return "updateCdcStreamingExtract";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },

    /**
     * Same template again. Only DELETE distinguishes this route from get and update.
     */
    deleteCdcStreamingExtract {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("cdc")
                .fixed("extract")
                .variable("streamingExtractId")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.DELETE;
        }

        @Override
        public String serviceName() {
            return "CdcStreamingExtractService";
        }

        @Override
        public String endpointName() {
            return "deleteCdcStreamingExtract";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * The lone semicolon ends the constant list, so the static field below can be declared.
     */
    ;

    /**
     * Read from the package's Implementation-Version manifest attribute. When that attribute is
     * absent, getImplementationVersion returns null and "0.0.0" is used instead. The constants
     * read VERSION only inside version(), which runs after class initialisation, so the field is
     * already set by then.
     */
    private static final String VERSION =
            Optional.ofNullable(DialogueCdcStreamingExtractEndpoints.class.getPackage()
                            .getImplementationVersion())
                    .orElse("0.0.0");
}
