/*
 * Describes each agent-certificate call to the HTTP client: its HTTP method, its path template,
 * and the service, endpoint and version names. Each constant builds its path template once and
 * fills it from the request's path params when the URL is rendered. All three constants report the
 * same version string, which comes from the package's manifest.
 */
package com.palantir.magritte.coordinator.agent.certificates;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

/**
 * Mapping of endpoints in AgentCertificateService to dialog Endpoints.
 * Note that some args are path or query params, and will not map to an endpoint 1:1.
 */
enum DialogueAgentCertificateEndpoints implements Endpoint {
    /**
     * Renders agent/{agentId}/certificates; for an agentId param of a1, fill writes
     * agent/a1/certificates.
     */
    getAgentCertificates {
        private final PathTemplate pathTemplate = PathTemplate
                .builder()
                .fixed("agent")
                .variable("agentId")
                .fixed("certificates")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            // Fills the template from the request's path params, so the client must have put an
            // agentId value first.
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "AgentCertificateService";
        }

        @Override
        public String endpointName() {
            return "getAgentCertificates";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * Same fixed segments with no variable, so it renders agent/certificates and needs no path
     * params.
     */
    getCertificatesForAgent {
        private final PathTemplate pathTemplate = PathTemplate
                .builder()
                .fixed("agent")
                .fixed("certificates")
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
            return "AgentCertificateService";
        }

        @Override
        public String endpointName() {
            return "getCertificatesForAgent";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * Same template as getAgentCertificates; only the HTTP method, PUT, tells the two apart.
     */
    updateCertificates {
        private final PathTemplate pathTemplate = PathTemplate
                .builder()
                .fixed("agent")
                .variable("agentId")
                .fixed("certificates")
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
            return "AgentCertificateService";
        }

        @Override
        public String endpointName() {
            return "updateCertificates";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    /**
     * Shared by every constant's version() and set once when the enum class is initialized.
     */
    private static final String VERSION;

    static {
        // Reads the implementation version from the package manifest and uses 0.0.0 when the
        // manifest gives none.
        VERSION = Optional.ofNullable(DialogueAgentCertificateEndpoints.class.getPackage().getImplementationVersion())
                .orElse("0.0.0");
    }
}
