/*
 * Wraps one non-null string as a distinct type for proxy tokens, with equality, hashing and
 * ordering all taken from that string. In JSON it appears as a bare string, written through get()
 * and read back through the delegating creator.
 */
package com.palantir.magritte.source.runtime.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
public final class OnPremProxyToken implements Comparable<OnPremProxyToken> {

    @DoNotLog
    private final String value;

    private OnPremProxyToken(@Nonnull @DoNotLog String value) {
        // A null value fails here with a null-pointer exception, so every instance, including one
        // read from JSON null, holds a real string.
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    @DoNotLog
    public String get() {
        return value;
    }

    @Override
    @DoNotLog
    public String toString() {
        return value.toString();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof OnPremProxyToken && equalTo((OnPremProxyToken) other));
    }

    private boolean equalTo(OnPremProxyToken other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(OnPremProxyToken other) {
        // Ordering follows String.compareTo, by UTF-16 code unit, so "B" sorts before "a".
        return value.compareTo(other.get());
    }

    /**
     * A static valueOf lets frameworks that convert text by that method name build the type; it
     * just delegates to of.
     */
    public static OnPremProxyToken valueOf(@DoNotLog String value) {
        return of(value);
    }

    /**
     * DELEGATING mode passes the whole JSON string to of, so JSON {"x":1} is rejected instead of
     * being read as fields.
     */
    @JsonCreator(
            mode = JsonCreator.Mode.DELEGATING)
    public static OnPremProxyToken of(@Nonnull @DoNotLog String value) {
        return new OnPremProxyToken(value);
    }
}
