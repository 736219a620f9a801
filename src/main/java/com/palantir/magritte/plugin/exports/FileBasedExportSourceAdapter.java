/*
 * Batch export adapter that takes a source and a stream of files to export, along with export
 * arguments, reports through the file-based status reporter, and returns a terminal status.
 */
package com.palantir.magritte.plugin.exports;

import com.palantir.magritte.api.Source;
import com.palantir.magritte.exports.api.ExportArgs;
import com.palantir.magritte.exports.api.ExportTerminalStatus;
import com.palantir.magritte.exports.api.FileBasedExportStatusReporter;
import com.palantir.magritte.exports.api.FileToExport;

import java.util.stream.Stream;

public interface FileBasedExportSourceAdapter<T extends Source> extends ExportSourceAdapter<T> {

    ExportTerminalStatus runFileBasedBatchExport(
            T source,
            Stream<FileToExport> filesToExport,
            FileBasedExportStatusReporter fileExportStatusReporter,
            ExportArgs exportArgs);
}
