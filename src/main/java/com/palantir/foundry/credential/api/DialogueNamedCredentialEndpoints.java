/*
 * Describes eight named-credential HTTP endpoints as Endpoint constants under the
 * named-credentials path. Each supplies an HTTP method, a PathTemplate, the service and endpoint
 * names and a shared version. A client fills path parameters by name, and renderPath substitutes
 * them into the template. Five constants use POST, so their paths are told apart by whether a
 * variable is present and by fixed segments such as update, temporary and make-permanent. Three
 * constants carry a request-size tag.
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
 * As with the credential endpoints, each endpointName() is a literal copy of the constant's name,
 * so a renamed constant would still report the old name unless the literal changes too.
 */
enum DialogueNamedCredentialEndpoints implements Endpoint {
        createNamedCredential {
            // Renders just named-credentials; setNamedCredential is also POST but adds a
            // credentialId segment, which keeps the two paths distinct.
            private final PathTemplate pathTemplate = PathTemplate.builder()
                    .fixed("named-credentials")
                    .build();

            // fill reads each variable's value from params by the variable's name and appends all
            // segments to url in the order the template declares them.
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
                return "NamedCredentialService";
            }

            @Override
            public String endpointName() {
                return "createNamedCredential";
            }

            @Override
            public String version() {
                return VERSION;
            }

            // Same tag as createTemporaryNamedCredential and makeTemporaryCredentialPermanent; the
            // five untagged constants inherit Endpoint's default tags().
            private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

            @Override
            public java.util.Set<String> tags() {
                return tags;
            }
        },
        setNamedCredential {
            // With credentialId=abc this renders named-credentials/abc; deleteNamedCredential uses
            // the same template with DELETE.
            private final PathTemplate pathTemplate = PathTemplate.builder()
                    .fixed("named-credentials")
                    .variable("credentialId")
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
                return "NamedCredentialService";
            }

            @Override
            public String endpointName() {
                return "setNamedCredential";
            }

            @Override
            public String version() {
                return VERSION;
            }
        },
        updateNamedCredential {
            // The fixed update segment comes before the variable, giving
            // named-credentials/update/abc, so this POST does not share setNamedCredential's path.
            private final PathTemplate pathTemplate = PathTemplate.builder()
                    .fixed("named-credentials")
                    .fixed("update")
                    .variable("credentialId")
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
                return "NamedCredentialService";
            }

            @Override
            public String endpointName() {
                return "updateNamedCredential";
            }

            @Override
            public String version() {
                return VERSION;
            }
        },
        deleteNamedCredential {
            // Same template as setNamedCredential; only the method differs.
            private final PathTemplate pathTemplate = PathTemplate.builder()
                    .fixed("named-credentials")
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
                return "NamedCredentialService";
            }

            @Override
            public String endpointName() {
                return "deleteNamedCredential";
            }

            @Override
            public String version() {
                return VERSION;
            }
        },
        getNamedCredentialInfo {
            // The variable precedes the fixed info segment, so credentialId=abc renders
            // named-credentials/abc/info, a GET path distinct from the two-segment set and delete
            // paths.
            private final PathTemplate pathTemplate = PathTemplate.builder()
                    .fixed("named-credentials")
                    .variable("credentialId")
                    .fixed("info")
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
                return "NamedCredentialService";
            }

            @Override
            public String endpointName() {
                return "getNamedCredentialInfo";
            }

            @Override
            public String version() {
                return VERSION;
            }
        },
        listNamedCredentialsForParent {
            // Fills parentRid rather than credentialId, so callers must put their path parameter
            // under that key; parentRid=p renders named-credentials/p/list.
            private final PathTemplate pathTemplate = PathTemplate.builder()
                    .fixed("named-credentials")
                    .variable("parentRid")
                    .fixed("list")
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
                return "NamedCredentialService";
            }

            @Override
            public String endpointName() {
                return "listNamedCredentialsForParent";
            }

            @Override
            public String version() {
                return VERSION;
            }
        },
        createTemporaryNamedCredential {
            // Two fixed segments, named-credentials/temporary, with no path parameter to supply.
            private final PathTemplate pathTemplate = PathTemplate.builder()
                    .fixed("named-credentials")
                    .fixed("temporary")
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
                return "NamedCredentialService";
            }

            @Override
            public String endpointName() {
                return "createTemporaryNamedCredential";
            }

            @Override
            public String version() {
                return VERSION;
            }

            private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

            @Override
            public java.util.Set<String> tags() {
                return tags;
            }
        },
        makeTemporaryCredentialPermanent {
            // Four segments: credentialId=abc renders
            // named-credentials/temporary/abc/make-permanent.
            private final PathTemplate pathTemplate = PathTemplate.builder()
                    .fixed("named-credentials")
                    .fixed("temporary")
                    .variable("credentialId")
                    .fixed("make-permanent")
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
                return "NamedCredentialService";
            }

            @Override
            public String endpointName() {
                return "makeTemporaryCredentialPermanent";
            }

            @Override
            public String version() {
                return VERSION;
            }

            // Built once per constant, so tags() returns the same immutable set on every call.
            private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

            @Override
            public java.util.Set<String> tags() {
                return tags;
            }
        },
        /**
         * The semicolon closes the constant list ahead of the static field.
         */
        ;

    
    /**
     * Falls back to "0.0.0" when the package's manifest provides no Implementation-Version. Every
     * constant's version() returns this value, and it is read at call time, after class
     * initialisation has set it.
     */
    private static final String VERSION = Optional.ofNullable(
            DialogueNamedCredentialEndpoints.class.getPackage().getImplementationVersion())
            .orElse("0.0.0");
    
}
