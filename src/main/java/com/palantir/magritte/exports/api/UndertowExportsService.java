/*
 * Declares export management operations. Creating an export returns its ExportId, which update and
 * delete then take. Exports can be listed by request, by dataset or by destination source, each
 * returning GetExportsResponse. Every method takes the caller's AuthHeader first.
 */
package com.palantir.magritte.exports.api;

import com.palantir.magritte.store.extract.api.DatasetId;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

public interface UndertowExportsService {
    ExportId createExport(AuthHeader authHeader, CreateExportRequest createExportRequest);

    void updateExport(AuthHeader authHeader, ExportId exportId, UpdateExportRequest updateExportRequest);

    GetExportsResponse getExports(AuthHeader authHeader, GetExportsRequest getExportsRequest);

    GetExportsResponse getExportsForDataset(AuthHeader authHeader, DatasetId datasetId);

    GetExportsResponse getExportsToSource(AuthHeader authHeader, SourceId sourceId);

    /**
     * Deletes the entire export.
     */
    void deleteExport(AuthHeader authHeader, ExportId exportId);
}
