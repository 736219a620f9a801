/*
 * Wraps a non-null ResourceIdentifier and delegates equality, hashing, ordering and toString to
 * it. Jackson reads and writes it as whatever that identifier itself serializes to.
 */
package com.palantir.magritte.coordinator.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.ri.ResourceIdentifier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The resource identifier of a managed plugin.
 */
@Safe
public final class ManagedPluginRid implements Comparable<ManagedPluginRid> {
    private final ResourceIdentifier value;

    private ManagedPluginRid(@Nonnull ResourceIdentifier value) {
        // The null check is the only rule this class adds on top of the identifier.
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    public ResourceIdentifier get() {
        return value;
    }

    @Override
    public String toString() {
        return value.toString();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof ManagedPluginRid && value.equals(((ManagedPluginRid) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(ManagedPluginRid other) {
        // Order comes from the identifier's own compareTo.
        return value.compareTo(other.get());
    }

    public static ManagedPluginRid valueOf(String value) {
        // Parses the text with ResourceIdentifier.valueOf before wrapping, so the parsing rules
        // belong to that method, while of takes an identifier that is already built.
        return of(ResourceIdentifier.valueOf(value));
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static ManagedPluginRid of(@Nonnull ResourceIdentifier value) {
        return new ManagedPluginRid(value);
    }
}
