/*
 * Wraps a non-null image string that is compared, hashed and ordered by that string. Jackson reads
 * and writes it as the bare string.
 */
package com.palantir.magritte.coordinator.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A docker image.
 */
@Safe
public final class Image implements Comparable<Image> {
    private final String value;

    private Image(@Nonnull String value) {
        // Only null is checked here; no format is checked, so any other text becomes an Image.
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
        return this == other || (other instanceof Image && value.equals(((Image) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(Image other) {
        // compareTo returns 0 exactly when equals holds, so an Image behaves the same as a key in
        // sorted and hashed collections.
        return value.compareTo(other.get());
    }

    public static Image valueOf(String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static Image of(@Nonnull String value) {
        return new Image(value);
    }
}
