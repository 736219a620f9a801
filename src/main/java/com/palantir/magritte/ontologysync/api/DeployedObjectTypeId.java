/*
 * Wraps a non-null object type identifier string in its own type, carried in JSON as the bare
 * string through get and of. Equality, hashing and ordering all use the wrapped text, and toString
 * returns it as is.
 */
package com.palantir.magritte.ontologysync.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The identifier of an object type deployed in the ontology.
 */
@Safe
public final class DeployedObjectTypeId implements Comparable<DeployedObjectTypeId> {
    private final String value;

    private DeployedObjectTypeId(@Nonnull String value) {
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
        // Only another DeployedObjectTypeId can be equal; a DeployedLinkTypeId or a plain String
        // holding the same text is not, because of the instanceof check.
        return this == other || (other instanceof DeployedObjectTypeId && value.equals(((DeployedObjectTypeId) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(DeployedObjectTypeId other) {
        return value.compareTo(other.get());
    }

    public static DeployedObjectTypeId valueOf(String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static DeployedObjectTypeId of(@Nonnull String value) {
        return new DeployedObjectTypeId(value);
    }
}
