/*
 * Describes the HTTP contract for JDBC driver files: uploading driver bytes, listing and deleting
 * drivers, assigning drivers to agents, reading their metadata and migrating them. Every annotated
 * endpoint takes the caller's Authorization header and exchanges JSON, except the two upload
 * routes, which take a raw octet stream as the request body. The three default methods at the end
 * have no routing annotations of their own. They only forward to the annotated upload methods,
 * filling omitted optional arguments with Optional.empty(). Logsafe @Safe and @Unsafe markers
 * state which arguments may appear in logs.
 */
package com.palantir.magritte.store.driver.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.Unsafe;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.multiple.api.MigrateResourceRequest;
import com.palantir.magritte.resource.metadata.ResourceMetadata;
import com.palantir.ri.ResourceIdentifier;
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
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

import java.io.InputStream;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

@Path("/")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface JdbcDriverService {

    /**
     * Addresses one driver by the path id, sends the MigrateResourceRequest as the JSON body and
     * returns no content.
     */
    @PUT
    @Path("driver-store/driver/{driverId}/migrate")
    @ClientEndpoint(method = "PUT", path = "/driver-store/driver/{driverId}/migrate")
    void migrateToCompass(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("driverId") JdbcDriverId jdbcDriverId,
            MigrateResourceRequest migrateResourceRequest);

    /**
     * Takes no driver id, so the status it returns is not scoped to one driver by its path.
     */
    @GET
    @Path("driver-store/driver/migration/status")
    @ClientEndpoint(method = "GET", path = "/driver-store/driver/migration/status")
    JdbcDriverMigrationStatusResponse compassMigrationStatus(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader);

    /**
     * The body is the raw driver file bytes, and the file name comes from the path. Both
     * verifySignature and parentRid are optional query parameters.
     */
    @POST
    @Path("driver-store/driver/upload/{driverFileName}")
    @Consumes(MediaType.APPLICATION_OCTET_STREAM)
    @Deprecated // use v2 endpoint
    @ClientEndpoint(method = "POST", path = "/driver-store/driver/upload/{driverFileName}")
    JdbcDriverId uploadJdbcDriver(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("driverFileName") @Unsafe String driverFileName,
            @QueryParam("verifySignature") @Safe Optional<Boolean> verifySignature,
            @QueryParam("parentRid") @Unsafe Optional<ResourceIdentifier> parentRid,
            @Unsafe InputStream multipartFormBodyPart);

    /**
     * Unlike the deprecated upload, parentRid here is a required query parameter rather than an
     * Optional. It also comes before verifySignature in the parameter list, which stays optional.
     */
    @POST
    @Path("driver-store/driver/upload/v2/{driverFileName}")
    @Consumes(MediaType.APPLICATION_OCTET_STREAM)
    @ClientEndpoint(method = "POST", path = "/driver-store/driver/upload/v2/{driverFileName}")
    JdbcDriverId uploadJdbcDriverV2(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("driverFileName") @Unsafe String driverFileName,
            @QueryParam("parentRid") @Unsafe ResourceIdentifier parentRid,
            @QueryParam("verifySignature") @Safe Optional<Boolean> verifySignature,
            @Unsafe InputStream multipartFormBodyPart);

    @DELETE
    @Path("driver-store/driver/{driverId}")
    @ClientEndpoint(method = "DELETE", path = "/driver-store/driver/{driverId}")
    void deleteJdbcDriver(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("driverId") JdbcDriverId driverId);

    /**
     * Takes no filter argument and returns drivers keyed by JdbcDriverId.
     */
    @GET
    @Path("driver-store/drivers")
    @ClientEndpoint(method = "GET", path = "/driver-store/drivers")
    Map<JdbcDriverId, GetJdbcDriverResponse> getJdbcDrivers(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader);

    /**
     * Lists the drivers assigned to one agent, using GetAssignedJdbcDriverResponse values rather
     * than the type getJdbcDrivers returns.
     */
    @GET
    @Path("driver-store/drivers/agent/{agentId}")
    @ClientEndpoint(method = "GET", path = "/driver-store/drivers/agent/{agentId}")
    Map<JdbcDriverId, GetAssignedJdbcDriverResponse> getAssignedDrivers(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("agentId") AgentId agentId);

    /**
     * Shares its path with deleteAgentAssignment. PUT creates the driver–agent pairing, and DELETE
     * on the same path removes it.
     */
    @PUT
    @Path("driver-store/driver/{driverId}/agent/{agentId}")
    @ClientEndpoint(method = "PUT", path = "/driver-store/driver/{driverId}/agent/{agentId}")
    void putAgentAssignment(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("driverId") JdbcDriverId driverId,
            @PathParam("agentId") AgentId agentId);

    @DELETE
    @Path("driver-store/driver/{driverId}/agent/{agentId}")
    @ClientEndpoint(method = "DELETE", path = "/driver-store/driver/{driverId}/agent/{agentId}")
    void deleteAgentAssignment(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("driverId") JdbcDriverId driverId,
            @PathParam("agentId") AgentId agentId);

    /**
     * Reverse of getAssignedDrivers: given a driver, it returns the set of agents it is assigned
     * to.
     */
    @GET
    @Path("driver-store/driver/{driverId}/agents")
    @ClientEndpoint(method = "GET", path = "/driver-store/driver/{driverId}/agents")
    Set<AgentId> getAssignedAgents(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("driverId") JdbcDriverId driverId);

    /**
     * Uses POST so the set of driver ids can travel as a JSON body. The reply maps driver ids to
     * their ResourceMetadata.
     */
    @POST
    @Path("driver-store/driver/metadata")
    @ClientEndpoint(method = "POST", path = "/driver-store/driver/metadata")
    Map<JdbcDriverId, ResourceMetadata> getMetadata(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader, Set<JdbcDriverId> driverIds);

    /**
     * Overload without the optional arguments, for callers that need neither signature checking
     * nor a parent resource.
     */
    @Deprecated // use v2 endpoint
    @ClientEndpoint(method = "POST", path = "/driver-store/driver/upload/{driverFileName}")
    default JdbcDriverId uploadJdbcDriver(
            AuthHeader authHeader,
            @Unsafe String driverFileName,
            @Unsafe InputStream multipartFormBodyPart) {
        // Both optional arguments are passed as empty, so this sends the same request as the
        // five-argument form with neither verifySignature nor parentRid set.
        return uploadJdbcDriver(authHeader, driverFileName, Optional.empty(), Optional.empty(), multipartFormBodyPart);
    }

    /**
     * Overload that lets the caller choose signature verification but not a parent resource.
     */
    @Deprecated // use v2 endpoint
    @ClientEndpoint(method = "POST", path = "/driver-store/driver/upload/{driverFileName}")
    default JdbcDriverId uploadJdbcDriver(
            AuthHeader authHeader,
            @Unsafe String driverFileName,
            @Safe Optional<Boolean> verifySignature,
            @Unsafe InputStream multipartFormBodyPart) {
        // Keeps the caller's verifySignature and passes an empty parentRid.
        return uploadJdbcDriver(
                authHeader, driverFileName, verifySignature, Optional.empty(), multipartFormBodyPart);
    }

    /**
     * Convenience overload for the v2 upload for callers that omit verifySignature.
     */
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/driver-store/driver/upload/v2/{driverFileName}")
    default JdbcDriverId uploadJdbcDriverV2(
            AuthHeader authHeader,
            @Unsafe String driverFileName,
            @Unsafe ResourceIdentifier parentRid,
            @Unsafe InputStream multipartFormBodyPart) {
        // verifySignature is sent as Optional.empty(), the only argument this overload fills in.
        return uploadJdbcDriverV2(
                authHeader, driverFileName, parentRid, Optional.empty(), multipartFormBodyPart);
    }
}
