/*
 * Receives log uploads as raw byte streams from a named, versioned producer. One deprecated
 * endpoint is keyed by service, and the other by a more general entity.
 */
package com.palantir.magritte.coordinator.api.logreporting;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.Unsafe;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import java.io.InputStream;

/** Used to report logs. */
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Path("/")
public interface LogReportingService {

    /**
     * The method-level Consumes overrides the class-level JSON with octet-stream, so the
     * InputStream body travels as raw bytes. Safe marks the name and version as loggable, while
     * Unsafe marks the log content as not.
     */
    @POST
    @Path("logs/report/{serviceName}/{serviceVersion}/serviceV1")
    @Consumes(MediaType.APPLICATION_OCTET_STREAM)
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/logs/report/{serviceName}/{serviceVersion}/serviceV1")
    void reportServiceLogs(
            @HeaderParam("Authorization") AuthHeader authHeaderJwe,
            @Safe @PathParam("serviceName") String serviceName,
            @Safe @PathParam("serviceVersion") String serviceVersion,
            @Unsafe InputStream logs);

    /**
     * This has the same shape as the deprecated service endpoint, but sits under a wrappedV1 path
     * keyed by entity name and version.
     */
    @POST
    @Path("logs/report/{entityName}/{entityVersion}/wrappedV1")
    @Consumes(MediaType.APPLICATION_OCTET_STREAM)
    @ClientEndpoint(method = "POST", path = "/logs/report/{entityName}/{entityVersion}/wrappedV1")
    void reportWrappedLogs(
            @HeaderParam("Authorization") AuthHeader authHeaderJwe,
            @Safe @PathParam("entityName") String entityName,
            @Safe @PathParam("entityVersion") String entityVersion,
            @Unsafe InputStream logs);
}
