/*
 * Batch export adapter for tabular datasets that takes the source, the table's field schemas, the
 * dataset to export, export arguments and destination options. It runs the export, reports through
 * the table status reporter and returns a terminal status.
 */
package com.palantir.magritte.plugin.exports;

import com.palantir.foundry.schemas.api.types.FoundryFieldSchema;
import com.palantir.magritte.api.Source;
import com.palantir.magritte.exports.api.ExportArgs;
import com.palantir.magritte.exports.api.ExportTerminalStatus;
import com.palantir.magritte.exports.api.TableBasedExportDestinationOptions;
import com.palantir.magritte.exports.api.TableBasedExportStatusReporter;
import com.palantir.magritte.exports.api.TabularDatasetToExport;

import java.util.List;

public interface TableBasedExportSourceAdapter<T extends Source> extends ExportSourceAdapter<T> {

    ExportTerminalStatus runTableBasedBatchExport(
            T source,
            List<FoundryFieldSchema> fields,
            TabularDatasetToExport tabularDatasetToExport,
            TableBasedExportStatusReporter tableExportStatusReporter,
            ExportArgs exportArgs,
            TableBasedExportDestinationOptions tableBasedExportDestinationOptions);
}
