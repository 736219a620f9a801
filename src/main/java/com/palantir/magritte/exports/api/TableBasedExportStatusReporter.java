package com.palantir.magritte.exports.api;

/**
 * Declares callbacks that report changes in exported row and file counts.
 */
public interface TableBasedExportStatusReporter {

    void updateNumRowsExported(Integer numRowsExportedDelta);

    void updateNumFilesExported(Integer numFilesExportedDelta);
}
