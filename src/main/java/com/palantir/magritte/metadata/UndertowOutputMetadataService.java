/*
 * Declares the operations that OutputMetadataServiceEndpoints forwards to, one method per HTTP
 * endpoint, each taking the caller's auth header first. Methods returning void map to a 204
 * response. The single read returns Optional so that an empty result can become a 204. The logsafe
 * @Safe markings flag resource identifiers as loggable.
 */
package com.palantir.magritte.metadata;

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

import java.util.Optional;

public interface UndertowOutputMetadataService {
    /**
     * An empty Optional makes the endpoint answer 204 with no body rather than serializing
     * anything.
     */
    Optional<GetOutputMetadataByMetadataKeyResponse> getOutputMetadataForMetadataKey(AuthHeader authHeader,
             @Safe ResourceIdentifier resourceIdentifier, GetOutputMetadataByMetadataKeyRequest request);

    GetBulkOutputMetadataByMetadataKeyResponse getBulkOutputMetadataForMetadataKey(AuthHeader authHeader,
             GetBulkOutputMetadataByMetadataKeyRequest request);

    /**
     * sourceId and resourceIdentifier arrive already parsed from the path; the request holds only
     * the body.
     */
    void putOutputMetadataForMetadataKey(AuthHeader authHeader,
             SourceId sourceId,
             @Safe ResourceIdentifier resourceIdentifier, PutOutputMetadataByMetadataKeyRequest request);

    void putBulkOutputMetadataForMetadataKey(AuthHeader authHeader,
             SourceId sourceId, PutBulkOutputMetadataByMetadataKeyRequest request);

    void patchOutputMetadataForMetadataKey(AuthHeader authHeader,
             SourceId sourceId,
             @Safe ResourceIdentifier resourceIdentifier, PatchOutputMetadataByMetadataKeyRequest request);

    void patchBulkOutputMetadataForMetadataKey(AuthHeader authHeader,
             SourceId sourceId, PatchBulkOutputMetadataByMetadataKeyRequest request);

    /**
     * Reached through HTTP DELETE, yet it still receives a deserialized request body.
     */
    void deleteOutputMetadataForMetadataKey(AuthHeader authHeader,
             @Safe ResourceIdentifier resourceIdentifier, DeleteOutputMetadataForMetadataKeyRequest request);
}
