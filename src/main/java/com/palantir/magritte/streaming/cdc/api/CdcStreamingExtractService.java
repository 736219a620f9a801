/*
 * Manages CDC streaming extracts under /cdc routes. Creation returns a StreamingExtractId from the
 * general streaming API package, and get, update and delete then take that ID in the path. Update
 * and delete share one route and differ by verb, while lookup by source goes through a SourceId
 * instead.
 */
package com.palantir.magritte.streaming.cdc.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.magritte.streaming.api.StreamingExtractId;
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

import java.util.Optional;

@Consumes(MediaType.APPLICATION_JSON)
@Path("/")
@Produces(MediaType.APPLICATION_JSON)
public interface CdcStreamingExtractService {
    /**
     * Posts to the singular /cdc/extract path with no ID, and the ID in the reply is what the
     * per-extract routes below take.
     */
    @POST
    @Path("/cdc/extract")
    @ClientEndpoint(method = "POST", path = "/cdc/extract")
    StreamingExtractId createCdcStreamingExtract(@HeaderParam("Authorization") AuthHeader _auth, CreateCdcStreamingExtractRequest request);

    @GET
    @Path("/cdc/extract/{streamingExtractId}")
    @ClientEndpoint(method = "GET", path = "/cdc/extract/{streamingExtractId}")
    CdcStreamingExtract getCdcStreamingExtract(@HeaderParam("Authorization") AuthHeader _auth, @PathParam("streamingExtractId") StreamingExtractId streamingExtractId);

    /**
     * Returns an Optional, so the contract admits at most one CDC extract per source, and an empty
     * result means none was found.
     */
    @GET
    @Path("/cdc/extracts/source/{sourceId}")
    @ClientEndpoint(method = "GET", path = "/cdc/extracts/source/{sourceId}")
    Optional<CdcStreamingExtract> getCdcStreamingExtractForSource(@HeaderParam("Authorization") AuthHeader _auth, @PathParam("sourceId") SourceId sourceId);

    /**
     * Update is a POST with a body, while the same path read with GET or called with DELETE does
     * the other actions.
     */
    @POST
    @Path("/cdc/extract/{streamingExtractId}")
    @ClientEndpoint(method = "POST", path = "/cdc/extract/{streamingExtractId}")
    void updateCdcStreamingExtract(@HeaderParam("Authorization") AuthHeader _auth, @PathParam("streamingExtractId") StreamingExtractId streamingExtractId, UpdateCdcStreamingExtractRequest request);

    @DELETE
    @Path("/cdc/extract/{streamingExtractId}")
    @ClientEndpoint(method = "DELETE", path = "/cdc/extract/{streamingExtractId}")
    void deleteCdcStreamingExtract(@HeaderParam("Authorization") AuthHeader _auth, @PathParam("streamingExtractId") StreamingExtractId streamingExtractId);
}
