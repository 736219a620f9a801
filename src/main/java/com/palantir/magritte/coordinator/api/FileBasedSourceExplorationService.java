/*
 * Explores the files of one file-based source, named by SourceId in the path. One endpoint returns
 * file tree nodes for a GetFileTreeNodesRequest. The other returns a PreviewFilteredFilesResponse
 * for a PreviewFilteredFilesRequest.
 */
package com.palantir.magritte.coordinator.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.source.explore.GetFileTreeNodesRequest;
import com.palantir.magritte.source.explore.GetFileTreeNodesResponse;
import com.palantir.magritte.source.explore.PreviewFilteredFilesRequest;
import com.palantir.magritte.source.explore.PreviewFilteredFilesResponse;

import jakarta.ws.rs.Consumes;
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
public interface FileBasedSourceExplorationService {
    /**
     * A POST whose GetFileTreeNodesRequest is the JSON body; the source id is taken from the path
     * and the AuthHeader from the Authorization header.
     */
    @POST
    @Path("explore/file-based/{sourceId}/get-files")
    @ClientEndpoint(method = "POST", path = "/explore/file-based/{sourceId}/get-files")
    GetFileTreeNodesResponse getFileTreeNodes(
            @HeaderParam(HttpHeaders.AUTHORIZATION) com.palantir.tokens.auth.AuthHeader authHeader,
            @PathParam("sourceId") com.palantir.magritte.store.source.api.SourceId sourceId,
            GetFileTreeNodesRequest request);
    /**
     * Same source-scoped prefix and inputs as getFileTreeNodes. The route differs only in its last
     * segment, so a change to the shared prefix has to be made in all four annotations.
     */
    @POST
    @Path("explore/file-based/{sourceId}/preview-filtered-files")
    @ClientEndpoint(method = "POST", path = "/explore/file-based/{sourceId}/preview-filtered-files")
    PreviewFilteredFilesResponse previewFilteredFiles(
            @HeaderParam(HttpHeaders.AUTHORIZATION) com.palantir.tokens.auth.AuthHeader authHeader,
            @PathParam("sourceId") com.palantir.magritte.store.source.api.SourceId sourceId,
            PreviewFilteredFilesRequest request);
}
