/*
 * Holds one entity's output stream settings as whatever object Jackson bound from the JSON, with
 * no schema check, and writes that object back out unchanged. Equality and hashing defer to the
 * held object, so two configs match exactly when their bound values are equal.
 */
package com.palantir.magritte.streaming.cdc.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Output stream settings of one entity, kept as the JSON value given.
 */
public final class OutputStreamConfig {
    private final Object value;

    private OutputStreamConfig(@Nonnull Object value) {
        // Only null is rejected, and any other value, including an empty JSON object, is accepted.
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    public Object get() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof OutputStreamConfig && equalTo((OutputStreamConfig) other));
    }

    private boolean equalTo(OutputStreamConfig other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    /**
     * DELEGATING mode hands the entire JSON value to this method as an untyped Object.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static OutputStreamConfig of(@Nonnull Object value) {
        return new OutputStreamConfig(value);
    }
}
