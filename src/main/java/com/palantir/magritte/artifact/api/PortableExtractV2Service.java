package com.palantir.magritte.artifact.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.foundry.templates.api.DeployResponse;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;

/**
 * Every endpoint is a POST with a request body, even the read in getPortableExtractV2, so the
 * pinned-dependency options travel in JSON rather than in the URL.
 */
@Consumes("application/json")
@Produces("application/json")
@Path("/")
public interface PortableExtractV2Service {

    /**
     * V2 of the PortableExtractService.getPortableExtract endpoint with additional support to get the portableExtract bundle with
     * pinned dependencies if specified in the request.
     */
    @POST
    @Path("portable/extract/v2/get")
    @ClientEndpoint(method = "POST", path = "/portable/extract/v2/get")
    PortableExtractV2 getPortableExtractV2(
            @HeaderParam("Authorization") AuthHeader authHeader,
            GetPortableExtractRequestV2 request);

    /**
     * V2 of the PortableExtractService.deployPortableExtract endpoint with additional support to deploy the portableExtract
     * bundle with pinned dependencies if specified in the request.
     */
    @POST
    @Path("portable/extract/v2/deploy")
    @ClientEndpoint(method = "POST", path = "/portable/extract/v2/deploy")
    DeployResponse deployPortableExtractV2(
            @HeaderParam("Authorization") AuthHeader authHeader,
            DeployPortableExtractRequestV2 request);

    /**
     * V2 of the PortableExtractService.updatePortableExtract endpoint with additional support to deploy the portableExtract
     * bundle with pinned dependencies if specified in the request.
     */
    @POST
    @Path("portable/extract/v2/update")
    @ClientEndpoint(method = "POST", path = "/portable/extract/v2/update")
    DeployResponse updatePortableExtractV2(
            @HeaderParam("Authorization") AuthHeader authHeader,
            UpdatePortableExtractRequestV2 request);
}
