/*
 * Declares the certificate operations that AgentCertificateServiceEndpoints forwards to: reading
 * certificates for a named agent, reading them using only the caller's AuthHeader, and updating a
 * named agent's certificates from a request.
 */
package com.palantir.magritte.coordinator.agent.certificates;

import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

public interface UndertowAgentCertificateService {

    GetAgentCertificatesResponse getAgentCertificates(
            AuthHeader authHeader,
            AgentId agentId);

    GetAgentCertificatesResponse getCertificatesForAgent(
            AuthHeader authHeader);

    void updateCertificates(
            AuthHeader authHeader,
            AgentId agentId,
            UpdateAgentCertificatesRequest updateAgentCertificatesRequest);
}
