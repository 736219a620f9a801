/*
 * Declares JSON endpoints, under the external-stack-sharing path, that share or unshare a project
 * with a destination stack and report what has been shared or synchronized. Per-stack calls read
 * the stack from the stackRid path segment, and every call sends the Authorization header. Reads
 * that need a selection in a body are POSTs, while the all-ids listing is a GET.
 */
package com.palantir.magritte.coordinator.external.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;

// This service manages sharing of Foundry Projects with External Stacks.
@Consumes("application/json")
@Produces("application/json")
@Path("/")
public interface ExternalStackSharingService {
    /**
     * Both identifiers come from the path and there is no body, so one call shares exactly one
     * project with one stack.
     */
    @POST
    @Path("external-stack-sharing/{stackRid}/project/{projectRid}/share")
    @ClientEndpoint(method = "POST", path = "/external-stack-sharing/{stackRid}/project/{projectRid}/share")
    ShareProjectWithDestinationStackResponse shareProjectWithDestinationStack(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("stackRid") StackRid destinationStack,
            @PathParam("projectRid") ProjectRid projectRid);

    /**
     * This mirrors the share call: the same path shape ending in unshare, the same two path
     * identifiers, and no body.
     */
    @POST
    @Path("external-stack-sharing/{stackRid}/project/{projectRid}/unshare")
    @ClientEndpoint(method = "POST", path = "/external-stack-sharing/{stackRid}/project/{projectRid}/unshare")
    UnshareProjectWithDestinationStackResponse unshareProjectWithDestinationStack(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("stackRid") StackRid destinationStack,
            @PathParam("projectRid") ProjectRid projectRid);

    /**
     * This call is not tied to one stack in the path; the request body carries the selection,
     * which is why a read is sent as a POST.
     */
    @POST
    @Path("external-stack-sharing/get-projects-shared-with-destination-stacks")
    @ClientEndpoint(
            method = "POST",
            path = "/external-stack-sharing/get-projects-shared-with-destination-stacks")
    GetProjectsSharedWithDestinationStacksResponse getProjectsSharedWithDestinationStacks(
            @HeaderParam("Authorization") AuthHeader authHeader, GetProjectsSharedWithDestinationStacksRequest request);

    /**
     * This lists identifiers only, for one stack, with no paging parameter; the full datasets come
     * from the bulk-load call below.
     */
    @GET
    @Path("external-stack-sharing/{stackRid}/synchronized-dataset-ids/all")
    @ClientEndpoint(
            method = "GET",
            path = "/external-stack-sharing/{stackRid}/synchronized-dataset-ids/all")
    GetAllDatasetIdsSynchronizedToDestinationStackResponse getAllDatasetIdsSynchronizedToDestinationStack(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("stackRid") StackRid destinationStackRid);

    // Bulk-loads the datasets synchronized to a destination stack.
    @POST
    @Path("external-stack-sharing/{stackRid}/bulk-load-synchronized-datasets")
    @ClientEndpoint(method = "POST", path = "/external-stack-sharing/{stackRid}/bulk-load-synchronized-datasets")
    GetDatasetsSynchronizedToDestinationStackResponse getDatasetsSynchronizedToDestinationStack(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("stackRid") StackRid destinationStackRid,
            GetDatasetsSynchronizedToDestinationStackRequest request);
}
