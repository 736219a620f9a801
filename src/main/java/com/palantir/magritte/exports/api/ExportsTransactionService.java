/*
 * Declares JAX-RS endpoints that read transactions, transaction reports and job history for one
 * export. Every endpoint is a POST keyed by the export identifier in the path. Paging or selection
 * input goes in the JSON body, and the Authorization header controls access.
 */
package com.palantir.magritte.exports.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

import java.util.Set;

/**
 * ExportsTransactionService exposes an API for retrieving transactions, transaction reports and job history of
 * Magritte Exports.
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Path("/")
public interface ExportsTransactionService {

    /**
     * Deprecated paged lookup. Its path has one more fixed segment than the bulk report path, so
     * the single-segment exportId template there cannot capture it.
     */
    @POST
    @Path("exports/transactions/reverse-transactions/{exportId}")
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/exports/transactions/reverse-transactions/{exportId}")
    PagedGetReverseTransactionsResponse getReverseTransactions(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("exportId") ExportId id,
            PagedGetReverseTransactionsRequest request);

    // magritteExport transaction retrieval
    @POST
    @Path("exports/transactions/history/{exportId}")
    @ClientEndpoint(method = "POST", path = "/exports/transactions/history/{exportId}")
    PagedGetExportJobHistoryResponse getExportJobHistory(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("exportId") ExportId id,
            PagedGetExportJobHistoryRequest request);

    /**
     * Deprecated; the requested transaction identifiers form a Set in the body, so repeated
     * identifiers collapse to one entry before sending.
     */
    @POST
    @Path("exports/transactions/{exportId}")
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/exports/transactions/{exportId}")
    BulkTransactionReportResponse bulkGetTransactionReport(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("exportId") ExportId id,
            Set<MagritteExportTransactionRid> magritteExportTransactionRids);

    /**
     * Takes the same input as the deprecated bulk report and differs only by the trailing v2
     * segment and the V2 response type.
     */
    @POST
    @Path("exports/transactions/{exportId}/v2")
    @ClientEndpoint(method = "POST", path = "/exports/transactions/{exportId}/v2")
    BulkTransactionReportResponseV2 bulkGetTransactionReportV2(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("exportId") ExportId id,
            Set<MagritteExportTransactionRid> magritteExportTransactionRids);
}
