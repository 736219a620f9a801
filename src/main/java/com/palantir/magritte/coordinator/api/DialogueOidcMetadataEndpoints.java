/*
 * Defines the single OidcMetadataService endpoint for Dialogue: a POST to the fixed path
 * oidc/metadata, named getOidcMetadata, with its version read from the package's implementation
 * version. With one constant and no path variables, renderPath always produces the same two
 * segments.
 */
package com.palantir.magritte.coordinator.api;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

@SuppressWarnings({"checkstyle:JavadocMethod", "checkstyle:JavadocType", "checkstyle:Regexp", "checkstyle:TypeName"})
enum DialogueOidcMetadataEndpoints implements Endpoint {

    getOidcMetadata {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("oidc")
                .fixed("metadata")
                .build();

        // Params are never consulted here, since fill looks them up only for variable segments.
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "OidcMetadataService";
        }

        @Override
        public String endpointName() {
            return "getOidcMetadata";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    // A null implementation version becomes "0.0.0", keeping version() non-null.
    private static final String VERSION = Optional.ofNullable(
            DialogueOidcMetadataEndpoints.class
                    .getPackage()
                    .getImplementationVersion())
            .orElse("0.0.0");

}
