/*
 * An immutable record of named field values together with its offset. Jackson serializes it
 * through the generated ImmutableStreamRecord, and field values may be null. of(fields, offset)
 * goes through the builder, so both attributes must be supplied.
 */
package com.palantir.magritte.util.streaming.records;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.conjure.java.lib.SafeLong;

import java.util.Map;

import org.immutables.AllowNulls;
import org.immutables.value.Value;

@Value.Immutable
@JsonSerialize(as = ImmutableStreamRecord.class)
@JsonDeserialize(as = ImmutableStreamRecord.class)
public interface StreamRecord {
    @Value.Parameter
    @AllowNulls
    Map<String, Object> fields();

    @Value.Parameter
    SafeLong offset();

    static StreamRecord of(Map<String, Object> fields, SafeLong offset) {
        return builder().fields(fields).offset(offset).build();
    }

    static Builder builder() {
        return new Builder();
    }

    class Builder extends ImmutableStreamRecord.Builder {}
}
