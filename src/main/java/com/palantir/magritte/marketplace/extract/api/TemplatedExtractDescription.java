/*
 * Wraps a non-null String describing a templated extract, and the class is marked @Unsafe, so its
 * text should not appear in safe log arguments. Jackson serializes it as the bare string through
 * get and deserializes it through the delegating creator on of. Only null is rejected, and
 * equality, hashing and ordering all use the text exactly as given.
 */
package com.palantir.magritte.marketplace.extract.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Unsafe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The description of a templated extract.
 */
@Unsafe
public final class TemplatedExtractDescription implements Comparable<TemplatedExtractDescription> {
    private final String value;

    private TemplatedExtractDescription(@Nonnull String value) {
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
        // Matches only another TemplatedExtractDescription with identical text; a
        // ParameterDescription holding the same text is not equal.
        return this == other || (other instanceof TemplatedExtractDescription && value.equals(((TemplatedExtractDescription) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(TemplatedExtractDescription other) {
        return value.compareTo(other.get());
    }

    public static TemplatedExtractDescription valueOf(String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static TemplatedExtractDescription of(@Nonnull String value) {
        return new TemplatedExtractDescription(value);
    }
}
