/*
 * Wraps a non-null String naming a templated extract, and the class is marked @Unsafe for logging.
 * The JSON form is a bare string, produced by get and read back through of, which valueOf also
 * calls. equals, hashCode and compareTo all use the exact text, so names differing only in case
 * are distinct, and ordering follows String.compareTo.
 */
package com.palantir.magritte.marketplace.extract.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Unsafe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The name of a templated extract.
 */
@Unsafe
public final class TemplatedExtractName implements Comparable<TemplatedExtractName> {
    private final String value;

    private TemplatedExtractName(@Nonnull String value) {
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
        return this == other || (other instanceof TemplatedExtractName && value.equals(((TemplatedExtractName) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(TemplatedExtractName other) {
        return value.compareTo(other.get());
    }

    public static TemplatedExtractName valueOf(String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static TemplatedExtractName of(@Nonnull String value) {
        return new TemplatedExtractName(value);
    }
}
