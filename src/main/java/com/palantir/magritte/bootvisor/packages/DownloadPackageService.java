/*
 * Offers one endpoint that downloads a package as raw bytes. The package is addressed by Maven
 * coordinates in the path, and the call is authorized by the Authorization header.
 */
package com.palantir.magritte.bootvisor.packages;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.bootvisor.MavenCoordinates;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.StreamingOutput;

/**
 * JSON is the default media type for the interface; the download method overrides it for its
 * response.
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Path("/")
public interface DownloadPackageService {

    /**
     * The coordinates occupy a single path segment, and the octet-stream Produces replaces the
     * JSON default for this response.
     */
    @GET
    @Path("packages/coordinates/{coordinates}")

    @Produces(MediaType.APPLICATION_OCTET_STREAM)
    @ClientEndpoint(method = "GET", path = "/packages/coordinates/{coordinates}")
    StreamingOutput downloadPackage(
            @HeaderParam(value = "Authorization") com.palantir.tokens.auth.AuthHeader authHeader,

            @PathParam("coordinates") MavenCoordinates coordinates);
}
