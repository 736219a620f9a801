/*
 * Empty marker value with one shared instance, which of() returns and which Jackson's no-argument
 * creator also returns when reading an object; unknown properties are ignored.
 */
package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(
        ignoreUnknown = true
)
public final class ExportSucceededTerminal {
    /**
     * equals is not overridden, so instances compare by identity. Every result of of() is this
     * object, so those results all compare equal.
     */
    private static final ExportSucceededTerminal INSTANCE = new ExportSucceededTerminal();

    private ExportSucceededTerminal() {}

    @Override
    @Safe
    public String toString() {
        return "ExportSucceededTerminal{}";
    }

    /** Returns an instance of {@link ExportSucceededTerminal}. */
    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static ExportSucceededTerminal of() {
        return INSTANCE;
    }
}
