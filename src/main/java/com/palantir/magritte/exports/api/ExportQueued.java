/*
 * Represents the queued export state as a stateless singleton with no fields, read from JSON while
 * ignoring any properties.
 */
package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class ExportQueued {
    private static final ExportQueued INSTANCE = new ExportQueued();

    private ExportQueued() {}

    @Override
    @Safe
    public String toString() {
        return "ExportQueued{}";
    }

    /**
     * Jackson calls this no-argument creator, so every deserialized value is the shared INSTANCE.
     */
    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static ExportQueued of() {
        return INSTANCE;
    }
}
