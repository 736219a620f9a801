/*
 * Declares the six media extract operations that the HTTP handlers dispatch to, each taking the
 * caller's AuthHeader first. Update and delete return nothing, and their handlers answer 204; the
 * other four return values that are serialized as response bodies.
 */
package com.palantir.magritte.media.api;

import com.palantir.tokens.auth.AuthHeader;

import java.util.Map;
import java.util.Set;

public interface UndertowMediaExtractService {
    MediaExtractId createMediaExtract(AuthHeader authHeader, CreateMediaExtractRequest createRequest);

    void updateMediaExtract(AuthHeader authHeader, MediaExtractId mediaExtractId, UpdateMediaExtractRequest updateRequest);

    void deleteMediaExtract(AuthHeader authHeader, MediaExtractId mediaExtractId);

    MediaExtract getMediaExtract(AuthHeader authHeader, MediaExtractId mediaExtractId);

    Map<MediaExtractId, MediaExtract> getMediaExtractsBulk(AuthHeader authHeader, Set<MediaExtractId> mediaExtractIds);

    GetMediaExtractsForSourcesResponse getMediaExtractIdsForSources(AuthHeader authHeader, GetMediaExtractsForSourcesRequest request);
}
