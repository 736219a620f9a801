/*
 * Reads pages of stream records from a partition, starting at a given offset, and lists the
 * partitions. As an AutoCloseable it is to be closed after use.
 */
package com.palantir.magritte.util.streaming.records;

import com.palantir.conjure.java.lib.SafeLong;
import com.palantir.magritte.exports.api.PartitionId;

import java.util.List;

public interface RecordReader extends AutoCloseable {
    StreamRecordPage read(PartitionId partition, SafeLong offset);

    SafeLong readPartitionOffset(PartitionId partition);

    List<PartitionId> getPartitions();
}
