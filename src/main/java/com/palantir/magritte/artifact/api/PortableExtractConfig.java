/*
 * Wraps an arbitrary JSON object as a string-keyed map; the @JsonValue accessor and the delegating
 * @JsonCreator make it serialize as the bare object rather than an object with a value field, and
 * equals, hashCode and toString defer to the map.
 */
package com.palantir.magritte.artifact.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Unsafe;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The configuration of a portable extract, as a JSON object.
 */
@Unsafe
public final class PortableExtractConfig {
    private final Map<String, Object> value;

    private PortableExtractConfig(@Nonnull Map<String, Object> value) {
        // Stores the caller's map by reference without copying; only null is rejected, and an
        // empty map is accepted.
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    public Map<String, Object> get() {
        return value;
    }

    @Override
    public String toString() {
        return value.toString();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof PortableExtractConfig && value.equals(((PortableExtractConfig) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static PortableExtractConfig of(@Nonnull Map<String, Object> value) {
        return new PortableExtractConfig(value);
    }
}
