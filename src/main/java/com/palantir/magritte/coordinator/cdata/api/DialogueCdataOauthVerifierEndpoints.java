/*
 * Describes the single endpoint of CdataOauthVerifierService, a PUT to
 * cdata/v0/source/{sourceId}/authorization-code, as an Endpoint constant that Dialogue uses to
 * render the URL and label the call.
 */
package com.palantir.magritte.coordinator.cdata.api;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

enum DialogueCdataOauthVerifierEndpoints implements Endpoint {
    /**
     * The id comes from the "sourceId" path parameter, which must be present under that exact name
     * for the variable segment to be filled.
     */
    upsertAuthorizationCode {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("cdata")
                .fixed("v0")
                .fixed("source")
                .variable("sourceId")
                .fixed("authorization-code")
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
            return "CdataOauthVerifierService";
        }

        @Override
        public String endpointName() {
            return "upsertAuthorizationCode";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    /**
     * Falls back to "0.0.0" when the package's manifest has no implementation version.
     */
    private static final String VERSION = Optional.ofNullable(DialogueCdataOauthVerifierEndpoints.class.getPackage().getImplementationVersion()).orElse("0.0.0");
}
