/*
 * Wraps a non-null ResourceIdentifier for a source's telemetry container, which Jackson writes as
 * that identifier and reads back through the delegating creator of. Text goes through valueOf,
 * which leaves parsing and validation to ResourceIdentifier.valueOf and then hits the private
 * constructor's null check.
 */
package com.palantir.magritte.telemetry.source.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.ri.ResourceIdentifier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The resource identifier of a source's telemetry container.
 */
@Safe
public final class SourceTelemetryContainerRid implements Comparable<SourceTelemetryContainerRid> {
    private final ResourceIdentifier value;

    /**
     * Private, so of and valueOf are the only ways in and every instance passes the null check.
     */
    private SourceTelemetryContainerRid(@Nonnull ResourceIdentifier value) {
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
        return this == other || (other instanceof SourceTelemetryContainerRid && value.equals(((SourceTelemetryContainerRid) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(SourceTelemetryContainerRid other) {
        // Ordering, like equals and hashCode, comes wholly from the wrapped identifier; the
        // wrapper adds no rule of its own.
        return value.compareTo(other.get());
    }

    public static SourceTelemetryContainerRid valueOf(String value) {
        return of(ResourceIdentifier.valueOf(value));
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static SourceTelemetryContainerRid of(@Nonnull ResourceIdentifier value) {
        return new SourceTelemetryContainerRid(value);
    }
}
