/*
 * Wraps a string id that is written to and read from JSON as a bare string; of rejects null
 * through the generated builder.
 */
package com.palantir.magritte.extract;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import org.immutables.value.Value;

@Value.Immutable
public interface ExtractLoggingId {
    @JsonValue
    String id();

    @JsonCreator
    static ExtractLoggingId of(String id) {
        return ImmutableExtractLoggingId.builder()
                .id(id)
                .build();
    }
}
