package com.palantir.magritte.store.source.api;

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
import jakarta.ws.rs.core.MediaType;

import java.util.Set;

/**
 * Callback that the trash service calls when resources are deleted permanently. Callers may pass
 * any rids, including ones this store does not own, and those must be ignored rather than
 * rejected. The request set travels in the body of a DELETE, so any client or proxy in between
 * must forward DELETE bodies. The returned results cover only the rids this store owned and
 * deleted, so an empty set is a valid answer.
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Path("/")
public interface DeleteSourceCallback {
    /**
     * Callback triggered when a ResourceIdentifier is deleted forever from Foundry's trash.
     * On receiving the callback, source-store must determine whether each of the given rids
     * is a resource that it owns and perform the appropriate deletion operation (or no operation if it is not its
     * resource). It must then return the set of ResourceIdentifiers that it owns and successfully deleted.
     */
    @DELETE
    @Path("source-store/callbacks/delete")
    @ClientEndpoint(method = "DELETE", path = "/source-store/callbacks/delete")
    Set<DeleteResult> deleteResources(
            @HeaderParam("Authorization") AuthHeader token,
            @Safe Set<ResourceIdentifier> resources);
}
