/*
 * Wraps a non-null String as a marketplace block version identifier, and the class is marked @Safe
 * for logging. Jackson writes and reads it as a bare JSON string through get and of, and valueOf
 * is an alias of of. Ordering is lexicographic String.compareTo, not numeric, so a version text
 * "v10" sorts before "v2".
 */
package com.palantir.magritte.marketplace.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The identifier of a version of a marketplace block.
 */
@Safe
public final class MarketplaceBlockVersionId implements Comparable<MarketplaceBlockVersionId> {
    private final String value;

    private MarketplaceBlockVersionId(@Nonnull String value) {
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
        // Equality needs the same type and identical text, so an id wrapping equal text of another
        // wrapper type never matches.
        return this == other || (other instanceof MarketplaceBlockVersionId && value.equals(((MarketplaceBlockVersionId) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(MarketplaceBlockVersionId other) {
        return value.compareTo(other.get());
    }

    public static MarketplaceBlockVersionId valueOf(String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static MarketplaceBlockVersionId of(@Nonnull String value) {
        return new MarketplaceBlockVersionId(value);
    }
}
