/*
 * Declares JAX-RS endpoints that read and patch the configuration tied to an enrollment resource
 * identifier, plus two deprecated agent-proxy endpoints. Every call takes the Authorization
 * header. All of them take the enrollment identifier from the path except the settings lookup,
 * whose input travels in a JSON request body.
 */
package com.palantir.magritte.enrollment.config.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Path("/")
public interface EnrollmentConfigService {
    /**
     * Deprecated; this POST has no body, so the path identifier is its entire input.
     */
    @POST
    @Path("enrollment-config/enableAgentProxyForEnrollment/{enrollmentRid}")
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/enrollment-config/enableAgentProxyForEnrollment/{enrollmentRid}")
    void enableAgentProxyForEnrollment(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("enrollmentRid") EnrollmentRid enrollmentRid);

    /**
     * Deprecated; this reads settings but uses PUT, so the request object can travel in the JSON
     * body.
     */
    @PUT
    @Path("enrollment-config/getEnrollmentForAgentProxy")
    @Deprecated
    @ClientEndpoint(method = "PUT", path = "/enrollment-config/getEnrollmentForAgentProxy")
    GetAgentProxySettingsResponse getAgentProxySettingsForEnrollment(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            GetAgentProxySettingsRequest request);

    /**
     * Sends the patch in the body against the enrollment named in the path. It returns an
     * EnrollmentConfig, the same type that getEnrollmentConfig returns.
     */
    @PUT
    @Path("enrollment-config/patchForEnrollment/{enrollmentRid}")
    @ClientEndpoint(method = "PUT", path = "/enrollment-config/patchForEnrollment/{enrollmentRid}")
    EnrollmentConfig patchEnrollmentConfig(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("enrollmentRid") EnrollmentRid enrollmentRid,
            PatchEnrollmentConfigRequest request);

    @GET
    @Path("enrollment-config/getForEnrollment/{enrollmentRid}")
    @ClientEndpoint(method = "GET", path = "/enrollment-config/getForEnrollment/{enrollmentRid}")
    EnrollmentConfig getEnrollmentConfig(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("enrollmentRid") EnrollmentRid enrollmentRid);
}
