/*
 * Wraps a non-null link type identifier string in its own type. Jackson writes it as the bare
 * string through get and reads it through of. Equality, hashing and ordering all follow the
 * string, so identifiers match only on identical text.
 */
package com.palantir.magritte.ontologysync.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The identifier of a link type deployed in the ontology.
 */
@Safe
public final class DeployedLinkTypeId implements Comparable<DeployedLinkTypeId> {
    private final String value;

    private DeployedLinkTypeId(@Nonnull String value) {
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
        return this == other || (other instanceof DeployedLinkTypeId && value.equals(((DeployedLinkTypeId) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(DeployedLinkTypeId other) {
        // String order by UTF-16 code units; a null other throws.
        return value.compareTo(other.get());
    }

    public static DeployedLinkTypeId valueOf(String value) {
        // Same result as of; it exists so code that converts text through a static valueOf(String)
        // can build this type.
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static DeployedLinkTypeId of(@Nonnull String value) {
        return new DeployedLinkTypeId(value);
    }
}
