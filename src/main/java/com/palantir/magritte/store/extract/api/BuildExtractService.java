/*
 * Declares the HTTP endpoints that tie stored extracts to builds. One adds an extract on a named
 * branch and returns its ExtractId, one starts a build for an extract and returns a BuildId, and
 * one deletes an extract with its job specs. The ExtractId returned by the first can be passed to
 * the other two.
 */
package com.palantir.magritte.store.extract.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.logsafe.Unsafe;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

/**
 * branchName is a plain, non-Optional query parameter on both add and trigger, so callers supply
 * it on each call. It is marked unsafe for logging.
 */
@Path("/")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface BuildExtractService {

    /** Add extract for build */
    @POST
    @Path("build/add-extract")
    @ClientEndpoint(method = "POST", path = "/build/add-extract")
    ExtractId addExtractForBuild(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @QueryParam("branchName") @Unsafe String branchName,
            StoredExtract extract);

    /** Trigger build for extract */
    @POST
    @Path("build/trigger/{extractId}")
    @ClientEndpoint(method = "POST", path = "/build/trigger/{extractId}")
    BuildId triggerBuildForExtract(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("extractId") ExtractId extractId,
            @QueryParam("branchName") @Unsafe String branchName);

    /** Delete extract and associated job specs */
    @DELETE
    @Path("build/delete-extract/{extractId}")
    @ClientEndpoint(method = "DELETE", path = "/build/delete-extract/{extractId}")
    void deleteExtractAndAssociatedJobSpecs(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("extractId") ExtractId extractId);
}
