/*
 * Wraps one non-null key string in its own type, and Jackson carries it as the bare string through
 * get and of. Equality, hashing and ordering all come from the string, so two keys match only when
 * their text is identical. The @Safe marks allow the value in safe log arguments.
 */
package com.palantir.magritte.metadata.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
public final class OutputMetadataKey implements Comparable<OutputMetadataKey> {
    @Safe
    private final String value;

    private OutputMetadataKey(@Nonnull @Safe String value) {
        // A null value fails here, so a built key always holds text, although that text may still
        // be empty.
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
        return this == other || (other instanceof OutputMetadataKey && equalTo((OutputMetadataKey) other));
    }

    private boolean equalTo(OutputMetadataKey other) {
        // The comparison is case-sensitive: "Key" and "key" are different keys and usually hash
        // differently.
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(OutputMetadataKey other) {
        return value.compareTo(other.get());
    }

    public static OutputMetadataKey valueOf(@Safe String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static OutputMetadataKey of(@Nonnull @Safe String value) {
        return new OutputMetadataKey(value);
    }
}
