/*
 * Describes each endpoint of the service for the Dialogue clients: its HTTP method, path
 * rendering, service and endpoint names, and a version string. Both client interfaces bind their
 * channels from these constants, so changing a path here changes where both clients send requests.
 * Paths are built from PathTemplate segments, and getAuthStatus is the only endpoint with a
 * variable segment, which is filled from the request's path parameters.
 */
package com.palantir.magritte.coordinator.organization.api;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

@SuppressWarnings({
    "deprecation",
    "FinalClass",
    "Guava",
    "Immutable",
    "JdkObsolete",
    "ParameterName",
    "ReferenceEquality",
    "unused",
    "VisibilityModifier",
})
enum DialogueAgentCreationAuthToggleEndpoints implements Endpoint {
    checkAuthAgainstCoordinatorRid {
        // Built once per constant; with only fixed segments it renders
        // /agent-creation-auth/auth-against-coordinator-rid and uses no path parameters.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("agent-creation-auth")
                .fixed("auth-against-coordinator-rid")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            // Appends the template's segments to url, taking any variable values from params by
            // name.
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            // All three constants report the same service name; endpointName tells them apart.
            return "AgentCreationAuthToggleService";
        }

        @Override
        public String endpointName() {
            return "checkAuthAgainstCoordinatorRid";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    checkAuthAgainstOrgRid {
        // Fixed-only template that renders /agent-creation-auth/auth-against-organization-rid.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("agent-creation-auth")
                .fixed("auth-against-organization-rid")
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
            return "AgentCreationAuthToggleService";
        }

        @Override
        public String endpointName() {
            return "checkAuthAgainstOrgRid";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    getAuthStatus {
        // For example, params {organizationRid=[X]} render /agent-creation-auth/auth-status/X,
        // where X is the identifier text that getAuthStatus puts there in either client.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("agent-creation-auth")
                .fixed("auth-status")
                .variable("organizationRid")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            // GET, unlike the two POST constants, matching the path-only request built for
            // getAuthStatus.
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "AgentCreationAuthToggleService";
        }

        @Override
        public String endpointName() {
            return "getAuthStatus";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    // Read from the package's manifest implementation version, falling back to 0.0.0 when none is
    // set; the constant bodies read it only when version() is called, after class initialization
    // has assigned it.
    private static final String VERSION = Optional.ofNullable(DialogueAgentCreationAuthToggleEndpoints.class.getPackage().getImplementationVersion())
            .orElse("0.0.0");
}
