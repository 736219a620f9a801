/*
 * Describes the three build-extract HTTP endpoints as Dialogue Endpoint constants. Each constant
 * fixes its path template, HTTP method, the service name "BuildExtractService" and its endpoint
 * name. The client classes bind one channel per constant and fill its path variables from the
 * request's params. Every constant reports VERSION, read from the package manifest.
 */
package com.palantir.magritte.store.extract.api;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;
import java.util.Set;

enum DialogueBuildExtractEndpoints implements Endpoint {
    addExtractForBuild {
        private final PathTemplate
        pathTemplate = PathTemplate.builder().fixed("build").fixed("add-extract").build();

        // Only this constant overrides tags(); it carries a 1mb request-size tag string.
        private final ImmutableSet<String> tags =
                ImmutableSet.of("server-limit-request-size: 1mb");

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
            return "BuildExtractService";
        }

        @Override
        public String endpointName() {
            return "addExtractForBuild";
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
    triggerBuildForExtract {
        private final PathTemplate
        pathTemplate = PathTemplate.builder().fixed("build").fixed("trigger").variable("extractId").build();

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
            return "BuildExtractService";
        }

        @Override
        public String endpointName() {
            return "triggerBuildForExtract";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    deleteExtractAndAssociatedJobSpecs {
        private final PathTemplate
        pathTemplate = PathTemplate.builder().fixed("build").fixed("delete-extract").variable("extractId").build();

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
            return "BuildExtractService";
        }

        @Override
        public String endpointName() {
            return "deleteExtractAndAssociatedJobSpecs";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    /**
     * getImplementationVersion returns null when the package manifest has no
     * Implementation-Version, and then "0.0.0" is used. VERSION is read only inside methods,
     * because the enum constants are built before this static field is assigned.
     */
    private static final String VERSION = Optional.ofNullable(DialogueBuildExtractEndpoints.class.getPackage().getImplementationVersion()).orElse("0.0.0");
}
