/*
 * Declares JAX-RS endpoints that report status and metadata for one export transaction. Both take
 * the Authorization header, the export and transaction identifiers as two path segments, and a
 * JSON request body. Neither returns a body, so the caller sees only success or an error response.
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

/**
 * The class-level path is the root, so each method path resolves from the top, and requests and
 * responses are JSON by default.
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Path("/")
public interface ExportsReportingService {

    /**
     * Updates the status of the transaction for a given magritteExport.
     */
    @POST
    @Path("exports/report/status/{exportId}/{transaction}")
    @ClientEndpoint(method = "POST", path = "/exports/report/status/{exportId}/{transaction}")
    void reportStatusForExport(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("exportId") ExportId id,
            @PathParam("transaction") MagritteExportTransactionRid transactionRid,
            ReportStatusRequest request);

    /**
     * Update metadata for a magritte-export transaction.
     */
    @POST
    @Path("exports/report/metadata/{exportId}/{transaction}")
    @ClientEndpoint(method = "POST", path = "/exports/report/metadata/{exportId}/{transaction}")
    void reportMetadataForExport(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("exportId") ExportId id,
            @PathParam("transaction") MagritteExportTransactionRid transactionRid,
            ReportMetadataRequest request);
}
