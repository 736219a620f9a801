/*
 * Describes the single GET endpoint /bootvisor/latest-version of BootvisorLatestVersionService,
 * giving the client its HTTP method, fixed path, service and endpoint names, and version.
 */
package com.palantir.magritte.bootvisor.version;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

enum DialogueBootvisorLatestVersionEndpoints implements Endpoint {
    latestVersion() {
        // The path has two fixed segments and no placeholders, so request path params have no
        // effect on the rendered URL.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("bootvisor")
                .fixed("latest-version")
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
            return "BootvisorLatestVersionService";
        }

        @Override
        public String endpointName() {
            return "latestVersion";
        }

        @Override
        public String version() {
            return DialogueBootvisorLatestVersionEndpoints.VERSION;
        }
    };
    /**
     * Falls back to "0.0.0" when the package's manifest carries no implementation version. Because
     * version() looks it up on each call, placing it after the constant is safe.
     */
    private static final String VERSION = Optional.ofNullable(DialogueBootvisorLatestVersionEndpoints.class
                    .getPackage()
                    .getImplementationVersion())
            .orElse("0.0.0");
}
