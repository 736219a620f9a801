/*
 * Declares the JSON endpoints for the lifecycle of media extracts: creation returns a new
 * MediaExtractId, which then keys update, delete and single fetch under
 * media/extract/{mediaExtractId}. Two further POST endpoints read several extracts at once, one
 * from a set of ids and one from a source-based request and response pair.
 */
package com.palantir.magritte.media.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;

import java.util.Map;
import java.util.Set;

@Consumes("application/json")
@Produces("application/json")
@Path("/")
public interface MediaExtractService {
    /**
     * Callers need the returned MediaExtractId to address the new extract in every later update,
     * delete or fetch.
     */
    @POST
    @Path("media/extract")
    @ClientEndpoint(method = "POST", path = "/media/extract")
    MediaExtractId createMediaExtract(
            @HeaderParam("Authorization") AuthHeader authHeader, CreateMediaExtractRequest request);

    /**
     * Update uses POST on the same path that DELETE and GET use, so the HTTP method alone selects
     * the operation.
     */
    @POST
    @Path("media/extract/{mediaExtractId}")
    @ClientEndpoint(method = "POST", path = "/media/extract/{mediaExtractId}")
    void updateMediaExtract(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("mediaExtractId") MediaExtractId mediaExtractId,
            UpdateMediaExtractRequest request);

    @DELETE
    @Path("media/extract/{mediaExtractId}")
    @ClientEndpoint(method = "DELETE", path = "/media/extract/{mediaExtractId}")
    void deleteMediaExtract(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("mediaExtractId") MediaExtractId mediaExtractId);

    @GET
    @Path("media/extract/{mediaExtractId}")
    @ClientEndpoint(method = "GET", path = "/media/extract/{mediaExtractId}")
    MediaExtract getMediaExtract(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("mediaExtractId") MediaExtractId mediaExtractId);

    /**
     * A read sent as POST so the id set travels as the JSON body rather than in the URL; results
     * come back as a map keyed by MediaExtractId.
     */
    @POST
    @Path("media/extracts/get-bulk")
    @ClientEndpoint(method = "POST", path = "/media/extracts/get-bulk")
    Map<MediaExtractId, MediaExtract> getMediaExtractsBulk(
            @HeaderParam("Authorization") AuthHeader authHeader,
            Set<MediaExtractId> mediaExtractIds);

    /**
     * Also a read sent as POST, with the source selection carried in the
     * GetMediaExtractsForSourcesRequest body.
     */
    @POST
    @Path("media/extracts/get-for-sources")
    @ClientEndpoint(method = "POST", path = "/media/extracts/get-for-sources")
    GetMediaExtractsForSourcesResponse getMediaExtractIdsForSources(
            @HeaderParam("Authorization") AuthHeader authHeader,
            GetMediaExtractsForSourcesRequest request);
}
