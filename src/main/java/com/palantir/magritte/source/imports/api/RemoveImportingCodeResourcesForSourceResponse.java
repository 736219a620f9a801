/*
 * Represents the empty reply as one shared INSTANCE. The constructor is private, and of(), which
 * is Jackson's no-property creator, always returns that object, so deserializing any JSON object
 * yields the same value and Object's identity equality is enough.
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
public final class RemoveImportingCodeResourcesForSourceResponse {
    private static final RemoveImportingCodeResourcesForSourceResponse INSTANCE = new RemoveImportingCodeResourcesForSourceResponse();

    private RemoveImportingCodeResourcesForSourceResponse() {
    }

    @Override
    @Safe
    public String toString() {
        return "RemoveImportingCodeResourcesForSourceResponse" + "{" +  "}";
    }

    @JsonCreator(
            mode = JsonCreator.Mode.PROPERTIES
    )
    public static RemoveImportingCodeResourcesForSourceResponse of() {
        return INSTANCE;
    }
}
