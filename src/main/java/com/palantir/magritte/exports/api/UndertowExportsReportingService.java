/*
 * Declares two callbacks that attach a reported status or reported metadata to one transaction of
 * one export. Neither callback returns anything.
 */
package com.palantir.magritte.exports.api;

import com.palantir.tokens.auth.AuthHeader;

public interface UndertowExportsReportingService {
    void reportStatusForExport(AuthHeader authHeader, ExportId exportId,
            MagritteExportTransactionRid magritteExportTransactionRid,
            ReportStatusRequest reportStatusRequest);

    void reportMetadataForExport(AuthHeader authHeader, ExportId exportId,
            MagritteExportTransactionRid magritteExportTransactionRid,
            ReportMetadataRequest reportMetadataRequest);
}
