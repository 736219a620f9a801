/*
 * Wraps a ResourceIdentifier as a stack identifier. JSON writes the identifier through the
 * @JsonValue getter and reads it back through the delegating of factory.
 */
package com.palantir.magritte.coordinator.external.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.ri.ResourceIdentifier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The resource identifier of a stack.
 */
@Safe
public final class StackRid implements Comparable<StackRid> {
    private final ResourceIdentifier value;

    private StackRid(@Nonnull ResourceIdentifier value) {
        // Rejects null, so every instance has a value and the methods below dereference it freely.
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    public ResourceIdentifier get() {
        return value;
    }

    @Override
    public String toString() {
        // Prints the identifier's own string form, unwrapped.
        return value.toString();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof StackRid && value.equals(((StackRid) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(StackRid other) {
        return value.compareTo(other.get());
    }

    public static StackRid valueOf(String value) {
        // Goes through ResourceIdentifier.valueOf, so the string is parsed as a resource
        // identifier first; of skips that step.
        return of(ResourceIdentifier.valueOf(value));
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static StackRid of(@Nonnull ResourceIdentifier value) {
        return new StackRid(value);
    }
}
