/*
 * Wraps a SafeLong offset within a partition as its own type. JSON holds the bare number, and
 * ordering is numeric through SafeLong.
 */
package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.conjure.java.lib.SafeLong;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
public final class PartitionOffset implements Comparable<PartitionOffset> {
    @Safe
    private final SafeLong value;

    private PartitionOffset(@Nonnull @Safe SafeLong value) {
        // Refuses null so the delegating methods can use value directly.
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    @Safe
    public SafeLong get() {
        return value;
    }

    @Override
    @Safe
    public String toString() {
        // Prints the number itself, since value is never null.
        return String.valueOf(value);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof PartitionOffset && equalTo((PartitionOffset) other));
    }

    private boolean equalTo(PartitionOffset other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(PartitionOffset other) {
        // Numeric order from SafeLong: offset 9 sorts before 10, unlike comparing their text.
        return value.compareTo(other.get());
    }

    public static PartitionOffset valueOf(@Safe String value) {
        // Parses the text with SafeLong.valueOf, so "42" gives offset 42; the result is then
        // wrapped by of.
        return of(SafeLong.valueOf(value));
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static PartitionOffset of(@Nonnull @Safe SafeLong value) {
        return new PartitionOffset(value);
    }
}
