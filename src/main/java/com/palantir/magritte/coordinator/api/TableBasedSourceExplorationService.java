/*
 * Explores a table-based source named by SourceId in the path. The calls list tables, count them,
 * search columns, preview a table and fetch metadata for several tables in bulk. Request and
 * response types come from the explorer.jdbc package. Every route shares the same
 * "explore/table-based/{sourceId}" prefix and sends the caller's AuthHeader in the Authorization
 * header.
 */
package com.palantir.magritte.coordinator.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

@Path("/")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface TableBasedSourceExplorationService {
    /**
     * A POST whose GetTablesRequest is the JSON body; the result is a ClientGetTablesResponse.
     */
    @POST
    @Path("explore/table-based/{sourceId}/get-tables")
    @ClientEndpoint(method = "POST", path = "/explore/table-based/{sourceId}/get-tables")
    com.palantir.magritte.explorer.jdbc.ClientGetTablesResponse getTables(
            @HeaderParam(HttpHeaders.AUTHORIZATION) com.palantir.tokens.auth.AuthHeader authHeader,
            @PathParam("sourceId") com.palantir.magritte.store.source.api.SourceId sourceId,
            com.palantir.magritte.explorer.jdbc.GetTablesRequest request);
    /**
     * The only GET in this interface, so it sends no body. The result is a Java int, so any count
     * above Integer.MAX_VALUE (2147483647) cannot be represented.
     */
    @GET
    @Path("explore/table-based/{sourceId}/get-table-count")
    @ClientEndpoint(method = "GET", path = "/explore/table-based/{sourceId}/get-table-count")
    int getTableCount(
            @HeaderParam(HttpHeaders.AUTHORIZATION) com.palantir.tokens.auth.AuthHeader authHeader,
            @PathParam("sourceId") com.palantir.magritte.store.source.api.SourceId sourceId);
    /**
     * A POST with a SearchColumnsRequest body; it is scoped to the same source as the other calls
     * through the path.
     */
    @POST
    @Path("explore/table-based/{sourceId}/search-columns")
    @ClientEndpoint(method = "POST", path = "/explore/table-based/{sourceId}/search-columns")
    com.palantir.magritte.explorer.jdbc.SearchColumnsResponse searchColumns(
            @HeaderParam(HttpHeaders.AUTHORIZATION) com.palantir.tokens.auth.AuthHeader authHeader,
            @PathParam("sourceId") com.palantir.magritte.store.source.api.SourceId sourceId,
            com.palantir.magritte.explorer.jdbc.SearchColumnsRequest request);
    /**
     * Sends a PreviewTableRequest as the JSON body and returns a PreviewTableResponse for the
     * source in the path.
     */
    @POST
    @Path("explore/table-based/{sourceId}/preview-table")
    @ClientEndpoint(method = "POST", path = "/explore/table-based/{sourceId}/preview-table")
    com.palantir.magritte.explorer.jdbc.PreviewTableResponse previewTable(
            @HeaderParam(HttpHeaders.AUTHORIZATION) com.palantir.tokens.auth.AuthHeader authHeader,
            @PathParam("sourceId") com.palantir.magritte.store.source.api.SourceId sourceId,
            com.palantir.magritte.explorer.jdbc.PreviewTableRequest request);
    @POST
    @Path("explore/table-based/{sourceId}/bulkMetadata")
    @ClientEndpoint(method = "POST", path = "/explore/table-based/{sourceId}/bulkMetadata")
    com.palantir.magritte.explorer.jdbc.GetBulkMetadataResponse getBulkMetadataForTables(
            @HeaderParam(HttpHeaders.AUTHORIZATION) com.palantir.tokens.auth.AuthHeader authHeader,
            @PathParam("sourceId") com.palantir.magritte.store.source.api.SourceId sourceId,
            com.palantir.magritte.explorer.jdbc.GetBulkMetadataRequest request);
}
