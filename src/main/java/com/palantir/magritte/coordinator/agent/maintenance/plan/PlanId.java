/*
 * Wraps a non-null string as a plan identifier that is compared, hashed and ordered by that
 * string. Jackson serializes it to and from a plain JSON string.
 */
package com.palantir.magritte.coordinator.agent.maintenance.plan;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The identifier of a maintenance plan.
 */
@Safe
public final class PlanId implements Comparable<PlanId> {
    private final String value;

    private PlanId(@Nonnull String value) {
        // Null is rejected here, so every PlanId holds a string, whether built by of, valueOf or
        // Jackson.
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
        return this == other || (other instanceof PlanId && value.equals(((PlanId) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(PlanId other) {
        // Uses lexicographic String order, so "plan-10" sorts before "plan-2" because '1' precedes
        // '2'.
        return value.compareTo(other.get());
    }

    public static PlanId valueOf(String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static PlanId of(@Nonnull String value) {
        return new PlanId(value);
    }
}
