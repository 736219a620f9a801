/*
 * Streaming export adapter for a source that reports through a status reporter; unlike the batch
 * adapters, its return type allows only a failed terminal outcome.
 */
package com.palantir.magritte.plugin.exports;

import com.palantir.magritte.api.Source;
import com.palantir.magritte.exports.api.ExportFailedTerminal;
import com.palantir.magritte.exports.api.StreamingExportArgs;
import com.palantir.magritte.exports.api.StreamingExportStatusReporter;

public interface StreamingExportSourceAdapter<T extends Source> extends ExportSourceAdapter<T> {

    ExportFailedTerminal runStreamingExport(
            T source, StreamingExportStatusReporter statusReporter, StreamingExportArgs streamingExportArgs);
}
