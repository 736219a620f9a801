/*
 * Declares the REST endpoints for browsing the tables of a JDBC source, selected by source id.
 * They list the tables, count them, and preview rows from either a named table or a query. Listing
 * and counting are GETs with no body. Both previews are POSTs that send their request object as
 * the JSON body and return the same PreviewResults type.
 */
package com.palantir.magritte.coordinator.api.jdbc.preview;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.explorer.jdbc.PreviewResults;
import com.palantir.magritte.explorer.jdbc.PreviewTableRequest;
import com.palantir.magritte.explorer.jdbc.TableMetadata;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import java.util.Set;

/**
 * Used to list and preview the tables of an existing source.
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Path("/")
public interface JdbcTablePreviewService {
    /**
     * Results come back as a Set, so a caller cannot rely on table order.
     */
    @GET
    @Path("jdbc-table-preview/source/{sourceId}/tables")
    @ClientEndpoint(method = "GET", path = "/jdbc-table-preview/source/{sourceId}/tables")
    Set<TableMetadata> getTables(
            @HeaderParam("Authorization") AuthHeader authHeaderJwe, @PathParam("sourceId") SourceId sourceId);

    /**
     * This sibling path under tables returns a bare int, so a caller can learn the table count
     * without fetching every TableMetadata.
     */
    @GET
    @Path("jdbc-table-preview/source/{sourceId}/tables/count")
    @ClientEndpoint(method = "GET", path = "/jdbc-table-preview/source/{sourceId}/tables/count")
    int countTables(@HeaderParam("Authorization") AuthHeader authHeaderJwe, @PathParam("sourceId") SourceId sourceId);

    /**
     * The singular segment table is a different path from the plural tables listing. The table to
     * preview is carried in the request body, not in the path.
     */
    @POST
    @Path("jdbc-table-preview/source/{sourceId}/table")
    @ClientEndpoint(method = "POST", path = "/jdbc-table-preview/source/{sourceId}/table")
    PreviewResults previewTable(
            @HeaderParam("Authorization") AuthHeader authHeaderJwe,
            @PathParam("sourceId") SourceId sourceId,
            PreviewTableRequest request);

    /**
     * Preview the results of the given query.
     */
    @POST
    @Path("jdbc-table-preview/source/{sourceId}/query")
    @ClientEndpoint(method = "POST", path = "/jdbc-table-preview/source/{sourceId}/query")
    PreviewResults previewQuery(
            @HeaderParam("Authorization") AuthHeader authHeaderJwe,
            @PathParam("sourceId") SourceId sourceId,
            PreviewQueryRequest request);
}
