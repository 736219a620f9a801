/*
 * Declares endpoints to list, upload and remove the driver artifacts held for a source, each
 * addressed by the source id in the path. Uploads stream raw bytes, while listing and deletion
 * exchange JSON.
 */
package com.palantir.magritte.coordinator.artifacts.driver;

import com.palantir.artifacts.api.maven.MavenCoordinate;
import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.logsafe.Unsafe;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

import java.io.InputStream;

@Path("/")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public interface ArtifactsDriverService {
    /**
     * A GET keyed only by the source id, with the coordinates returned in the JSON response body.
     */
    @GET
    @Path("artifacts-drivers/drivers/{sourceId}")
    @ClientEndpoint(method = "GET", path = "/artifacts-drivers/drivers/{sourceId}")
    GetDriverCoordinatesResponse getDriverCoordinates(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader, @PathParam("sourceId") SourceId sourceId);

    @PUT
    @Path("artifacts-drivers/driver/{sourceId}/{driverCoordinate}")
    @Consumes(MediaType.APPLICATION_OCTET_STREAM)
    @ClientEndpoint(method = "PUT", path = "/artifacts-drivers/driver/{sourceId}/{driverCoordinate}")
    void addDriver(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("sourceId") SourceId sourceId,
            @PathParam("driverCoordinate") MavenCoordinate driverCoordinate,
            @Unsafe InputStream driverStream);

    /**
     * Shares its path with getDriverCoordinates and is told apart only by the DELETE method. The
     * drivers to remove are given by the DeleteDriversRequest body.
     */
    @DELETE
    @Path("artifacts-drivers/drivers/{sourceId}")
    @ClientEndpoint(method = "DELETE", path = "/artifacts-drivers/drivers/{sourceId}")
    void deleteDrivers(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("sourceId") SourceId sourceId,
            DeleteDriversRequest deleteDriversRequest);
}
