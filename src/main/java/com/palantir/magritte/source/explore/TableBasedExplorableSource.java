/*
 * Lets a source answer table-based exploration requests by overriding only the operations it
 * supports. exploreTableBased uses the request's visitor to pick the matching hook method,
 * converts its typed result to a JSON tree with the caller's mapper, and wraps that tree in an
 * ExplorationResponse. Each hook defaults to throwing an unsupported-request error, so a source
 * that overrides none of them rejects every request.
 */
package com.palantir.magritte.source.explore;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.palantir.magritte.api.Source;
import com.palantir.magritte.explorer.api.ExplorationResponse;
import com.palantir.magritte.explorer.api.TableBasedExplorationRequest;
import com.palantir.magritte.explorer.jdbc.GetBulkMetadataRequest;
import com.palantir.magritte.explorer.jdbc.GetBulkMetadataResponse;
import com.palantir.magritte.explorer.jdbc.GetTablesRequest;
import com.palantir.magritte.explorer.jdbc.GetTablesResponse;
import com.palantir.magritte.explorer.jdbc.PreviewTableRequest;
import com.palantir.magritte.explorer.jdbc.PreviewTableResponse;
import com.palantir.magritte.explorer.jdbc.SearchColumnsRequest;
import com.palantir.magritte.explorer.jdbc.SearchColumnsResponse;
import com.palantir.magritte.source.SourceExplorationErrors;

public interface TableBasedExplorableSource extends Source {

    @Override
    default ExplorationResponse exploreTableBased(
            TableBasedExplorationRequest request, ExplorationArgs args, ObjectMapper mapper) {
        // The args and mapper captured here are passed unchanged to whichever hook the visitor
        // selects.
        return request.accept(new TableBasedExplorationRequest.Visitor<ExplorationResponse>() {
            @Override
            public ExplorationResponse visitGetTablesRequest(GetTablesRequest request) {

                // The hook's response object goes through Jackson's valueToTree, so its fields
                // must be serializable by the supplied mapper.
                return ExplorationResponse.of(mapper.valueToTree(getTables(request, args)));
            }

            @Override
            public ExplorationResponse visitPreviewTableRequest(PreviewTableRequest request) {
                return ExplorationResponse.of(mapper.valueToTree(previewTable(request, args)));
            }

            @Override
            public ExplorationResponse visitGetBulkMetadataRequest(GetBulkMetadataRequest request) {
                return ExplorationResponse.of(mapper.valueToTree(getBulkMetadataRequest(request, args)));
            }

            @Override
            public ExplorationResponse visitSearchColumns(SearchColumnsRequest request) {
                return ExplorationResponse.of(mapper.valueToTree(searchColumns(request, args)));
            }

            @Override
            public ExplorationResponse visitUnknown(String unknownType) {
                // Request kinds that this visitor has no branch for arrive here with only their
                // type name, and that name goes into the error.
                throw SourceExplorationErrors.unsupportedExplorationRequest(unknownType);
            }
        });
    }

    /**
     * Default for sources that cannot list tables; the error carries the request's simple class
     * name rather than a wire type name.
     */
    default GetTablesResponse getTables(GetTablesRequest request, ExplorationArgs _args) {
        throw SourceExplorationErrors.unsupportedExplorationRequest(
                request.getClass().getSimpleName());
    }

    default SearchColumnsResponse searchColumns(SearchColumnsRequest request, ExplorationArgs _args) {
        throw SourceExplorationErrors.unsupportedExplorationRequest(
                request.getClass().getSimpleName());
    }

    default PreviewTableResponse previewTable(PreviewTableRequest request, ExplorationArgs _args) {
        throw SourceExplorationErrors.unsupportedExplorationRequest(
                request.getClass().getSimpleName());
    }

    default GetBulkMetadataResponse getBulkMetadataRequest(GetBulkMetadataRequest request, ExplorationArgs _args) {
        throw SourceExplorationErrors.unsupportedExplorationRequest(
                request.getClass().getSimpleName());
    }
}
