/*
 * Wraps a marking id string as its own type. JSON carries it as a plain string through get and of,
 * and comparisons use only that string.
 */
package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
public final class MarkingId implements Comparable<MarkingId> {
    @Safe
    private final String value;

    private MarkingId(@Nonnull @Safe String value) {
        // Only null fails; the empty string makes a valid, distinct MarkingId.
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
        // Case-sensitive string equality: "A1" and "a1" are different markings.
        return this == other || (other instanceof MarkingId && equalTo((MarkingId) other));
    }

    private boolean equalTo(MarkingId other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(MarkingId other) {
        // Lexicographic String order.
        return value.compareTo(other.get());
    }

    public static MarkingId valueOf(@Safe String value) {
        // Alias of of; the text is stored as given, without trimming.
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static MarkingId of(@Nonnull @Safe String value) {
        return new MarkingId(value);
    }
}
