/*
 * Exposes create, read, update and delete calls for streaming extracts over JSON HTTP, plus bulk
 * lookups and deprecated SDK switch calls. Creation returns a StreamingExtractId, which every
 * single-extract call then takes as a path parameter. Update, delete and get share one route and
 * differ only by HTTP verb.
 */
package com.palantir.magritte.streaming.api;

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
import jakarta.ws.rs.core.MediaType;

import java.util.Map;
import java.util.Set;

@Consumes(MediaType.APPLICATION_JSON)
@Path("/")
@Produces(MediaType.APPLICATION_JSON)
public interface StreamingTaskService {
    /**
     * Posts to the path with no ID, and the returned StreamingExtractId is the key every
     * per-extract route below expects.
     */
    @POST
    @Path("/streaming/extract")
    @ClientEndpoint(method = "POST", path = "/streaming/extract")
    StreamingExtractId createStreamingExtract(@HeaderParam("Authorization") AuthHeader _auth, CreateStreamingExtractRequest request);

    /**
     * Uses POST on the same path that GET reads and DELETE removes, so the verb alone selects the
     * action.
     */
    @POST
    @Path("/streaming/extract/{streamingExtractId}")
    @ClientEndpoint(method = "POST", path = "/streaming/extract/{streamingExtractId}")
    void updateStreamingExtract(@HeaderParam("Authorization") AuthHeader _auth, @PathParam("streamingExtractId") StreamingExtractId streamingExtractId, UpdateStreamingExtractRequest request);

    @DELETE
    @Path("/streaming/extract/{streamingExtractId}")
    @ClientEndpoint(method = "DELETE", path = "/streaming/extract/{streamingExtractId}")
    void deleteStreamingExtract(@HeaderParam("Authorization") AuthHeader _auth, @PathParam("streamingExtractId") StreamingExtractId streamingExtractId);

    /**
     * Takes no request body, since the extract ID in the path is the whole input, and the
     * deprecation mark makes Java callers get a compiler warning.
     */
    @POST
    @Path("/streaming/extract/{streamingExtractId}/migrateToNewSdk")
    @ClientEndpoint(method = "POST", path = "/streaming/extract/{streamingExtractId}/migrateToNewSdk")
    @Deprecated
    void migrateToNewSdk(@HeaderParam("Authorization") AuthHeader _auth, @PathParam("streamingExtractId") StreamingExtractId streamingExtractId);

    /**
     * Mirrors migrateToNewSdk on a sibling path, also body-less and deprecated.
     */
    @POST
    @Path("/streaming/extract/{streamingExtractId}/rollbackToLegacySdk")
    @ClientEndpoint(method = "POST", path = "/streaming/extract/{streamingExtractId}/rollbackToLegacySdk")
    @Deprecated
    void rollbackToLegacySdk(@HeaderParam("Authorization") AuthHeader _auth, @PathParam("streamingExtractId") StreamingExtractId streamingExtractId);

    @GET
    @Path("/streaming/extract/{streamingExtractId}")
    @ClientEndpoint(method = "GET", path = "/streaming/extract/{streamingExtractId}")
    StreamingExtract getStreamingExtract(@HeaderParam("Authorization") AuthHeader _auth, @PathParam("streamingExtractId") StreamingExtractId streamingExtractId);

    /**
     * Deprecated like the two SDK switch calls, and reads from a sub-path of the single-extract
     * route.
     */
    @GET
    @Path("/streaming/extract/{streamingExtractId}/sdk")
    @ClientEndpoint(method = "GET", path = "/streaming/extract/{streamingExtractId}/sdk")
    @Deprecated
    StreamingExtractSdk getStreamingExtractSdk(@HeaderParam("Authorization") AuthHeader _auth, @PathParam("streamingExtractId") StreamingExtractId streamingExtractId);

    /**
     * Sends the IDs as a JSON body, which is why a read uses POST; as a Set the request carries
     * each ID at most once, and the result map is keyed by StreamingExtractId.
     */
    @POST
    @Path("/streaming/extracts/get-bulk")
    @ClientEndpoint(method = "POST", path = "/streaming/extracts/get-bulk")
    Map<StreamingExtractId, StreamingExtract> getStreamingExtractsBulk(@HeaderParam("Authorization") AuthHeader _auth, Set<StreamingExtractId> request);

    /**
     * Unlike the bulk get, takes a request object rather than a bare set and wraps its result in
     * its own response type instead of a map.
     */
    @POST
    @Path("/streaming/extracts/get-for-sources")
    @ClientEndpoint(method = "POST", path = "/streaming/extracts/get-for-sources")
    GetStreamingExtractsForSourcesResponse getStreamingExtractIdsForSources(@HeaderParam("Authorization") AuthHeader _auth, GetStreamingExtractsForSourcesRequest request);
}
