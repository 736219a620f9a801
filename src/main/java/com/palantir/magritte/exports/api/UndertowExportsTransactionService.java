package com.palantir.magritte.exports.api;

import com.palantir.tokens.auth.AuthHeader;

import java.util.Set;

/**
 * Implementations receive calls already decoded by ExportsTransactionServiceEndpoints, which
 * resolves exportId from the path and the last argument from the body.
 */
public interface UndertowExportsTransactionService {
    /**
     * Get reverse transactions for an export.
     *
     * @deprecated Does not support streaming exports, please use ExportTransactionService::getReverseTransactionsV2
     */
    @Deprecated
    PagedGetReverseTransactionsResponse getReverseTransactions(AuthHeader authHeader, ExportId exportId,
            PagedGetReverseTransactionsRequest pagedGetReverseTransactionsRequest);

    /**
     * The request carries the paging input. The endpoint that serves this method caps the request
     * body with a size tag.
     */
    PagedGetExportJobHistoryResponse getExportJobHistory(AuthHeader authHeader, ExportId exportId,
            PagedGetExportJobHistoryRequest pagedGetExportJobHistoryRequest);

    /**
     * Bulk get Transaction Reports.
     *
     * @deprecated Does not support streaming exports, please use ExportTransactionService::bulkGetTransactionReportV2
     */
    @Deprecated
    BulkTransactionReportResponse bulkGetTransactionReport(AuthHeader authHeader, ExportId exportId,
            Set<MagritteExportTransactionRid> magritteExportTransactionRids);

    /**
     * Bulk get Transaction Reports.
     */
    BulkTransactionReportResponseV2 bulkGetTransactionReportV2(AuthHeader authHeader, ExportId exportId,
            Set<MagritteExportTransactionRid> magritteExportTransactionRids);
}
