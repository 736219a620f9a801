/*
 * Represents a field-less marker as one shared instance: of() always returns it, and Jackson calls
 * of() for any JSON object while ignoring its properties, so identity comparison matches every
 * instance.
 */
package com.palantir.magritte.source.runtime.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class SkipInputsValidation {
    private static final SkipInputsValidation INSTANCE = new SkipInputsValidation();

    private SkipInputsValidation() {}

    @Override
    @Safe
    public String toString() {
        return "SkipInputsValidation{}";
    }

    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static SkipInputsValidation of() {
        return INSTANCE;
    }
}
