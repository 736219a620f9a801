/*
 * Offers one JSON HTTP endpoint that takes a PreviewStreamingExtractRequest and returns a
 * PreviewStreamingExtractResponse under the Authorization header, with no path parameters, so the
 * body is the only other input.
 */
package com.palantir.magritte.streaming.extract.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

@Consumes(MediaType.APPLICATION_JSON)
@Path("/")
@Produces(MediaType.APPLICATION_JSON)
public interface PreviewStreamingExtractService {
    @POST
    @Path("/preview-streaming-extract")
    @ClientEndpoint(method = "POST", path = "/preview-streaming-extract")
    PreviewStreamingExtractResponse previewStreamingExtract(@HeaderParam("Authorization") AuthHeader _auth, PreviewStreamingExtractRequest request);
}
