/*
 * Declares the JSON endpoints, all under the external-source-stack-callback path, that an external
 * stack calls back into. They cover finishing registration as a destination, looking up sync
 * configuration, and the lifecycle of master tokens and external sync tokens. Per-stack calls take
 * the stack from the stackRid path segment. Each method's JAX-RS annotations and its
 * ClientEndpoint annotation give the same HTTP method and path, the latter with a leading slash,
 * so server routing and generated clients agree.
 */
package com.palantir.magritte.coordinator.external.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.store.extract.api.DatasetId;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;

@Consumes("application/json")
@Produces("application/json")
@Path("/")
public interface ExternalSourceStackCallbackService {
    /**
     * This is the only endpoint here with no Authorization header: the caller is identified solely
     * by the stack path segment and whatever the request body carries.
     */
    @POST
    @Path("external-source-stack-callback/{stackRid}/register-as-destination/complete")
    @ClientEndpoint(method = "POST", path = "/external-source-stack-callback/{stackRid}/register-as-destination/complete")
    CompleteExternalStackRegistrationAsDestinationResponse completeExternalStackRegistrationAsDestination(
            @PathParam("stackRid") StackRid stack, CompleteExternalStackRegistrationAsDestinationRequest request);

    /**
     * This read is keyed only by the stack path, so it is a GET with no body.
     */
    @GET
    @Path("external-source-stack-callback/{stackRid}/external-sync-source-service-configurations")
    @ClientEndpoint(
            method = "GET",
            path = "/external-source-stack-callback/{stackRid}/external-sync-source-service-configurations")
    ExternalSyncSourceServiceConfigurations getExternalSyncSourceServiceConfigurations(
            @HeaderParam("Authorization") AuthHeader authHeader, @PathParam("stackRid") StackRid stack);

    /**
     * Unlike the two revoke calls after it, this one sends a request body and returns a response.
     */
    @POST
    @Path("external-source-stack-callback/{stackRid}/refresh-master-token")
    @ClientEndpoint(method = "POST", path = "/external-source-stack-callback/{stackRid}/refresh-master-token")
    RefreshMasterTokenResponse refreshMasterToken(
            @HeaderParam("Authorization") AuthHeader authHeader, @PathParam("stackRid") StackRid stack,
            RefreshMasterTokenRequest request);

    /**
     * This differs from revokeAllMasterTokens only in its path; neither takes a body or returns
     * one.
     */
    @POST
    @Path("external-source-stack-callback/{stackRid}/revoke-all-other-master-tokens")
    @ClientEndpoint(method = "POST", path = "/external-source-stack-callback/{stackRid}/revoke-all-other-master-tokens")
    void revokeAllOtherMasterTokens(
            @HeaderParam("Authorization") AuthHeader authHeader, @PathParam("stackRid") StackRid stack);

    @POST
    @Path("external-source-stack-callback/{stackRid}/revoke-all-master-tokens")
    @ClientEndpoint(method = "POST", path = "/external-source-stack-callback/{stackRid}/revoke-all-master-tokens")
    void revokeAllMasterTokens(
            @HeaderParam("Authorization") AuthHeader authHeader, @PathParam("stackRid") StackRid stack);

    /**
     * The token request is scoped by two path segments, the stack and the dataset, plus a request
     * body.
     */
    @POST
    @Path("external-source-stack-callback/stack/{stackRid}/dataset/{datasetId}/external-sync-token")
    @ClientEndpoint(
            method = "POST",
            path = "/external-source-stack-callback/stack/{stackRid}/dataset/{datasetId}/external-sync-token")
    ExternalSyncTokenResponse generateExternalSyncToken(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("stackRid") StackRid stackRid,
            @PathParam("datasetId") DatasetId datasetId,
            ExternalSyncTokenRequest request);

    /**
     * It takes nothing but the Authorization header, so no path segment or body names which token
     * is revoked.
     */
    @POST
    @Path("external-source-stack-callback/external-sync-token/revoke")
    @ClientEndpoint(method = "POST", path = "/external-source-stack-callback/external-sync-token/revoke")
    void revokeExternalSyncToken(@HeaderParam("Authorization") AuthHeader authHeader);
}
