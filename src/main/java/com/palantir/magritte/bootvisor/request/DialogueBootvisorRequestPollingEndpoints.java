/*
 * Describes the single GET endpoint /bootvisor/requests/v2 of BootvisorRequestPollingService for
 * the blocking client, supplying its HTTP method, path, service and endpoint names, and version.
 */
package com.palantir.magritte.bootvisor.request;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

enum DialogueBootvisorRequestPollingEndpoints implements Endpoint {
    getPendingRequestV2() {
        // All three segments are fixed, so the rendered path does not depend on any path params
        // carried by the request.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("bootvisor")
                .fixed("requests")
                .fixed("v2")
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
            return "BootvisorRequestPollingService";
        }

        @Override
        public String endpointName() {
            return "getPendingRequestV2";
        }

        @Override
        public String version() {
            return DialogueBootvisorRequestPollingEndpoints.VERSION;
        }
    };
    /**
     * Taken from the implementation version in the package's manifest, or "0.0.0" when none is
     * recorded. version() reads it at call time rather than during constant construction, so
     * declaring it after the enum constant is harmless.
     */
    private static final String VERSION = Optional.ofNullable(DialogueBootvisorRequestPollingEndpoints.class
                    .getPackage()
                    .getImplementationVersion())
            .orElse("0.0.0");
}
