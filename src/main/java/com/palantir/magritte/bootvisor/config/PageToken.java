/*
 * Wraps a non-null string page token whose JSON form is the bare string, both when written through
 * get() and when read through of(). Equality, hashing, ordering and toString all defer to that
 * string, so two tokens with the same text are interchangeable.
 */
package com.palantir.magritte.bootvisor.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The opaque token of the next page of agent events.
 */
@Safe
public final class PageToken implements Comparable<PageToken> {
    private final String value;

    private PageToken(@Nonnull String value) {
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
        return this == other || (other instanceof PageToken && value.equals(((PageToken) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(PageToken other) {
        // Orders lexicographically by String.compareTo; a null other throws NullPointerException.
        return value.compareTo(other.get());
    }

    /**
     * Same as of(), including its null check.
     */
    public static PageToken valueOf(String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static PageToken of(@Nonnull String value) {
        return new PageToken(value);
    }
}
