/*
 * Stateless marker error for a missing table; of() always returns the same single instance, so
 * instances carry nothing beyond their identity.
 */
package com.palantir.magritte.explorer.jdbc;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

/** The table specified in {@link TableLocator} does not exist. */
@Safe
@JsonSerialize
@JsonIgnoreProperties(
        ignoreUnknown = true)
public final class TableDoesNotExistError {
    private static final TableDoesNotExistError INSTANCE = new TableDoesNotExistError();

    private TableDoesNotExistError() {}

    /**
     * With no properties to read, Jackson maps any incoming JSON object to the shared instance,
     * and unknown keys are ignored by the class annotation.
     */
    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static TableDoesNotExistError of() {
        return INSTANCE;
    }

    @Override
    @Safe
    public String toString() {
        return "TableDoesNotExistError{}";
    }
}
