/*
 * Declares the JSON endpoints, all under the external-stack path, for listing, describing and
 * creating external stacks and for registering a stack as a destination or a source. Endpoints
 * that act on one stack take it from the stackRid path segment. Every method sends the caller's
 * Authorization header, and each ClientEndpoint annotation repeats the JAX-RS method and path with
 * a leading slash.
 */
package com.palantir.magritte.coordinator.external.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.logsafe.Unsafe;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;

import java.util.Optional;

// Manages lifecycle of external stack
@Consumes("application/json")
@Produces("application/json")
@Path("/")
public interface ExternalStackService {
    @GET
    @Path("external-stack/front-end-preload-info")
    @ClientEndpoint(method = "GET", path = "/external-stack/front-end-preload-info")
    ExternalStackFrontEndPreloadInformation getFrontEndPreloadInformation(
            @HeaderParam("Authorization") AuthHeader authHeader);

    /**
     * This call takes no filter or paging parameter, in contrast to the bulk-load call below,
     * which selects stacks through its request body.
     */
    @GET
    @Path("external-stack/rids/all")
    @ClientEndpoint(method = "GET", path = "/external-stack/rids/all")
    GetAllExternalStackRidsResponse getAllExternalStackRids(@HeaderParam("Authorization") AuthHeader authHeader);

    /**
     * This read is sent as a POST so that its lookup criteria can travel in a request body.
     */
    @POST
    @Path("external-stack/metadata/bulk-load")
    @ClientEndpoint(method = "POST", path = "/external-stack/metadata/bulk-load")
    GetExternalStackMetadataResponse getExternalStackMetadata(
            @HeaderParam("Authorization") AuthHeader authHeader, GetExternalStackMetadataRequest request);

    @POST
    @Path("external-stack/create")
    @ClientEndpoint(method = "POST", path = "/external-stack/create")
    CreateExternalStackResponse createExternalStack(
            @HeaderParam("Authorization") AuthHeader authHeader, CreateExternalStackRequest request);

    @POST
    @Path("external-stack/{stackRid}/register-as-destination")
    @ClientEndpoint(method = "POST", path = "/external-stack/{stackRid}/register-as-destination")
    RegisterExternalStackAsDestinationResponse registerExternalStackAsDestination(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("stackRid") StackRid stackRid,
            RegisterExternalStackAsDestinationRequest registerRequest);

    /**
     * The optional Palantir-External-Host header is marked Unsafe, which keeps its value out of
     * safe log fields.
     */
    @POST
    @Path("external-stack/{stackRid}/generate-secret-for-registration-as-destination")
    @ClientEndpoint(
            method = "POST",
            path = "/external-stack/{stackRid}/generate-secret-for-registration-as-destination")
    SecretForRegistrationAsDestinationResponse generateSecretForRegistrationAsDestination(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @Unsafe @HeaderParam("Palantir-External-Host") Optional<String> externalHost,
            @PathParam("stackRid") StackRid stackRid);

    /**
     * Here the stackRid path segment binds to destinationStackRid, the same binding as the
     * create-source call below.
     */
    @POST
    @Path("external-stack/{stackRid}/register-as-source")
    @ClientEndpoint(method = "POST", path = "/external-stack/{stackRid}/register-as-source")
    RegisterExternalStackAsSourceResponse registerExternalStackAsSource(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("stackRid") StackRid destinationStackRid,
            RegisterExternalStackAsSourceRequest request);

    /**
     * The URL path carries a -v2 suffix that the Java method name does not; clients reach it
     * through the path given in ClientEndpoint.
     */
    @POST
    @Path("external-stack/{stackRid}/create-magritte-source-v2")
    @ClientEndpoint(method = "POST", path = "/external-stack/{stackRid}/create-magritte-source-v2")
    CreateMagritteSourceForExternalStackResponse createMagritteSourceForExternalStack(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("stackRid") StackRid destinationStackRid,
            CreateMagritteSourceForExternalStackRequest request);
}
