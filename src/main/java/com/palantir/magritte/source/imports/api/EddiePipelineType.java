/*
 * A field-less marker type whose only instance is INSTANCE, returned by of() and by Jackson
 * deserialization, so all values are identical.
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
public final class EddiePipelineType {
    private static final EddiePipelineType INSTANCE = new EddiePipelineType();

    private EddiePipelineType() {
    }

    @Override
    @Safe
    public String toString() {
        return "EddiePipelineType{}";
    }

    /**
     * Because it declares no properties and unknown ones are ignored, any JSON object maps to the
     * shared instance.
     */
    @JsonCreator(
            mode = JsonCreator.Mode.PROPERTIES
    )
    public static EddiePipelineType of() {
        return INSTANCE;
    }
}
