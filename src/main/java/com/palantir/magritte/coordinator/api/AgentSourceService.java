/*
 * Looks up which source types each agent supports, for a set of agent ids, and returns a map from
 * agent id to a set of source types.
 */
package com.palantir.magritte.coordinator.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

import java.util.Map;
import java.util.Set;

@Path("/")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface AgentSourceService {
    @PUT
    @Path("agent-sources/agents")
    @Deprecated
    @ClientEndpoint(method = "PUT", path = "/agent-sources/agents")
    Map<com.palantir.magritte.multiple.api.AgentId, Set<com.palantir.magritte.store.source.api.SourceType>>
            getAgentSupportedSourceTypes(
                    @HeaderParam(HttpHeaders.AUTHORIZATION) com.palantir.tokens.auth.AuthHeader authHeader,
                    Set<com.palantir.magritte.multiple.api.AgentId> request);
}
