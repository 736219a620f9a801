/*
 * A field-less marker type with one shared instance, which of() and Jackson deserialization both
 * return, so every instance is that same object.
 */
package com.palantir.magritte.source.imports.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(
        ignoreUnknown = true
)
public final class ComputeModuleType {
    private static final ComputeModuleType INSTANCE = new ComputeModuleType();

    private ComputeModuleType() {
    }

    @Override
    @Safe
    public String toString() {
        return "ComputeModuleType{}";
    }

    /**
     * The creator takes no properties and unknown ones are ignored, so any JSON object
     * deserializes to INSTANCE.
     */
    @JsonCreator(
            mode = JsonCreator.Mode.PROPERTIES
    )
    public static ComputeModuleType of() {
        return INSTANCE;
    }
}
