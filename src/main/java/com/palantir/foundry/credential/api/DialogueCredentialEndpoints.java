/*
 * Describes the five credential HTTP endpoints as Endpoint constants that the Dialogue clients
 * bind channels to. Each constant fixes its HTTP method, PathTemplate, service name and endpoint
 * name, and reports the shared version. A client supplies path parameters by name. renderPath then
 * has the constant's template write the fixed segments and the filled variables into the URL.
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

/**
 * endpointName() returns a string literal equal to the constant's name rather than calling name(),
 * so renaming a constant leaves the reported name unchanged unless the literal is edited too.
 */
enum DialogueCredentialEndpoints implements Endpoint {
        createCredential {
            // A single fixed segment, so the path renders as credentials and no parameter is
            // consumed.
            private final PathTemplate pathTemplate = PathTemplate.builder()
                    .fixed("credentials")
                    .build();

            // fill looks up each variable segment in params by its name and appends the segments
            // to url in template order; for createCredential there is nothing to look up.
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
                return "CredentialService";
            }

            @Override
            public String endpointName() {
                return "createCredential";
            }

            @Override
            public String version() {
                return VERSION;
            }
        },
        setCredential {
            // One fixed segment, then the credentialId variable, so credentialId=abc renders
            // credentials/abc. deleteCredential, getCredential and updateCredential use the same
            // shape and differ only in method.
            private final PathTemplate pathTemplate = PathTemplate.builder()
                    .fixed("credentials")
                    .variable("credentialId")
                    .build();

            @Override
            public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
                pathTemplate.fill(params, url);
            }

            @Override
            public HttpMethod httpMethod() {
                return HttpMethod.PUT;
            }

            @Override
            public String serviceName() {
                return "CredentialService";
            }

            @Override
            public String endpointName() {
                return "setCredential";
            }

            @Override
            public String version() {
                return VERSION;
            }
        },
        deleteCredential {
            private final PathTemplate pathTemplate = PathTemplate.builder()
                    .fixed("credentials")
                    .variable("credentialId")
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
                return "CredentialService";
            }

            @Override
            public String endpointName() {
                return "deleteCredential";
            }

            @Override
            public String version() {
                return VERSION;
            }
        },
        getCredential {
            private final PathTemplate pathTemplate = PathTemplate.builder()
                    .fixed("credentials")
                    .variable("credentialId")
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
                return "CredentialService";
            }

            @Override
            public String endpointName() {
                return "getCredential";
            }

            @Override
            public String version() {
                return VERSION;
            }
        },
        updateCredential {
            private final PathTemplate pathTemplate = PathTemplate.builder()
                    .fixed("credentials")
                    .variable("credentialId")
                    .build();

            @Override
            public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
                pathTemplate.fill(params, url);
            }

            @Override
            public HttpMethod httpMethod() {
                // POST here and PUT in setCredential on identical templates keep these two
                // endpoints apart only by method.
                return HttpMethod.POST;
            }

            @Override
            public String serviceName() {
                return "CredentialService";
            }

            @Override
            public String endpointName() {
                return "updateCredential";
            }

            @Override
            public String version() {
                return VERSION;
            }

            // Only this constant overrides tags(). The set is built once per constant and the same
            // immutable instance is returned each time; the other four inherit Endpoint's default
            // tags().
            private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

            @Override
            public java.util.Set<String> tags() {
                return tags;
            }
        },
        /**
         * The lone semicolon ends the constant list so the static field can follow.
         */
        ;

    
    /**
     * Taken from the package's Implementation-Version manifest attribute, falling back to "0.0.0"
     * when that is absent. The field is initialised after the constants, and version() reads it
     * only at call time. A constant's instance field initializer could not refer to it, because
     * Java forbids enum initializers from reading non-constant static fields.
     */
    private static final String VERSION = Optional.ofNullable(
            DialogueCredentialEndpoints.class.getPackage().getImplementationVersion())
            .orElse("0.0.0");
    
}
