/*
 * Wraps a map from AgentId to ValidateSourceResultOrError so that Jackson reads and writes it as
 * the bare JSON map, with no enclosing object. of() wraps a given map and empty() returns one
 * shared instance over an empty map. The hash is cached lazily and used by equalTo to reject
 * unequal maps early.
 */
package com.palantir.magritte.validation;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Unsafe;
import com.palantir.magritte.multiple.api.AgentId;

import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
public final class ValidateSourceResponse {
    /**
     * Every empty() call returns this object, so two empty responses obtained from empty() are the
     * same instance.
     */
    private static final ValidateSourceResponse EMPTY = new ValidateSourceResponse();

    private final Map<AgentId, ValidateSourceResultOrError> value;

    private int memoizedHashCode;

    private ValidateSourceResponse(@Nonnull Map<AgentId, ValidateSourceResultOrError> value) {
        // The map is stored as given, with only a null check, and get() returns that same
        // reference.
        this.value = com.palantir.logsafe.Preconditions.checkNotNull(value, "value cannot be null");
    }

    private ValidateSourceResponse() {
        this(Collections.emptyMap());
    }

    @JsonValue
    public Map<AgentId, ValidateSourceResultOrError> get() {
        return value;
    }

    @java.lang.Override
    public String toString() {
        return value.toString();
    }

    @java.lang.Override
    public boolean equals(@Nullable java.lang.Object other) {
        return this == other
                || (other instanceof ValidateSourceResponse && equalTo((ValidateSourceResponse) other));
    }

    private boolean equalTo(final ValidateSourceResponse other) {
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return value.equals(other.value);
    }

    @java.lang.Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = value.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    /**
     * DELEGATING mode lets Jackson parse the whole JSON object as the map and pass it here.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static ValidateSourceResponse of(@Nonnull Map<AgentId, ValidateSourceResultOrError> value) {
        return new ValidateSourceResponse(value);
    }

    public static ValidateSourceResponse empty() {
        return EMPTY;
    }
}
