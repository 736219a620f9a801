/*
 * Wraps a non-null string as its own type, which Jackson writes as a bare JSON string through get
 * and reads back by passing that string to of. Equality, hashing and ordering all come from the
 * string. Both factories reach the private constructor, so its null check covers every instance.
 */
package com.palantir.magritte.store.source.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A source type after redaction, safe to log.
 */
@Safe
public final class RedactedSourceType implements Comparable<RedactedSourceType> {
    @Safe
    private final String value;

    private RedactedSourceType(@Nonnull @Safe String value) {
        // Null is rejected here, once, so equals, hashCode and compareTo can dereference value
        // without their own checks.
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    @Safe
    public String get() {
        return value;
    }

    @Override
    @Safe
    public String toString() {
        return String.valueOf(value);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof RedactedSourceType && equalTo((RedactedSourceType) other));
    }

    private boolean equalTo(RedactedSourceType other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(RedactedSourceType other) {
        // This is plain String.compareTo, which orders by UTF-16 code unit and is case-sensitive,
        // so "B" (66) sorts before "a" (97).
        return value.compareTo(other.get());
    }

    public static RedactedSourceType valueOf(@Safe String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static RedactedSourceType of(@Nonnull @Safe String value) {
        return new RedactedSourceType(value);
    }
}
