/*
 * Callback through which a file-based export reports how many files it has exported.
 */
package com.palantir.magritte.exports.api;

public interface FileBasedExportStatusReporter {
    void updateNumFilesExported(Integer numFilesExported);
}
