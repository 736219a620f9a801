/*
 * Exposes read-only agent telemetry over JAX-RS: per-agent details keyed by AgentId, and metrics
 * metadata that needs no agent.
 */
package com.palantir.magritte.agent;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.agent.metrics.api.GetAgentMetricsMetadataResponse;
import com.palantir.magritte.agent.metrics.api.GetAgentTelemetryDetailsResponse;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;

/**
 * Every endpoint reads and writes JSON under the service root path.
 */
@Consumes("application/json")
@Produces("application/json")
@Path("/")
public interface AgentTelemetryService {

    /**
     * The agentId sits between telemetry and details, so each agent has its own URL.
     */
    @GET
    @Path("agent/telemetry/{agentId}/details")
    @ClientEndpoint(method = "GET", path = "/agent/telemetry/{agentId}/details")
    GetAgentTelemetryDetailsResponse getTelemetryDetails(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("agentId") AgentId agentId);

    /**
     * Takes only the auth header, and its three-segment path cannot collide with the four-segment
     * details path.
     */
    @GET
    @Path("agent/telemetry/metrics-metadata")
    @ClientEndpoint(method = "GET", path = "/agent/telemetry/metrics-metadata")
    GetAgentMetricsMetadataResponse getMetricsMetadata(@HeaderParam("Authorization") AuthHeader authHeader);
}
