/*
 * Wraps a sensitive string that is read from and written to JSON as a bare string, while toString
 * prints a fixed placeholder so the value stays out of text output.
 */
package com.palantir.magritte.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.DoNotLog;

import org.immutables.value.Value;

@DoNotLog
@Value.Immutable
public abstract class Secret {

    @DoNotLog
    @Value.Parameter
    @JsonValue
    public abstract String value();

    @JsonCreator
    public static Secret of(String value) {
        return ImmutableSecret.of(value);
    }

    @Override
    public String toString() {
        return "<REDACTED>";
    }
}
