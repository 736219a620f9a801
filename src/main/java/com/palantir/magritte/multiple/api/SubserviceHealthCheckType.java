/*
 * Wraps a non-null string naming a health check type, carried in JSON as that bare string through
 * get and of. Equality, hashing and ordering all follow the string, and toString returns it as is.
 */
package com.palantir.magritte.multiple.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The type of a subservice health check.
 */
@Safe
public final class SubserviceHealthCheckType implements Comparable<SubserviceHealthCheckType> {
    private final String value;

    private SubserviceHealthCheckType(@Nonnull String value) {
        // Construction is the only null check; of and valueOf both pass through here.
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    public String get() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Text must match exactly, including case, for two check types to be equal, and hashCode
        // follows the same string so it stays consistent with this.
        return this == other || (other instanceof SubserviceHealthCheckType && value.equals(((SubserviceHealthCheckType) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(SubserviceHealthCheckType other) {
        return value.compareTo(other.get());
    }

    public static SubserviceHealthCheckType valueOf(String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static SubserviceHealthCheckType of(@Nonnull String value) {
        return new SubserviceHealthCheckType(value);
    }
}
