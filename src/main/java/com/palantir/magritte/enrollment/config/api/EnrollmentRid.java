/*
 * Wraps a ResourceIdentifier as a typed enrollment id that Jackson writes and reads as the bare
 * identifier, through JsonValue on get and the delegating JsonCreator on of. Equality, hashing,
 * ordering and toString all defer to the wrapped identifier. valueOf parses the string first, so
 * any parse failure comes from ResourceIdentifier.valueOf.
 */
package com.palantir.magritte.enrollment.config.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.ri.ResourceIdentifier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The resource identifier of an enrollment.
 */
@Safe
public final class EnrollmentRid implements Comparable<EnrollmentRid> {
    private final ResourceIdentifier value;

    private EnrollmentRid(@Nonnull ResourceIdentifier value) {
        // Null is rejected at construction, so every other method can dereference value without a
        // check.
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
        return this == other || (other instanceof EnrollmentRid && value.equals(((EnrollmentRid) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(EnrollmentRid other) {
        return value.compareTo(other.get());
    }

    public static EnrollmentRid valueOf(String value) {
        return of(ResourceIdentifier.valueOf(value));
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static EnrollmentRid of(@Nonnull ResourceIdentifier value) {
        return new EnrollmentRid(value);
    }
}
