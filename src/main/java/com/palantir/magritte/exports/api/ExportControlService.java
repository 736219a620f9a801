/*
 * Every endpoint takes the Authorization header. All of them except the hidden-resource creation
 * address a source through its identifier in the path, and several share a path and are told apart
 * only by HTTP verb.
 */
package com.palantir.magritte.exports.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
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
 * ExportControl exposes an API for the export state and exportable markings of a source. It also provides an API to
 * create a hidden export resource.
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Path("/")
public interface ExportControlService {

    /**
     * This is the only endpoint not keyed by a source, so its whole input is the JSON request
     * body.
     */
    @POST
    @Path("export-control/create-hidden-resource")
    @ClientEndpoint(method = "POST", path = "/export-control/create-hidden-resource")
    CreateHiddenExportResourceResponse createHiddenExportResource(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            CreateHiddenExportResourceRequest request);

    /**
     * Shares its path with updateExportStateForSource. JAX-RS picks the method by verb, GET here
     * and POST there, and both return the same state response type.
     */
    @GET
    @Path("export-control/state/{sourceId}")
    @ClientEndpoint(method = "GET", path = "/export-control/state/{sourceId}")
    ExportStateForSourceResponse getExportStateForSource(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("sourceId") SourceId sourceId);

    /**
     * Takes the source from the path and the new state from the body, and returns the same
     * response type as the read.
     */
    @POST
    @Path("export-control/state/{sourceId}")
    @ClientEndpoint(method = "POST", path = "/export-control/state/{sourceId}")
    ExportStateForSourceResponse updateExportStateForSource(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("sourceId") SourceId sourceId,
            UpdateExportStateForSourceRequest request);

    /**
     * Adding and removing markings share this path and differ only by verb; the add returns its
     * own response type.
     */
    @POST
    @Path("export-control/markings/{sourceId}")
    @ClientEndpoint(method = "POST", path = "/export-control/markings/{sourceId}")
    AddExportableMarkingsForSourceResponse addExportableMarkingsForSource(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("sourceId") SourceId sourceId,
            AddExportableMarkingsForSourceRequest request);

    /**
     * This DELETE still carries a JSON body naming the markings to remove. It returns the export
     * state type, not a markings response.
     */
    @DELETE
    @Path("export-control/markings/{sourceId}")
    @ClientEndpoint(method = "DELETE", path = "/export-control/markings/{sourceId}")
    ExportStateForSourceResponse removeExportableMarkingsForSource(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("sourceId") SourceId sourceId,
            RemoveExportableMarkingsForSourceRequest request);
}
