/*
 * Declares JAX-RS endpoints, mirrored for Conjure clients by each @ClientEndpoint, that check
 * whether a caller may create agents. One check runs against a coordinator resource identifier and
 * one against an organization resource identifier, and a third call reads an organization's auth
 * status. Every call takes its token from the Authorization header, and the two checks do not
 * depend on each other.
 */
package com.palantir.magritte.coordinator.organization.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.logsafe.Safe;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

/**
 * Checks agent creation auth against a coordinator rid or an organization rid.
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Path("/")
public interface AgentCreationAuthToggleService {

    /**
     * Returns no body and takes the identifier as the JSON request body, so success or an error
     * response is all the caller sees.
     */
    @POST
    @Path("agent-creation-auth/auth-against-coordinator-rid")
    @ClientEndpoint(method = "POST", path = "/agent-creation-auth/auth-against-coordinator-rid")
    void checkAuthAgainstCoordinatorRid(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @Safe ResourceIdentifier coordinatorRid);

    @POST
    @Path("agent-creation-auth/auth-against-organization-rid")
    @ClientEndpoint(method = "POST", path = "/agent-creation-auth/auth-against-organization-rid")
    void checkAuthAgainstOrgRid(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @Safe ResourceIdentifier organizationRid);

    /**
     * Unlike the two checks, this reads the organization identifier from the URL path, because a
     * GET sends no request body.
     */
    @GET
    @Path("agent-creation-auth/auth-status/{organizationRid}")
    @ClientEndpoint(method = "GET", path = "/agent-creation-auth/auth-status/{organizationRid}")
    GetAuthStatusResponse getAuthStatus(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @Safe @PathParam("organizationRid") ResourceIdentifier organizationRid);
}
