/*
 * Declares callbacks that report exported record counts, write or reset per-partition offsets, and
 * tell whether the export is running.
 */
package com.palantir.magritte.exports.api;

import com.palantir.conjure.java.lib.SafeLong;

public interface StreamingExportStatusReporter {

    void updateNumRecordsExported(Integer numRecordsExportedDelta);

    void writePartitionOffset(PartitionId partitionId, SafeLong offset);

    void resetPartitionOffset(PartitionId partitionId);

    boolean isRunning();
}
