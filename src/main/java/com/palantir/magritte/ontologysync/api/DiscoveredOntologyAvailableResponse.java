/*
 * Wraps a successful discovery result: the discovered ontology together with the time it was
 * refreshed. Both fields are required. The builder rejects nulls when a field is set, and the
 * constructor checks again for fields that were never set. Equality and the cached hash compare
 * refreshedAt as an instant, so timestamps with different offsets are treated the same.
 */
package com.palantir.magritte.ontologysync.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Data model discovery was successful and produced a discovered ontology.
 */
@Unsafe
@JsonDeserialize(
        builder = DiscoveredOntologyAvailableResponse.Builder.class)
public final class DiscoveredOntologyAvailableResponse {
    private final DiscoveredOntology discoveredOntology;

    private final OffsetDateTime refreshedAt;

    /**
     * Throws if either field was never set on the builder, listing the missing names.
     */
    private DiscoveredOntologyAvailableResponse(
            DiscoveredOntology discoveredOntology,
            OffsetDateTime refreshedAt) {
        validateFields(discoveredOntology, refreshedAt);
        this.discoveredOntology = discoveredOntology;
        this.refreshedAt = refreshedAt;
    }

    @JsonProperty("discoveredOntology")
    public DiscoveredOntology getDiscoveredOntology() {
        return discoveredOntology;
    }

    @Safe
    @JsonProperty("refreshedAt")
    public OffsetDateTime getRefreshedAt() {
        return refreshedAt;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof DiscoveredOntologyAvailableResponse
                        && equalTo((DiscoveredOntologyAvailableResponse) other));
    }

    private boolean equalTo(DiscoveredOntologyAvailableResponse other) {
        // Reuses the cached hashes to return false early; 0 means not yet computed, and in that
        // case the full comparison runs.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // isEqual compares instants, not local fields: 10:00Z and 12:00+02:00 are equal here,
        // whereas OffsetDateTime.equals would say they differ.
        return discoveredOntology.equals(other.discoveredOntology)
                && refreshedAt.isEqual(other.refreshedAt);
    }

    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + discoveredOntology.hashCode();
            // Hashes the instant rather than the OffsetDateTime so that values equal under isEqual
            // also hash alike, as equals requires.
            hash = 31 * hash + refreshedAt.toInstant().hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "DiscoveredOntologyAvailableResponse{"
                + "discoveredOntology: " + discoveredOntology
                + ", refreshedAt: " + refreshedAt
                + '}';
    }

    /**
     * Routes through the builder so both arguments get the same null checks as builder calls.
     */
    public static DiscoveredOntologyAvailableResponse of(
            DiscoveredOntology discoveredOntology,
            @Safe OffsetDateTime refreshedAt) {
        return builder()
                .discoveredOntology(discoveredOntology)
                .refreshedAt(refreshedAt)
                .build();
    }

    private static void validateFields(
            DiscoveredOntology discoveredOntology,
            OffsetDateTime refreshedAt) {
        // Collects all absent fields before throwing; for example, a builder with neither field
        // set reports ["discoveredOntology", "refreshedAt"].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, discoveredOntology, "discoveredOntology");
        missingFields = addFieldIfMissing(missingFields, refreshedAt, "refreshedAt");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private DiscoveredOntology discoveredOntology;

        @Safe
        private OffsetDateTime refreshedAt;

        private Builder() {}

        /**
         * Copies both fields through the setters; fails if this builder has already been built.
         */
        public Builder from(DiscoveredOntologyAvailableResponse other) {
            checkNotBuilt();
            discoveredOntology(other.getDiscoveredOntology());
            refreshedAt(other.getRefreshedAt());
            return this;
        }

        /**
         * Without Nulls.SKIP, a JSON null is passed to this setter and rejected by the null check,
         * rather than being ignored.
         */
        @JsonSetter("discoveredOntology")
        public Builder discoveredOntology(@Nonnull DiscoveredOntology discoveredOntology) {
            checkNotBuilt();
            this.discoveredOntology = Preconditions.checkNotNull(discoveredOntology, "discoveredOntology cannot be null");
            return this;
        }

        @JsonSetter("refreshedAt")
        public Builder refreshedAt(@Nonnull @Safe OffsetDateTime refreshedAt) {
            checkNotBuilt();
            this.refreshedAt = Preconditions.checkNotNull(refreshedAt, "refreshedAt cannot be null");
            return this;
        }

        @CheckReturnValue
        public DiscoveredOntologyAvailableResponse build() {
            // Setting the flag first means a build that fails validation still leaves this builder
            // unusable.
            checkNotBuilt();
            this._buildInvoked = true;
            return new DiscoveredOntologyAvailableResponse(
                    this.discoveredOntology,
                    this.refreshedAt);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
