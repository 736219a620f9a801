/*
 * Declares the REST endpoints for a cache of Foundry files. They start filter jobs that load file
 * information into it, list files not present in Foundry, and clear the cache for one dataset and
 * branch. Every method takes the caller's Authorization header plus one request object sent as the
 * JSON body.
 */
package com.palantir.magritte.coordinator.api.foundry.files.cache;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.api.FileDescription;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import java.util.Optional;
import java.util.Set;

/**
 * JSON is the default in both directions, and the root path is /. Each relative method path below
 * therefore resolves directly under the service base, which matches the leading-slash path
 * repeated in its ClientEndpoint annotation.
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Path("/")
public interface FoundryFilesCacheService {
    /**
     * Triggers a job to load the files information into the cache
     */
    @POST
    @Path("foundry-files-cache/filter-files3")
    @ClientEndpoint(method = "POST", path = "/foundry-files-cache/filter-files3")
    Optional<FilterResponse> triggerFilterFilesJobV3(
            @HeaderParam("Authorization") AuthHeader authHeaderJwe, FilterFilesJobRequestV2 request);

    /**
     * V2 and V3 take the same FilterFilesJobRequestV2 and return the same optional FilterResponse.
     * Only the path tells the server which version to run, so a caller picks the version by the
     * method it calls.
     */
    @POST
    @Path("foundry-files-cache/filter-files2")
    @ClientEndpoint(method = "POST", path = "/foundry-files-cache/filter-files2")
    Optional<FilterResponse> triggerFilterFilesJobV2(
            @HeaderParam("Authorization") AuthHeader authHeaderJwe, FilterFilesJobRequestV2 request);

    /**
     * The deprecated first version keeps its own path and takes the older FilterFilesJobRequest
     * body instead of the V2 request.
     */
    @POST
    @Path("foundry-files-cache/filter-files")
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/foundry-files-cache/filter-files")
    Optional<FilterResponse> triggerFilterFilesJob(
            @HeaderParam("Authorization") AuthHeader authHeaderJwe, FilterFilesJobRequest request);

    /**
     * Get information about files that do not exist in Foundry.
     */
    @POST
    @Path("foundry-files-cache/not-in-foundry")
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/foundry-files-cache/not-in-foundry")
    Set<FileDescription> getFilesNotInFoundry(
            @HeaderParam("Authorization") AuthHeader authHeaderJwe, GetFilesNotInFoundryRequest request);

    /**
     * Attempts to clear the cache for the specified dataset and branch, as identified by the request.
     */
    @DELETE
    @Path("foundry-files-cache/clear-cache")
    @ClientEndpoint(method = "DELETE", path = "/foundry-files-cache/clear-cache")
    void clearCacheForDatasetAndBranch(
            @HeaderParam("Authorization") AuthHeader authHeaderJwe, ClearCacheRequest request);

    /**
     * Glass-break variant of clearCacheForDatasetAndBranch.
     */
    @DELETE
    @Path("foundry-files-cache/clear-cache-glass-break")
    @ClientEndpoint(method = "DELETE", path = "/foundry-files-cache/clear-cache-glass-break")
    void clearCacheForDatasetAndBranchGlassBreak(
            @HeaderParam("Authorization") AuthHeader authHeaderJwe, ClearCacheRequest request);
}
