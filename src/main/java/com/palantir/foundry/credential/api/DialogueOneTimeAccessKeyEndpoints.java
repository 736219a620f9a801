/*
 * Describes the two HTTP endpoints of a one-time access key service as enum constants, each giving
 * a Dialogue client its path template, HTTP method, service name, endpoint name and version. A
 * POST to the fixed collection path generates a key. A GET with the key as an extra path segment
 * fetches an encrypted credential.
 */
package com.palantir.foundry.credential.api;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;
import java.util.Set;

enum DialogueOneTimeAccessKeyEndpoints implements Endpoint {
    generateOneTimeAccessKey {

        // The path has only a fixed segment, so fill uses no path params and always renders
        // credential-one-time-access-keys.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("credential-one-time-access-keys")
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
            return "OneTimeAccessKeyService";
        }

        @Override
        public String endpointName() {
            return "generateOneTimeAccessKey";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }

        // Only this endpoint overrides tags; the single tag names a 1 MB server request-size
        // limit.
        private final ImmutableSet<String> tags = ImmutableSet.of(
                "server-limit-request-size: 1mb");
    },
    getEncryptedCredential {

        // The variable segment is filled from the "oneTimeAccessKey" entry of params, so a value
        // abc renders credential-one-time-access-keys/abc.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("credential-one-time-access-keys")
                .variable("oneTimeAccessKey")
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
            return "OneTimeAccessKeyService";
        }

        @Override
        public String endpointName() {
            return "getEncryptedCredential";
        }

        @Override
        public String version() {
            return VERSION;
        }

    };

    /**
     * Read from the Implementation-Version of the package's manifest. When there is none,
     * getImplementationVersion returns null, and both endpoints report "0.0.0".
     */
    private static final String VERSION = Optional.ofNullable(
            DialogueOneTimeAccessKeyEndpoints.class.getPackage().getImplementationVersion())
        .orElse("0.0.0");
}
