/*
 * Wraps a non-null string as a source telemetry session identifier that Jackson reads and writes
 * as a bare JSON string. valueOf and of both reach the private constructor. Its null check lets
 * the remaining methods use the string directly.
 */
package com.palantir.magritte.telemetry.source.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The identifier of a source telemetry session.
 */
@Safe
public final class SourceTelemetrySessionId implements Comparable<SourceTelemetrySessionId> {
    private final String value;

    private SourceTelemetrySessionId(@Nonnull String value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    public String get() {
        return value;
    }

    @Override
    public String toString() {
        // Returns the raw value, so a logged id reads exactly like its JSON form.
        return value;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof SourceTelemetrySessionId && value.equals(((SourceTelemetrySessionId) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(SourceTelemetrySessionId other) {
        // Plain String order by character code, so ids differing only in case sort uppercase
        // first, e.g. "A" before "a".
        return value.compareTo(other.get());
    }

    public static SourceTelemetrySessionId valueOf(String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static SourceTelemetrySessionId of(@Nonnull String value) {
        return new SourceTelemetrySessionId(value);
    }
}
