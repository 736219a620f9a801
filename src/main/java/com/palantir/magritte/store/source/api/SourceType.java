/*
 * Wraps a non-null string as its own type, serialized by Jackson as a bare JSON string and read
 * back through of. Equality, hash and order are those of the string. Because toString returns the
 * raw value, printing an instance prints the unredacted text.
 */
package com.palantir.magritte.store.source.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Unsafe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Plugin-defined source type; redact it (RedactedSourceType) before logging.
 */
@Unsafe
public final class SourceType implements Comparable<SourceType> {
    @Unsafe
    private final String value;

    private SourceType(@Nonnull @Unsafe String value) {
        // Null is refused here, the single path behind of and valueOf.
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    @Unsafe
    public String get() {
        return value;
    }

    @Override
    @Unsafe
    public String toString() {
        // Returns the stored text unchanged, so any string concatenation or log line that includes
        // this object also includes the unredacted type.
        return String.valueOf(value);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof SourceType && equalTo((SourceType) other));
    }

    private boolean equalTo(SourceType other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(SourceType other) {
        // Case-sensitive String order: "Z" (90) sorts before "a" (97).
        return value.compareTo(other.get());
    }

    public static SourceType valueOf(@Unsafe String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static SourceType of(@Nonnull @Unsafe String value) {
        return new SourceType(value);
    }
}
