/*
 * Describes one change record as an immutable value that Jackson maps: its entity, operation,
 * ordering column values by name, optional timestamp and field map. DoNotLog marks the record's
 * content as not to be logged.
 */
package com.palantir.magritte.streaming.cdc.api;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.DoNotLog;

import java.util.Map;
import java.util.Optional;

import org.immutables.AllowNulls;
import org.immutables.value.Value;

@Value.Immutable
@JsonSerialize(as = ImmutableCdcRecord.class)
@JsonDeserialize(as = ImmutableCdcRecord.class)
@DoNotLog
public interface CdcRecord {
    EntityName entityName();

    CdcRecordOperation operation();

    Map<String, CdcOrderingColumnValue> orderingColumnValues();

    Optional<Long> timestamp();

    /**
     * AllowNulls lets this map hold null values, which Immutables would otherwise reject.
     */
    @AllowNulls
    Map<String, Object> fields();

    static ImmutableCdcRecord.Builder builder() {
        return ImmutableCdcRecord.builder();
    }
}
