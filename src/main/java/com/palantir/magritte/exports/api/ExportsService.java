/*
 * Declares JAX-RS endpoints covering the lifecycle of export configurations: create, update, bulk
 * read, lookup by dataset or by source, and delete. Creation returns the new ExportId, which the
 * update and delete calls then take in their path. Every call carries the Authorization header.
 */
package com.palantir.magritte.exports.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.store.extract.api.DatasetId;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

/**
 * ExportsService exposes an API for creating, managing and listing out Export configurations for the
 * Magritte Export product.
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Path("/")
public interface ExportsService {

    // configuration business logic
    @POST
    @Path("exports/magritteExport")
    @ClientEndpoint(method = "POST", path = "/exports/magritteExport")
    ExportId createExport(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            CreateExportRequest request);

    /**
     * Shares this path with deleteExport, and the verb tells them apart; the change goes in the
     * JSON body and nothing is returned.
     */
    @POST
    @Path("exports/magritteExport/{exportId}")
    @ClientEndpoint(method = "POST", path = "/exports/magritteExport/{exportId}")
    void updateExport(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("exportId") ExportId id,
            UpdateExportRequest request);

    /**
     * The exportId template sits at the same depth, but JAX-RS matching prefers the literal
     * getBulk segment, so this POST is never routed to updateExport. The bulk fetch uses POST so
     * the request can travel in the body.
     */
    @POST
    @Path("exports/magritteExport/getBulk")
    @ClientEndpoint(method = "POST", path = "/exports/magritteExport/getBulk")
    GetExportsResponse getExports(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            GetExportsRequest request);

    /**
     * The dataset lookup and the source lookup below return the same GetExportsResponse as the
     * bulk fetch.
     */
    @GET
    @Path("exports/dataset/{datasetId}")
    @ClientEndpoint(method = "GET", path = "/exports/dataset/{datasetId}")
    GetExportsResponse getExportsForDataset(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("datasetId") DatasetId datasetId);

    @GET
    @Path("exports/source/{sourceId}")
    @ClientEndpoint(method = "GET", path = "/exports/source/{sourceId}")
    GetExportsResponse getExportsToSource(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("sourceId") SourceId sourceId);

    @DELETE
    @Path("exports/magritteExport/{exportId}")
    @ClientEndpoint(method = "DELETE", path = "/exports/magritteExport/{exportId}")
    void deleteExport(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("exportId") ExportId id);

}
