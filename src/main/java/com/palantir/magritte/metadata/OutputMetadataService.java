/*
 * Declares JSON endpoints to read, replace, patch and delete output metadata held per resource
 * identifier and chosen by metadata key. Single reads and deletes address a resource without a
 * source, while every write, PUT to replace and POST to patch, also names a SourceId in the path.
 * Each single-resource write has a bulk twin under output-metadata/bulk/source/{sourceId}, where
 * resources travel in the body instead. Every call needs an Authorization header, and resource
 * identifiers in paths are tagged @Safe for logging.
 */
package com.palantir.magritte.metadata;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.logsafe.Safe;
import com.palantir.magritte.metadata.api.DeleteOutputMetadataForMetadataKeyRequest;
import com.palantir.magritte.metadata.api.GetBulkOutputMetadataByMetadataKeyRequest;
import com.palantir.magritte.metadata.api.GetBulkOutputMetadataByMetadataKeyResponse;
import com.palantir.magritte.metadata.api.GetOutputMetadataByMetadataKeyRequest;
import com.palantir.magritte.metadata.api.GetOutputMetadataByMetadataKeyResponse;
import com.palantir.magritte.metadata.api.PatchBulkOutputMetadataByMetadataKeyRequest;
import com.palantir.magritte.metadata.api.PatchOutputMetadataByMetadataKeyRequest;
import com.palantir.magritte.metadata.api.PutBulkOutputMetadataByMetadataKeyRequest;
import com.palantir.magritte.metadata.api.PutOutputMetadataByMetadataKeyRequest;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;

import java.util.Optional;

@Consumes("application/json")
@Produces("application/json")
@Path("/")
public interface OutputMetadataService {
    /**
     * A read sent as POST so the GetOutputMetadataByMetadataKeyRequest can be a JSON body; the
     * Optional response lets the server answer with no metadata.
     */
    @POST
    @Path("output-metadata/resource/{resourceIdentifier}")
    @ClientEndpoint(method = "POST", path = "/output-metadata/resource/{resourceIdentifier}")
    Optional<GetOutputMetadataByMetadataKeyResponse> getOutputMetadataForMetadataKey(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("resourceIdentifier") @Safe ResourceIdentifier resourceIdentifier,
            GetOutputMetadataByMetadataKeyRequest request);

    /**
     * Bulk read with no path parameters, so the resources and keys to look up come entirely from
     * the request body.
     */
    @POST
    @Path("output-metadata/bulk")
    @ClientEndpoint(method = "POST", path = "/output-metadata/bulk")
    GetBulkOutputMetadataByMetadataKeyResponse getBulkOutputMetadataForMetadataKey(
            @HeaderParam("Authorization") AuthHeader authHeader,
            GetBulkOutputMetadataByMetadataKeyRequest request);

    /**
     * PUT on this path replaces metadata, while POST on the same path patches it, so the HTTP
     * method is what separates the two; changing either annotation would route calls to the other
     * operation.
     */
    @PUT
    @Path("output-metadata/source/{sourceId}/resource/{resourceIdentifier}")
    @ClientEndpoint(method = "PUT", path = "/output-metadata/source/{sourceId}/resource/{resourceIdentifier}")
    void putOutputMetadataForMetadataKey(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("sourceId") SourceId sourceId,
            @PathParam("resourceIdentifier") @Safe ResourceIdentifier resourceIdentifier,
            PutOutputMetadataByMetadataKeyRequest request);

    /**
     * Bulk replace for one source: unlike the single form, resource identifiers travel in the
     * body, not the path.
     */
    @PUT
    @Path("output-metadata/bulk/source/{sourceId}")
    @ClientEndpoint(method = "PUT", path = "/output-metadata/bulk/source/{sourceId}")
    void putBulkOutputMetadataForMetadataKey(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("sourceId") SourceId sourceId,
            PutBulkOutputMetadataByMetadataKeyRequest request);

    /**
     * Same path as putOutputMetadataForMetadataKey but sent as POST, with a
     * PatchOutputMetadataByMetadataKeyRequest body.
     */
    @POST
    @Path("output-metadata/source/{sourceId}/resource/{resourceIdentifier}")
    @ClientEndpoint(method = "POST", path = "/output-metadata/source/{sourceId}/resource/{resourceIdentifier}")
    void patchOutputMetadataForMetadataKey(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("sourceId") SourceId sourceId,
            @PathParam("resourceIdentifier") @Safe ResourceIdentifier resourceIdentifier,
            PatchOutputMetadataByMetadataKeyRequest request);

    /**
     * Bulk patch shares its path with putBulkOutputMetadataForMetadataKey and differs only by POST
     * versus PUT and by the request type.
     */
    @POST
    @Path("output-metadata/bulk/source/{sourceId}")
    @ClientEndpoint(method = "POST", path = "/output-metadata/bulk/source/{sourceId}")
    void patchBulkOutputMetadataForMetadataKey(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("sourceId") SourceId sourceId,
            PatchBulkOutputMetadataByMetadataKeyRequest request);

    /**
     * DELETE with a JSON body: the DeleteOutputMetadataForMetadataKeyRequest selects what to
     * remove, and unlike the write endpoints no SourceId is given.
     */
    @DELETE
    @Path("output-metadata/resource/{resourceIdentifier}")
    @ClientEndpoint(method = "DELETE", path = "/output-metadata/resource/{resourceIdentifier}")
    void deleteOutputMetadataForMetadataKey(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("resourceIdentifier") @Safe ResourceIdentifier resourceIdentifier,
            DeleteOutputMetadataForMetadataKeyRequest request);
}
