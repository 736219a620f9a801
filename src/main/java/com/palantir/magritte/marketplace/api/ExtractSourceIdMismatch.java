/*
 * Fieldless marker value: of(), which Jackson also calls as its creator, always returns one shared
 * instance, and unknown JSON properties are ignored.
 */
package com.palantir.magritte.marketplace.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(
    ignoreUnknown = true)
public final class ExtractSourceIdMismatch {
    private ExtractSourceIdMismatch() {}

    @Override
    @Safe
    public String toString() {
        return "ExtractSourceIdMismatch{}";
    }

    /**
     * Equality is inherited identity, which works here because the private constructor leaves this
     * the only instance handed out.
     */
    private static final ExtractSourceIdMismatch INSTANCE = new ExtractSourceIdMismatch();

    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static ExtractSourceIdMismatch of() {
        return INSTANCE;
    }
}
