/*
 * Defines the OidcTokenService token endpoint for Dialogue, a POST to oidc/token/{sourceId} that
 * carries a 1mb request-size tag. The parameter map passed to renderPath needs a sourceId entry,
 * because fill substitutes it into the third segment.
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

@SuppressWarnings({"checkstyle:JavadocMethod", "checkstyle:JavadocType", "checkstyle:Regexp", "checkstyle:TypeName"})
enum DialogueOidcTokenEndpoints implements Endpoint {

    token {
        // Example: params {sourceId: "s1"} renders oidc/token/s1.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("oidc")
                .fixed("token")
                .variable("sourceId")
                .build();

        // Returned as is from tags(); several endpoint enums in this package declare the same tag
        // string in their own sets.
        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "OidcTokenService";
        }

        @Override
        public String endpointName() {
            return "token";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    };

    // Non-null even when the package has no implementation version, defaulting to "0.0.0".
    private static final String VERSION = Optional.ofNullable(
            DialogueOidcTokenEndpoints.class
                    .getPackage()
                    .getImplementationVersion())
            .orElse("0.0.0");

}
