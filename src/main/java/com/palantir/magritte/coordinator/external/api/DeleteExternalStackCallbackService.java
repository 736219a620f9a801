/*
 * Declares a JSON contract, rooted at the service path, for removing external stacks in bulk: the
 * caller sends a set of stack resource identifiers and gets back a set of delete results.
 */
package com.palantir.magritte.coordinator.external.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.logsafe.Safe;
import com.palantir.magritte.delete.callback.api.DeleteResult;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;

import java.util.Set;

/** Callback service used to delete External Stacks. */
@Consumes("application/json")
@Produces("application/json")
@Path("/")
public interface DeleteExternalStackCallbackService {
    /**
     * Both sides are Sets, so a stack identifier listed twice travels only once; the identifier
     * set is marked safe to log.
     */
    @DELETE
    @Path("external-stack/callbacks/delete")
    @ClientEndpoint(method = "DELETE", path = "/external-stack/callbacks/delete")
    Set<DeleteResult> deleteExternalStack(
            @HeaderParam("Authorization") AuthHeader authHeader, @Safe Set<ResourceIdentifier> externalStackRids);
}
