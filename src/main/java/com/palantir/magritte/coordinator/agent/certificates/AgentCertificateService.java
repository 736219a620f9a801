/*
 * Declares the HTTP contract for reading and replacing an agent's certificates as a JAX-RS
 * interface, whose ClientEndpoint metadata lets clients call the same routes. Every call sends the
 * caller's AuthHeader in the Authorization header and exchanges JSON.
 */
package com.palantir.magritte.coordinator.agent.certificates;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

@Path("/")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface AgentCertificateService {
    @GET
    @Path("agent/{agentId}/certificates")
    @ClientEndpoint(method = "GET", path = "/agent/{agentId}/certificates")
    GetAgentCertificatesResponse getAgentCertificates(
            @HeaderParam(HttpHeaders.AUTHORIZATION) com.palantir.tokens.auth.AuthHeader authHeader,
            @PathParam("agentId") com.palantir.magritte.multiple.api.AgentId agentId);
    /**
     * Unlike getAgentCertificates, no agent id appears in the path, so the Authorization header is
     * the only per-call input the server receives.
     */
    @GET
    @Path("agent/certificates")
    @ClientEndpoint(method = "GET", path = "/agent/certificates")
    GetAgentCertificatesResponse getCertificatesForAgent(
            @HeaderParam(HttpHeaders.AUTHORIZATION) com.palantir.tokens.auth.AuthHeader authHeader);
    /**
     * Shares its path with getAgentCertificates and differs only by HTTP method; the unannotated
     * request parameter is sent as the JSON body, and no response body comes back.
     */
    @PUT
    @Path("agent/{agentId}/certificates")
    @ClientEndpoint(method = "PUT", path = "/agent/{agentId}/certificates")
    void updateCertificates(
            @HeaderParam(HttpHeaders.AUTHORIZATION) com.palantir.tokens.auth.AuthHeader authHeader,
            @PathParam("agentId") com.palantir.magritte.multiple.api.AgentId agentId,
            UpdateAgentCertificatesRequest request);
}
