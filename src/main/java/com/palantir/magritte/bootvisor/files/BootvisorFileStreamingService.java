/*
 * Declares two GET endpoints that return raw bytes instead of JSON. One fetches a stored file by
 * its hash. The other fetches a Maven artifact named by a resource identifier and coordinates.
 * Both read the caller's credential from the Authorization header.
 */
package com.palantir.magritte.bootvisor.files;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.logsafe.Safe;
import com.palantir.magritte.bootvisor.MavenCoordinates;
import com.palantir.ri.ResourceIdentifier;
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
 * Services for streaming files.
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Path("/")
public interface BootvisorFileStreamingService {

    /**
     * The method-level Produces overrides the interface-wide JSON type, so the body is an octet
     * stream written through StreamingOutput rather than a serialized object.
     */
    @GET
    @Path("bootvisor/files/{fileHash}")
    @Produces(MediaType.APPLICATION_OCTET_STREAM)
    @ClientEndpoint(method = "GET", path = "/bootvisor/files/{fileHash}")
    StreamingOutput streamFile(
            @HeaderParam(value = "Authorization") com.palantir.tokens.auth.AuthHeader authHeader,
            @PathParam("fileHash") FileHash fileHash);

    /**
     * Only the rid segment is marked Safe for logging; the coordinate segment carries no such
     * mark.
     */
    @GET
    @Path("bootvisor/maven/{rid}/{coordinate}")
    @Produces(MediaType.APPLICATION_OCTET_STREAM)
    @ClientEndpoint(method = "GET", path = "/bootvisor/maven/{rid}/{coordinate}")
    StreamingOutput getMavenFile(
            @HeaderParam(value = "Authorization") com.palantir.tokens.auth.AuthHeader authHeader,
            @Safe @PathParam("rid") ResourceIdentifier rid,
            @PathParam("coordinate") MavenCoordinates coordinate);
}
