/*
 * Wraps one non-null SafeLong as a version-number type. Ordering is numeric through SafeLong, so
 * version 10 sorts after 9 rather than between 1 and 2 as text would. Jackson writes the bare
 * number via get() and reads it via of(). valueOf parses a decimal string through SafeLong.valueOf
 * first.
 */
package com.palantir.magritte.store.extract.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.conjure.java.lib.SafeLong;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
public final class ExtractVersionNumber implements Comparable<ExtractVersionNumber> {
    @Safe
    private final SafeLong value;

    private ExtractVersionNumber(@Nonnull @Safe SafeLong value) {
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
        return String.valueOf(value);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof ExtractVersionNumber && equalTo((ExtractVersionNumber) other));
    }

    private boolean equalTo(ExtractVersionNumber other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(ExtractVersionNumber other) {
        return value.compareTo(other.get());
    }

    public static ExtractVersionNumber valueOf(@Safe String value) {
        // Text that SafeLong.valueOf can't parse fails there, before a wrapper exists; "42" yields
        // an instance whose get() is the SafeLong 42.
        return of(SafeLong.valueOf(value));
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static ExtractVersionNumber of(@Nonnull @Safe SafeLong value) {
        return new ExtractVersionNumber(value);
    }
}
