/*
 * Declares the twelve extract store operations that ExtractStoreServiceEndpoints exposes, one HTTP
 * route per method. Each takes the caller's AuthHeader first, then ids from the path or a body
 * object. Void methods answer 204 and the rest return serialized bodies. Batch reads take a Set
 * and answer with a Map keyed by that same id type.
 */
package com.palantir.magritte.store.extract.api;

import com.palantir.magritte.resource.metadata.DisplayOptions;
import com.palantir.magritte.resource.metadata.ResourceMetadata;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Map;
import java.util.Set;

public interface UndertowExtractStoreService {

    ExtractId addExtract(
            AuthHeader authHeader,
            StoredExtract extract);

    void updateExtract(
            AuthHeader authHeader,
            ExtractId id,
            StoredExtract extract);

    void updateExtractDisplayOptions(
            AuthHeader authHeader,
            ExtractId id,
            DisplayOptions displayOptions);

    /**
     * Deprecated here; its HTTP endpoint also reports deprecation, naming
     * BuildExtractService#deleteExtractAndAssociatedJobSpecs instead.
     */
    @Deprecated
    void deleteExtract(AuthHeader authHeader, ExtractId id);

    void deleteExtractHistoryVersion(
            AuthHeader authHeader,
            ExtractId extractId,
            ExtractVersionNumber extractVersionNumber);

    StoredExtract getExtract(AuthHeader authHeader, ExtractId id);

    Map<ExtractId, StoredExtract> getAllExtracts(AuthHeader authHeader);

    /**
     * The endpoint passes the body set straight through; which ids come back as keys is up to the
     * implementation.
     */
    Map<ExtractId, StoredExtract> bulkGetExtracts(AuthHeader authHeader, Set<ExtractId> ids);

    Map<SourceId, Set<ExtractId>> getExtractsBySource(AuthHeader authHeader);

    Map<SourceId, Set<ExtractId>> getExtractsForSpecificSources(AuthHeader authHeader, Set<SourceId> sourceIds);

    Map<ExtractId, ResourceMetadata> getMetadata(AuthHeader authHeader, Set<ExtractId> extractIds);

    StoredExtractHistoryPage getExtractHistory(
            AuthHeader authHeader,
            ExtractStoreHistoryRequest extractHistoryRequest);
}
