/*
 * Holds a stateless visitor singleton that maps each V2 table-exploration request onto the
 * equivalent V1 request, so V1-only handling can serve it. Get-tables, bulk-metadata and
 * column-search requests are reused unchanged, and a V2 table preview is rebuilt as a V1 preview.
 * Query previews and unknown types have no V1 form and raise an unsupported-request error.
 */
package com.palantir.magritte.api;

import com.palantir.magritte.explorer.api.TableBasedExplorationRequest;
import com.palantir.magritte.explorer.api.TableBasedExplorationRequestV2;
import com.palantir.magritte.explorer.jdbc.GetBulkMetadataRequest;
import com.palantir.magritte.explorer.jdbc.GetTablesRequest;
import com.palantir.magritte.explorer.jdbc.PreviewQueryRequestV2;
import com.palantir.magritte.explorer.jdbc.PreviewTableRequest;
import com.palantir.magritte.explorer.jdbc.PreviewTableRequestV2;
import com.palantir.magritte.explorer.jdbc.SearchColumnsRequest;
import com.palantir.magritte.source.SourceExplorationErrors;

final class TableBasedExplorableSources {

    /**
     * A single enum constant gives one shared instance, which Source.exploreTableBasedV2 uses
     * through INSTANCE.
     */
    enum V2ToV1Converter implements TableBasedExplorationRequestV2.Visitor<TableBasedExplorationRequest> {
        INSTANCE;

        @Override
        public TableBasedExplorationRequest visitGetTablesRequest(GetTablesRequest value) {
            return TableBasedExplorationRequest.getTablesRequest(value);
        }

        @Override
        public TableBasedExplorationRequest visitPreviewTableRequest(PreviewTableRequestV2 value) {
            // Only the locator, the maximum row count and the pre-queries are copied; any other
            // field of the V2 preview is not passed on.
            return TableBasedExplorationRequest.previewTableRequest(PreviewTableRequest.builder()
                    .locator(value.getLocator())
                    .maxRows(value.getMaxRows())
                    .addAllPreQueries(value.getPreQueries())
                    .build());
        }

        @Override
        public TableBasedExplorationRequest visitGetBulkMetadataRequest(GetBulkMetadataRequest value) {
            return TableBasedExplorationRequest.getBulkMetadataRequest(value);
        }

        @Override
        public TableBasedExplorationRequest visitSearchColumns(SearchColumnsRequest value) {
            return TableBasedExplorationRequest.searchColumns(value);
        }

        @Override
        public TableBasedExplorationRequest visitPreviewQueryRequest(PreviewQueryRequestV2 value) {
            // Fails instead of converting, so V2 query previews never reach a V1 handler.
            throw SourceExplorationErrors.unsupportedExplorationRequest(value.getClass().getSimpleName());
        }

        @Override
        public TableBasedExplorationRequest visitUnknown(String unknownType) {
            throw SourceExplorationErrors.unsupportedExplorationRequest(unknownType);
        }
    }

    private TableBasedExplorableSources() {}
}
