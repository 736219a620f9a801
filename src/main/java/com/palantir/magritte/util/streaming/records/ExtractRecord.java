/*
 * An immutable record of extracted field values keyed by name. Jackson reads and writes it through
 * the generated ImmutableExtractRecord. @AllowNulls lets individual map values be null, and
 * of(fields) simply runs the builder with that one attribute.
 */
package com.palantir.magritte.util.streaming.records;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;

import org.immutables.AllowNulls;
import org.immutables.value.Value;

@Value.Immutable
@JsonSerialize(as = ImmutableExtractRecord.class)
@JsonDeserialize(as = ImmutableExtractRecord.class)
public interface ExtractRecord {
    @Value.Parameter
    @AllowNulls
    Map<String, Object> fields();

    static ExtractRecord of(Map<String, Object> fields) {
        return builder().fields(fields).build();
    }

    class Builder extends ImmutableExtractRecord.Builder {}

    static Builder builder() {
        return new Builder();
    }
}
