/*
 * Declares JSON endpoints to upsert, delete and read a templated extract keyed by ExtractId, all
 * under templated-extracts/{extractId} and all needing an Authorization header. Writes go through
 * POST to the /create sub-path with a PutTemplatedExtractRequest body, while DELETE and GET share
 * the bare extract path and are told apart only by HTTP method.
 */
package com.palantir.magritte.marketplace.extract.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.store.extract.api.ExtractId;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;

import java.util.Optional;

@Consumes("application/json")
@Produces("application/json")
@Path("/")
public interface TemplatedExtractService {

    /** Upsert a templated extract. */
    @POST
    @Path("templated-extracts/{extractId}/create")
    @ClientEndpoint(method = "POST", path = "/templated-extracts/{extractId}/create")
    void createOrUpdateTemplatedExtract(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("extractId") ExtractId extractId,
            PutTemplatedExtractRequest request);

    /** Delete a templated extract. */
    @DELETE
    @Path("templated-extracts/{extractId}")
    @ClientEndpoint(method = "DELETE", path = "/templated-extracts/{extractId}")
    void deleteTemplatedExtract(@HeaderParam("Authorization") AuthHeader authHeader, @PathParam("extractId") ExtractId extractId);

    /**
     * The Optional return lets the server answer an id that has no templated extract with an empty
     * result, so callers must handle that case.
     */
    @GET
    @Path("templated-extracts/{extractId}")
    @ClientEndpoint(method = "GET", path = "/templated-extracts/{extractId}")
    Optional<TemplatedExtract> getTemplatedExtract(@HeaderParam("Authorization") AuthHeader authHeader, @PathParam("extractId") ExtractId extractId);

}
