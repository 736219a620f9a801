/*
 * Declares the single endpoint used by both publish clients as an enum constant implementing
 * Dialogue's Endpoint, supplying its path, HTTP method, service and endpoint names, version and
 * tags.
 */
package com.palantir.magritte.marketplace.api;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;
import java.util.Set;

enum DialogueDataConnectionMarketplacePublishEndpoints implements Endpoint {
    publishDataConnectionBlockVersion {
        // The template has only fixed segments, so the path renders as marketplace/publish with no
        // path parameters needed.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("marketplace")
                .fixed("publish")
                .build();

        // This is the one tag the endpoint reports through tags(), a single string passed on as it
        // is.
        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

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
            return "DataConnectionMarketplacePublishService";
        }

        @Override
        public String endpointName() {
            return "publishDataConnectionBlockVersion";
        }

        @Override
        public String version() {
            return DialogueDataConnectionMarketplacePublishEndpoints.VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    };

    /**
     * The version is read from the package's Implementation-Version manifest attribute, and when
     * there is none, getImplementationVersion returns null and the value falls back to 0.0.0.
     */
    private static final String VERSION = Optional.ofNullable(DialogueDataConnectionMarketplacePublishEndpoints.class
                    .getPackage()
                    .getImplementationVersion())
            .orElse("0.0.0");
}
