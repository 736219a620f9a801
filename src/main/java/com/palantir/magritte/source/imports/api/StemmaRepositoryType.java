/*
 * Fieldless marker type with one shared instance: of() always returns it, and Jackson calls of()
 * to turn any JSON object into that instance while ignoring its properties.
 */
package com.palantir.magritte.source.imports.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class StemmaRepositoryType {
    /**
     * Equality falls back to identity, which works because this is the only instance ever created.
     */
    private static final StemmaRepositoryType INSTANCE = new StemmaRepositoryType();

    private StemmaRepositoryType() {}

    @Override
    @Safe
    public String toString() {
        return "StemmaRepositoryType{}";
    }

    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static StemmaRepositoryType of() {
        return INSTANCE;
    }
}
