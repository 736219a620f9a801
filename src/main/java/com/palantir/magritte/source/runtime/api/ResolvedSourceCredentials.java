/*
 * Wraps one non-null object of any type. Jackson serialises it as that object itself and, when
 * reading, passes in whatever value it builds for the untyped JSON. Equality and hashing come
 * entirely from the wrapped object's own equals and hashCode. The class defines no ordering and no
 * string parser, so of() is the only way in.
 */
package com.palantir.magritte.source.runtime.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Credentials resolved for a source, kept as the JSON value given.
 */
@DoNotLog
public final class ResolvedSourceCredentials {
    @DoNotLog
    private final Object value;

    private ResolvedSourceCredentials(@Nonnull @DoNotLog Object value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    @DoNotLog
    public Object get() {
        return value;
    }

    @Override
    @DoNotLog
    public String toString() {
        // Returns the wrapped object's own text form, content included, so any string built from
        // this carries the same data as the value.
        return String.valueOf(value);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof ResolvedSourceCredentials && equalTo((ResolvedSourceCredentials) other));
    }

    private boolean equalTo(ResolvedSourceCredentials other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static ResolvedSourceCredentials of(@Nonnull @DoNotLog Object value) {
        return new ResolvedSourceCredentials(value);
    }
}
