/*
 * Models a field-less error payload as one shared object, which of() returns both to callers and
 * to Jackson during deserialization, with unknown properties ignored.
 */
package com.palantir.magritte.marketplace.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

/** The extract is not readable. */
@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class ExtractNotReadable {
    private ExtractNotReadable() {}

    /**
     * The private constructor is called only here, so identity comparison via the inherited equals
     * holds across all values.
     */
    private static final ExtractNotReadable INSTANCE = new ExtractNotReadable();

    @Override
    @Safe
    public String toString() {
        return "ExtractNotReadable{}";
    }

    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static ExtractNotReadable of() {
        return INSTANCE;
    }
}
