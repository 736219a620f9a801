/*
 * Wraps a ResourceIdentifier in its own type for export-control ids. It serializes to JSON as the
 * bare identifier and reads back through of, and it hands equality, hashing and ordering to the
 * wrapped value.
 */
package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.ri.ResourceIdentifier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
public final class ExportControlId implements Comparable<ExportControlId> {
    @Safe
    private final ResourceIdentifier value;

    private ExportControlId(@Nonnull @Safe ResourceIdentifier value) {
        // Null is rejected here, so every instance holds a value and the delegating methods below
        // never see null.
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
        return this == other || (other instanceof ExportControlId && equalTo((ExportControlId) other));
    }

    private boolean equalTo(ExportControlId other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(ExportControlId other) {
        return value.compareTo(other.get());
    }

    public static ExportControlId valueOf(@Safe String value) {
        // Parses the text into a ResourceIdentifier, then wraps it through of, so the
        // constructor's null check still applies.
        return of(ResourceIdentifier.valueOf(value));
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static ExportControlId of(@Nonnull @Safe ResourceIdentifier value) {
        return new ExportControlId(value);
    }
}
