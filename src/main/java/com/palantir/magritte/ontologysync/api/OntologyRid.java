/*
 * Wraps one non-null ResourceIdentifier naming an ontology. Jackson carries it as the
 * ResourceIdentifier itself through get and of, and equality, hashing and ordering are delegated
 * to that identifier.
 */
package com.palantir.magritte.ontologysync.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.ri.ResourceIdentifier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The resource identifier of an ontology.
 */
@Safe
public final class OntologyRid implements Comparable<OntologyRid> {
    private final ResourceIdentifier value;

    private OntologyRid(@Nonnull ResourceIdentifier value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    public ResourceIdentifier get() {
        return value;
    }

    @Override
    public String toString() {
        // value is never null after construction, so calling toString on it directly cannot throw
        // here.
        return value.toString();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof OntologyRid && value.equals(((OntologyRid) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(OntologyRid other) {
        return value.compareTo(other.get());
    }

    public static OntologyRid valueOf(String value) {
        // Parsing happens in ResourceIdentifier.valueOf, so a string it rejects never reaches the
        // constructor.
        return of(ResourceIdentifier.valueOf(value));
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static OntologyRid of(@Nonnull ResourceIdentifier value) {
        return new OntologyRid(value);
    }
}
