/*
 * Empty error marker backed by one shared instance. Jackson maps any JSON object to it through
 * of() and ignores every property, and because only that one instance exists, comparing by
 * identity is enough.
 */
package com.palantir.magritte.explorer.jdbc;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
@Safe
public final class NoSchemaSpecifiedError {
    private static final NoSchemaSpecifiedError INSTANCE = new NoSchemaSpecifiedError();

    private NoSchemaSpecifiedError() {}

    @Override
    @Safe
    public String toString() {
        return "NoSchemaSpecifiedError{}";
    }

    @JsonCreator(
            mode = JsonCreator.Mode.PROPERTIES)
    public static NoSchemaSpecifiedError of() {
        return INSTANCE;
    }
}
