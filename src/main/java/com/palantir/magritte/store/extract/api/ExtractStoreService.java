/*
 * Declares the HTTP contract of a store for extract definitions: create, update, read and delete,
 * page through version history, and look up extracts by source or their metadata. addExtract
 * returns an ExtractId, and the per-extract calls address an extract by that id in the path.
 * Lookups that take a set of ids or a request object use POST with a JSON body, while reads keyed
 * only by path or with no input use GET. Every method takes the caller's Authorization header.
 */
package com.palantir.magritte.store.extract.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.resource.metadata.DisplayOptions;
import com.palantir.magritte.resource.metadata.ResourceMetadata;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

import java.util.Map;
import java.util.Set;

@Path("/")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface ExtractStoreService {
    /**
     * Stores the StoredExtract from the JSON body and returns the id it is assigned.
     */
    @POST
    @Path("extract-store/extract")
    @ClientEndpoint(method = "POST", path = "/extract-store/extract")
    ExtractId addExtract(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            StoredExtract extract);

    /**
     * Sends a whole StoredExtract for the path id, whereas updateExtractDisplayOptions sends only
     * DisplayOptions.
     */
    @PUT
    @Path("extract-store/extract/{extractId}")
    @ClientEndpoint(method = "PUT", path = "/extract-store/extract/{extractId}")
    void updateExtract(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("extractId") ExtractId extractId,
            StoredExtract extract);

    @PUT
    @Path("extract-store/extract/{extractId}/display-options")
    @ClientEndpoint(method = "PUT", path = "/extract-store/extract/{extractId}/display-options")
    void updateExtractDisplayOptions(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("extractId") ExtractId extractId,
            DisplayOptions displayOptions);

    /**
     * Deprecated. It targets the extract as a whole, while deleteExtractHistoryVersion targets one
     * version.
     */
    @DELETE
    @Path("extract-store/extract/{extractId}")
    @Deprecated
    @ClientEndpoint(method = "DELETE", path = "/extract-store/extract/{extractId}")
    void deleteExtract(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("extractId") ExtractId extractId);

    /**
     * Needs both path segments: the extract id and the ExtractVersionNumber of the history entry
     * to remove.
     */
    @DELETE
    @Path("extract-store/extract/history/{extractId}/{extractVersionNumber}")
    @ClientEndpoint(method = "DELETE", path = "/extract-store/extract/history/{extractId}/{extractVersionNumber}")
    void deleteExtractHistoryVersion(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("extractId") ExtractId extractId,
            @PathParam("extractVersionNumber") ExtractVersionNumber extractVersionNumber);

    @GET
    @Path("extract-store/extract/{extractId}")
    @ClientEndpoint(method = "GET", path = "/extract-store/extract/{extractId}")
    StoredExtract getExtract(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("extractId") ExtractId extractId);

    /**
     * Takes no filter. Use bulkGetExtracts to fetch a chosen subset by id.
     */
    @GET
    @Path("extract-store/extracts")
    @ClientEndpoint(method = "GET", path = "/extract-store/extracts")
    Map<ExtractId, StoredExtract> getAllExtracts(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader);

    /**
     * POST carries the requested ids as a JSON set in the body, and the reply maps each returned
     * id to its StoredExtract.
     */
    @POST
    @Path("extract-store/extracts/bulk")
    @ClientEndpoint(method = "POST", path = "/extract-store/extracts/bulk")
    Map<ExtractId, StoredExtract> bulkGetExtracts(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            Set<ExtractId> extractIds);

    /**
     * Shares its path with getExtractsForSpecificSources. This GET form returns the
     * source-to-extracts mapping unfiltered, while the POST form limits it to the sources sent in
     * the body.
     */
    @GET
    @Path("extract-store/extracts/source")
    @ClientEndpoint(method = "GET", path = "/extract-store/extracts/source")
    Map<SourceId, Set<ExtractId>> getExtractsBySource(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader);

    /** Get specific extracts for a set of source ids */
    @POST
    @Path("extract-store/extracts/source")
    @ClientEndpoint(method = "POST", path = "/extract-store/extracts/source")
    Map<SourceId, Set<ExtractId>> getExtractsForSpecificSources(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            Set<SourceId> sourceIds);

    /**
     * Same pattern as bulkGetExtracts, but returns ResourceMetadata instead of the stored extract.
     */
    @POST
    @Path("extract-store/extracts/metadata")
    @ClientEndpoint(method = "POST", path = "/extract-store/extracts/metadata")
    Map<ExtractId, ResourceMetadata> getMetadata(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            Set<ExtractId> extractIds);

    /**
     * Uses POST because the ExtractStoreHistoryRequest travels as the body. The reply is a single
     * StoredExtractHistoryPage, so history is read one page per call.
     */
    @POST
    @Path("extract-store/extract/history")
    @ClientEndpoint(method = "POST", path = "/extract-store/extract/history")
    StoredExtractHistoryPage getExtractHistory(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            ExtractStoreHistoryRequest extractStoreHistoryRequest);
}
