/*
 * Declares the two GET endpoints of ManagedSourcesService as Dialogue Endpoint enum constants,
 * giving each its path, HTTP method, service and endpoint name, and a version shared through
 * VERSION. Neither path has variables, so renderPath writes the same fixed segments whatever
 * params holds.
 */
package com.palantir.magritte.coordinator.api;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

@SuppressWarnings({"checkstyle:JavadocMethod", "checkstyle:JavadocType", "checkstyle:Regexp", "checkstyle:TypeName"})
enum DialogueManagedSourcesEndpoints implements Endpoint {

    getSources {
        // Renders managed-sources/sources; getSourcePluginArtifactsMetadata below extends this
        // path by one segment, so the two differ only in the trailing metadata.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("managed-sources")
                .fixed("sources")
                .build();

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "ManagedSourcesService";
        }

        @Override
        public String endpointName() {
            return "getSources";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    getSourcePluginArtifactsMetadata {
        // Three fixed segments, managed-sources/sources/metadata; there is no tags() override
        // here, so Endpoint's default applies.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("managed-sources")
                .fixed("sources")
                .fixed("metadata")
                .build();

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "ManagedSourcesService";
        }

        @Override
        public String endpointName() {
            return "getSourcePluginArtifactsMetadata";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    // Falls back to "0.0.0" when the package reports no implementation version, so each constant's
    // version() returns a non-null string.
    private static final String VERSION = Optional.ofNullable(
            DialogueManagedSourcesEndpoints.class
                    .getPackage()
                    .getImplementationVersion())
            .orElse("0.0.0");

}
