/*
 * Declares the three templated extract endpoints used by both TemplatedExtractService clients,
 * each enum constant implementing Dialogue's Endpoint with its own path template and HTTP method.
 * All three share the service name TemplatedExtractService and one version string, and none of
 * them overrides tags.
 */
package com.palantir.magritte.marketplace.extract.api;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

enum DialogueTemplatedExtractEndpoints implements Endpoint {
    createOrUpdateTemplatedExtract {
        // With extractId bound to, say, abc in params, fill renders templated-extracts/abc/create,
        // and the trailing fixed segment is what separates this path from the other two.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("templated-extracts")
                .variable("extractId")
                .fixed("create")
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
            // All three constants repeat this service name, so renaming the service means changing
            // each one.
            return "TemplatedExtractService";
        }

        @Override
        public String endpointName() {
            return "createOrUpdateTemplatedExtract";
        }

        @Override
        public String version() {
            return DialogueTemplatedExtractEndpoints.VERSION;
        }
    },
    deleteTemplatedExtract {
        // This template is the same as the one in getTemplatedExtract, and only the DELETE method
        // tells the two requests apart.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("templated-extracts")
                .variable("extractId")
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
            return "TemplatedExtractService";
        }

        @Override
        public String endpointName() {
            return "deleteTemplatedExtract";
        }

        @Override
        public String version() {
            return DialogueTemplatedExtractEndpoints.VERSION;
        }
    },
    getTemplatedExtract {
        // The path renders as templated-extracts/{extractId}, exactly as in
        // deleteTemplatedExtract, and GET is the method that distinguishes it.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("templated-extracts")
                .variable("extractId")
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
            return "TemplatedExtractService";
        }

        @Override
        public String endpointName() {
            return "getTemplatedExtract";
        }

        @Override
        public String version() {
            return DialogueTemplatedExtractEndpoints.VERSION;
        }
    };

    /**
     * All three constants share this value, which is 0.0.0 when the package manifest carries no
     * Implementation-Version.
     */
    private static final String VERSION = Optional.ofNullable(
                    DialogueTemplatedExtractEndpoints.class.getPackage().getImplementationVersion())
            .orElse("0.0.0");
}
