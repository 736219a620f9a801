/*
 * Abstract base for sources that answer version-2 table-based exploration requests, which add
 * query previews and a V2 table preview request. exploreTableBasedV2 routes each request through
 * its visitor to one of five overridable hooks, turns the returned object into a JSON tree with
 * the supplied mapper, and wraps it in an ExplorationResponse. Because that method is final,
 * subclasses change behaviour only by overriding hooks; any hook left as is throws an
 * unsupported-request error naming the request class.
 */
package com.palantir.magritte.source.explore;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.palantir.magritte.api.Source;
import com.palantir.magritte.explorer.api.ExplorationResponse;
import com.palantir.magritte.explorer.api.TableBasedExplorationRequestV2;
import com.palantir.magritte.explorer.jdbc.GetBulkMetadataRequest;
import com.palantir.magritte.explorer.jdbc.GetBulkMetadataResponse;
import com.palantir.magritte.explorer.jdbc.GetTablesRequest;
import com.palantir.magritte.explorer.jdbc.GetTablesResponse;
import com.palantir.magritte.explorer.jdbc.PreviewQueryRequestV2;
import com.palantir.magritte.explorer.jdbc.PreviewQueryResponse;
import com.palantir.magritte.explorer.jdbc.PreviewTableRequestV2;
import com.palantir.magritte.explorer.jdbc.PreviewTableResponse;
import com.palantir.magritte.explorer.jdbc.SearchColumnsRequest;
import com.palantir.magritte.explorer.jdbc.SearchColumnsResponse;
import com.palantir.magritte.source.SourceExplorationErrors;

public abstract class TableBasedExplorableSourceV2 implements Source {

    /**
     * Declared final so that the mapping from request kind to hook, and the JSON wrapping, stay
     * the same for every subclass.
     */
    @Override
    public final ExplorationResponse exploreTableBasedV2(
            TableBasedExplorationRequestV2 request, ExplorationArgs args, ObjectMapper mapper) {
        return request.accept(new TableBasedExplorationRequestV2.Visitor<ExplorationResponse>() {
            @Override
            public ExplorationResponse visitGetTablesRequest(GetTablesRequest request) {

                return ExplorationResponse.of(mapper.valueToTree(getTables(request, args)));
            }

            @Override
            public ExplorationResponse visitPreviewTableRequest(PreviewTableRequestV2 request) {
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

            // Query previews exist only in the V2 request type; the result is serialized exactly
            // like the other hook responses.
            @Override
            public ExplorationResponse visitPreviewQueryRequest(PreviewQueryRequestV2 request) {
                return ExplorationResponse.of(mapper.valueToTree(previewQuery(request, args)));
            }

            @Override
            public ExplorationResponse visitUnknown(String unknownType) {
                // Reached for request kinds without a branch here; the unknown type string is used
                // in the error in place of a class name.
                throw SourceExplorationErrors.unsupportedExplorationRequest(unknownType);
            }
        });
    }

    public GetTablesResponse getTables(GetTablesRequest request, ExplorationArgs _args) {
        throw SourceExplorationErrors.unsupportedExplorationRequest(
                request.getClass().getSimpleName());
    }

    public SearchColumnsResponse searchColumns(SearchColumnsRequest request, ExplorationArgs _args) {
        throw SourceExplorationErrors.unsupportedExplorationRequest(
                request.getClass().getSimpleName());
    }

    /**
     * Takes PreviewTableRequestV2 but returns the same PreviewTableResponse type as the
     * version-one table preview.
     */
    public PreviewTableResponse previewTable(PreviewTableRequestV2 request, ExplorationArgs _args) {
        throw SourceExplorationErrors.unsupportedExplorationRequest(
                request.getClass().getSimpleName());
    }

    public GetBulkMetadataResponse getBulkMetadataRequest(GetBulkMetadataRequest request, ExplorationArgs _args) {
        throw SourceExplorationErrors.unsupportedExplorationRequest(
                request.getClass().getSimpleName());
    }

    /**
     * Like every hook here, this throws by default, so a subclass that does not override it
     * rejects query previews.
     */
    public PreviewQueryResponse previewQuery(PreviewQueryRequestV2 request, ExplorationArgs _args) {
        throw SourceExplorationErrors.unsupportedExplorationRequest(
                request.getClass().getSimpleName());
    }
}
