/*
 * Receives change records in batches, one list per consume call.
 */
package com.palantir.magritte.streaming.cdc.api;

import java.util.List;

public interface CdcRecordConsumer {
    void consume(List<CdcRecord> cdcRecords);
}
