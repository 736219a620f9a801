package com.palantir.magritte.source.preview.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;

/** Source Configuration Preview. */
@Path("/")
@Produces({"application/json"})
@Consumes({"application/json"})
@SuppressWarnings("checkstyle:AnnotateHttpMethods")
public interface PreviewSourceAdapterService {
    /**
     * Run suggest-configurations & fetch datasets, matching UI source preview flow.
     *
     * <p>This can be used to call suggest-configurations with an explicit connection config (not necessarily tied to a
     * resource).
     */
    @POST
    @Path("preview/source-adapter")
    @ClientEndpoint(method = "POST", path = "/preview/source-adapter")
    PreviewSourceResponse previewSourceAdapter(
            @HeaderParam("Authorization") AuthHeader authHeader, PreviewSourceRequest request);
}
