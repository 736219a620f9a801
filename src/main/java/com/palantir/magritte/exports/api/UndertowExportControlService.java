package com.palantir.magritte.exports.api;

import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

/**
 * This is the server-side contract for export control calls. Each method receives the caller's
 * auth header first.
 */
public interface UndertowExportControlService {
    /**
     * Creates a hidden export resource.
     */
    CreateHiddenExportResourceResponse createHiddenExportResource(AuthHeader authHeader,
            CreateHiddenExportResourceRequest createHiddenExportResourceRequest);

    /**
     * Returns the export state of the given source.
     */
    ExportStateForSourceResponse getExportStateForSource(AuthHeader authHeader, SourceId sourceId);

    /**
     * Applies the request to the source's export state and returns the resulting state.
     */
    ExportStateForSourceResponse updateExportStateForSource(AuthHeader authHeader, SourceId sourceId,
            UpdateExportStateForSourceRequest updateExportStateForSourceRequest);

    /**
     * Marks a collection of markings as exportable for a specific source.
     */
    AddExportableMarkingsForSourceResponse addExportableMarkingsForSource(AuthHeader authHeader, SourceId sourceId,
            AddExportableMarkingsForSourceRequest addExportableMarkingsForSourceRequest);

    /**
     * Removes a collection of markings as exportable for a specific source.
     */
    ExportStateForSourceResponse removeExportableMarkingsForSource(AuthHeader authHeader, SourceId sourceId,
            RemoveExportableMarkingsForSourceRequest removeExportableMarkingsForSourceRequest);
}
