// Stand-in for the maker's templates API: the resource identifier of a template artifact, written
// in JSON as the plain identifier string.
package com.palantir.foundry.templates.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.ri.ResourceIdentifier;

import java.util.Objects;

public final class ArtifactRid {
    private final ResourceIdentifier value;

    private ArtifactRid(ResourceIdentifier value) {
        this.value = Objects.requireNonNull(value, "value cannot be null");
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static ArtifactRid of(ResourceIdentifier value) {
        return new ArtifactRid(value);
    }

    @JsonValue
    public ResourceIdentifier get() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof ArtifactRid && value.equals(((ArtifactRid) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
