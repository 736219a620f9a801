package com.palantir.magritte.store.agent.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.logsafe.Unsafe;
import com.palantir.magritte.delete.callback.api.DeleteResult;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

import java.util.Set;

/**
 * Callback implemented by services that need to clean up resources when an agent is deleted. Implementers are asked
 * to delete the given resources and report a result for each.
 */
@Path("/")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface DeleteAgentCallback {
    /**
     * Receives the resource ids to clean up in the body of a DELETE request and returns one
     * DeleteResult per resource.
     */
    @DELETE
    @Path("agent-store/callbacks/delete")
    @ClientEndpoint(method = "DELETE", path = "/agent-store/callbacks/delete")
    Set<DeleteResult> deleteResources(@HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @Unsafe Set<ResourceIdentifier> rids);
}
