/*
 * Wraps a non-null String naming an operating-system user, which Jackson writes and reads as a
 * bare JSON string. of and valueOf both go through the constructor, and equals, hashCode,
 * compareTo and toString all use the raw text. Comparison is case-sensitive: "Admin" and "admin"
 * are distinct, and "Admin" sorts first.
 */
package com.palantir.magritte.host;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The operating-system user the bootvisor runs as.
 */
public final class RuntimeUsername implements Comparable<RuntimeUsername> {
    private final String value;

    /**
     * checkNotNull throws with this message on null, so no instance can hold a null value and the
     * other methods can call value directly without a null check.
     */
    private RuntimeUsername(@Nonnull String value) {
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
        return this == other || (other instanceof RuntimeUsername && value.equals(((RuntimeUsername) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(RuntimeUsername other) {
        return value.compareTo(other.get());
    }

    public static RuntimeUsername valueOf(String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static RuntimeUsername of(@Nonnull String value) {
        return new RuntimeUsername(value);
    }
}
