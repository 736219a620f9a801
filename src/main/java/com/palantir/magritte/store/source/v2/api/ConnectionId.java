/*
 * Wraps a non-null string as a distinct connection identifier type, written by Jackson as a bare
 * JSON string through get and read back through of. Equality, hash and natural order are the
 * string's, so an instance acts like its text in maps and sorted collections.
 */
package com.palantir.magritte.store.source.v2.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
public final class ConnectionId implements Comparable<ConnectionId> {
    @Safe
    private final String value;

    private ConnectionId(@Nonnull @Safe String value) {
        // Both factories reach this constructor, so a null value is refused before any instance
        // exists.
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
        return this == other || (other instanceof ConnectionId && equalTo((ConnectionId) other));
    }

    private boolean equalTo(ConnectionId other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(ConnectionId other) {
        // Case-sensitive String order: "Z" (90) sorts before "a" (97).
        return value.compareTo(other.get());
    }

    public static ConnectionId valueOf(@Safe String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static ConnectionId of(@Nonnull @Safe String value) {
        return new ConnectionId(value);
    }
}
