/*
 * Wraps a ResourceIdentifier as a project identifier. It is written to JSON as the underlying
 * identifier through the @JsonValue getter and read back through the delegating of factory.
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
 * The resource identifier of a project.
 */
@Safe
public final class ProjectRid implements Comparable<ProjectRid> {
    private final ResourceIdentifier value;

    private ProjectRid(@Nonnull ResourceIdentifier value) {
        // A null identifier throws here, so equals, hashCode, toString and compareTo can
        // dereference value without checks.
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
        return this == other || (other instanceof ProjectRid && value.equals(((ProjectRid) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(ProjectRid other) {
        // Ordering follows ResourceIdentifier's own compareTo.
        return value.compareTo(other.get());
    }

    public static ProjectRid valueOf(String value) {
        // Parses the text with ResourceIdentifier.valueOf before wrapping, whereas of takes an
        // identifier that is already parsed.
        return of(ResourceIdentifier.valueOf(value));
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static ProjectRid of(@Nonnull ResourceIdentifier value) {
        return new ProjectRid(value);
    }
}
