/*
 * Wraps a ResourceIdentifier as a distinct non-null value type for cloud identities. Equality,
 * hashing, ordering and the string form all delegate to the wrapped identifier. JSON writes it as
 * the bare identifier and reads it back from that same shape.
 */
package com.palantir.magritte.cloudidentities.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.ri.ResourceIdentifier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The resource identifier of a cloud identity.
 */
@Safe
public final class CloudIdentityRid implements Comparable<CloudIdentityRid> {
    private final ResourceIdentifier value;

    private CloudIdentityRid(@Nonnull ResourceIdentifier value) {
        // Null is rejected when the object is built, so equals, hashCode, toString and compareTo
        // can dereference value without checks.
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Serializes as the wrapped identifier alone, which is exactly the form the delegating creator
     * on of() accepts when reading.
     */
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
        return this == other || (other instanceof CloudIdentityRid && value.equals(((CloudIdentityRid) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(CloudIdentityRid other) {
        return value.compareTo(other.get());
    }

    /**
     * Parses the text into a ResourceIdentifier first and then wraps it through of(), so string
     * and JSON input end in the same constructor check.
     */
    public static CloudIdentityRid valueOf(String value) {
        return of(ResourceIdentifier.valueOf(value));
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static CloudIdentityRid of(@Nonnull ResourceIdentifier value) {
        return new CloudIdentityRid(value);
    }
}
