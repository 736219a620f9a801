/*
 * Declares JAX-RS endpoints for bootstrap downloads reached through a one-time secret, plus
 * authorized calls that return a download URL or a coordinator token for a given agent. The URL
 * and token endpoints need the Authorization header. The two download endpoints take no
 * Authorization header and depend on the secret in their path.
 */
package com.palantir.magritte.download.bootvisor;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Unsafe;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.StreamingOutput;

import java.util.Optional;

@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Path("/")
public interface OneTimeSecretDownloadBootvisorService {
    /**
     * Overrides the JSON default with an octet stream, and the returned StreamingOutput writes the
     * body. Both optional headers may be absent, and the secret is marked do-not-log because it is
     * part of the URL.
     */
    @GET
    @Path("create-bootvisor/secret/download/{secret}")
    @Produces(MediaType.APPLICATION_OCTET_STREAM)
    @ClientEndpoint(method = "GET", path = "/create-bootvisor/secret/download/{secret}")
    StreamingOutput download(
            @Unsafe @HeaderParam("Palantir-External-Host") Optional<String> externalHost,
            @Unsafe @HeaderParam(HttpHeaders.USER_AGENT) Optional<String> userAgent,
            @DoNotLog @PathParam("secret") String secret);

    /**
     * Takes the same parameters and produces the same media type as download, and differs only in
     * its path.
     */
    @GET
    @Path("create-bootvisor/secret/download-windows/{secret}")
    @Produces(MediaType.APPLICATION_OCTET_STREAM)
    @ClientEndpoint(method = "GET", path = "/create-bootvisor/secret/download-windows/{secret}")
    StreamingOutput downloadWindows(
            @Unsafe @HeaderParam("Palantir-External-Host") Optional<String> externalHost,
            @Unsafe @HeaderParam(HttpHeaders.USER_AGENT) Optional<String> userAgent,
            @DoNotLog @PathParam("secret") String secret);

    @GET
    @Path("bootvisor/{agentId}/secret/url")
    @ClientEndpoint(method = "GET", path = "/bootvisor/{agentId}/secret/url")
    OneTimeSecretUrl getDownloadUrlForAgentId(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @Unsafe @HeaderParam("Palantir-External-Host") Optional<String> externalHost,
            @PathParam("agentId") AgentId agentId);

    @GET
    @Path("bootvisor/{agentId}/token")
    @ClientEndpoint(method = "GET", path = "/bootvisor/{agentId}/token")
    CoordinatorToken getNewCoordinatorTokenForAgent(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("agentId") AgentId agentId);
}
