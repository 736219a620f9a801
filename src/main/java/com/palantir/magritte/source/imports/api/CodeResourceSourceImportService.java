package com.palantir.magritte.source.imports.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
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

// Service for managing source import usage in code editor
@Path("/")
@Produces({"application/json"})
@Consumes({"application/json"})
@SuppressWarnings("checkstyle:AnnotateHttpMethods")
public interface CodeResourceSourceImportService {
    /**
     * @param codeResourceRid RID of the code resource to query imports for
     * @return The list of imported sources by the code resource
     */
    @GET
    @Path("code-resource-source-import/code-resources/{codeResourceRid}/sources")
    @ClientEndpoint(method = "GET", path = "/code-resource-source-import/code-resources/{codeResourceRid}/sources")
    CodeResourceSourceImports getImportedSourcesForCodeResource(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("codeResourceRid") CodeResourceRid codeResourceRid);

    /**
     * @param sourceId RIDs of the source to query code resources for
     * @return The list of code resources that import the source
     */
    @GET
    @Path("code-resource-source-import/sources/{sourceRid}/code-resources")
    @ClientEndpoint(method = "GET", path = "/code-resource-source-import/sources/{sourceRid}/code-resources")
    SourceImports getImportingCodeResourcesForSource(
            @HeaderParam("Authorization") AuthHeader authHeader, @PathParam("sourceRid") SourceId sourceId);

    /**
     * Bulk modify code syncing of multiple sources in a single usage code resource.
     *
     * @param codeResourceRid RID of the code resource to modify imports for
     * @param request The list of all sources with their syncing status to apply
     */
    @PUT
    @Path("code-resource-source-import/code-resources/{codeResourceRid}/sources")
    @ClientEndpoint(method = "PUT", path = "/code-resource-source-import/code-resources/{codeResourceRid}/sources")
    ModifySourceImportsResponse modifySourceImportsForCodeResource(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("codeResourceRid") CodeResourceRid codeResourceRid,
            ModifySourceImportsRequest request);

    /**
     * Bulk removal of code syncing from multiple source usage code resources for a single source.
     *
     * @param sourceId RID of the source to modify
     * @param request The list of code resources to remove from syncing
     */
    @DELETE
    @Path("code-resource-source-import/sources/{sourceRid}/code-resources")
    @ClientEndpoint(method = "DELETE", path = "/code-resource-source-import/sources/{sourceRid}/code-resources")
    RemoveImportingCodeResourcesForSourceResponse removeImportingCodeResourcesForSource(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("sourceRid") SourceId sourceId,
            RemoveImportingCodeResourcesForSourceRequest request);

    /**
     * @return Usage restrictions for the provided sources.
     */
    @PUT
    @Path("code-resource-source-import/sources/usage-restrictions/bulk")
    @ClientEndpoint(method = "PUT", path = "/code-resource-source-import/sources/usage-restrictions/bulk")
    BulkGetUsageRestrictionsForSourcesResponse bulkGetUsageRestrictions(
            @HeaderParam("Authorization") AuthHeader authHeader, BulkGetUsageRestrictionsForSourcesRequest request);

    /**
     * Modifies usage restrictions for a source. Currently, this only allows the source
     * developers to disable/enable code usage
     */
    @PUT
    @Path("code-resource-source-import/sources/{sourceRid}/usage-restrictions")
    @ClientEndpoint(method = "PUT", path = "/code-resource-source-import/sources/{sourceRid}/usage-restrictions")
    ModifySourceUsageRestrictionsResponse modifySourceUsageRestrictions(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("sourceRid") SourceId sourceId,
            ModifySourceUsageRestrictionsRequest request);
}
