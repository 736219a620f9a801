/*
 * Keeps a dataset identifier as a typed, non-null ResourceIdentifier wrapper whose equality, hash
 * and order are delegated to the identifier. Jackson treats it as the bare identifier in both
 * directions, through get() and the delegating of(). valueOf turns text into an identifier first,
 * so parse failures surface before construction.
 */
package com.palantir.magritte.store.extract.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.ri.ResourceIdentifier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
public final class DatasetId implements Comparable<DatasetId> {
    @Safe
    private final ResourceIdentifier value;

    private DatasetId(@Nonnull @Safe ResourceIdentifier value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    @Safe
    public ResourceIdentifier get() {
        return value;
    }

    @Override
    @Safe
    public String toString() {
        return String.valueOf(value);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // The instanceof test rejects null and any other wrapper type, so a DatasetId and a
        // BuildId around the same identifier are not equal.
        return this == other || (other instanceof DatasetId && equalTo((DatasetId) other));
    }

    private boolean equalTo(DatasetId other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(DatasetId other) {
        return value.compareTo(other.get());
    }

    public static DatasetId valueOf(@Safe String value) {
        return of(ResourceIdentifier.valueOf(value));
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static DatasetId of(@Nonnull @Safe ResourceIdentifier value) {
        return new DatasetId(value);
    }
}
