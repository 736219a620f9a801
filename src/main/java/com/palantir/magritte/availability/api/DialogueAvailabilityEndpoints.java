/*
 * Describes the one availability endpoint to Dialogue: its path, HTTP method, service and endpoint
 * names, and a version string. Both availability clients bind to this constant.
 */
package com.palantir.magritte.availability.api;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

enum DialogueAvailabilityEndpoints implements Endpoint {
    isOnPremProxyAvailable {
        // The template has two fixed segments and no variable ones, so it always renders
        // availability/on-prem-proxy.
        private final PathTemplate pathTemplate = PathTemplate.builder()
        .fixed("availability")
        .fixed("on-prem-proxy")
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
            return "AvailabilityService";
        }

        @Override
        public String endpointName() {
            return "isOnPremProxyAvailable";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * The lone semicolon ends the constant list so the static field can follow.
     */
    ;

    /**
     * The version comes from the package's implementation version, which the JVM reads from the
     * jar manifest, and is "0.0.0" when that is absent. It is computed once when the enum is
     * initialized.
     */
    private static final String VERSION = Optional.ofNullable(DialogueAvailabilityEndpoints.class.getPackage().getImplementationVersion()).orElse("0.0.0");
}
