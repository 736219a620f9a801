package com.palantir.magritte.bootvisor.process;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Immutable bulk report response; deserialized through the Builder, so JSON gets the same checks
 * and copying as Java callers.
 */
@JsonDeserialize(builder = BulkBootstrapperReportsResponse.Builder.class)
public final class BulkBootstrapperReportsResponse {
    private final java.util.List<ProcessReport> reports;

    private BulkBootstrapperReportsResponse(java.util.List<ProcessReport> reports) {
        validateFields(reports);
        // Wrapped after validation; the builder cannot change it afterwards because it rejects
        // calls once build has run.
        this.reports = ConjureCollections.unmodifiableList(reports);
    }

    @JsonProperty(value = "reports")
    public java.util.List<ProcessReport> getReports() {
        return reports;
    }

    /** This instance is equal to all instances of {@code BulkBootstrapperReportsResponse} that have equal attribute values. */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof BulkBootstrapperReportsResponse
                && equalTo((BulkBootstrapperReportsResponse) another);
    }

    /**
     * Zero marks not yet computed; a list that truly hashes to zero is recomputed each call, which
     * stays correct.
     */
    private int memoizedHashCode;

    /**
     * Computes a hash code from attributes: {@code reports}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Racing threads store the same value, so the unsynchronized cache stays consistent.
        int h = memoizedHashCode;
        if (h == 0) {
            h = reports.hashCode();
            memoizedHashCode = h;
        }
        return h;
    }

    /**
     * Prints the immutable value {@code BulkBootstrapperReportsResponse}.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "BulkBootstrapperReportsResponse{reports: " + reports + "}";
    }

    /**
     * Construct a new immutable {@code BulkBootstrapperReportsResponse} instance.
     *
     * @return An immutable BulkBootstrapperReportsResponse instance
     */
    public static BulkBootstrapperReportsResponse of(java.util.List<ProcessReport> reports) {
        return builder()
                .reports(reports)
                .build();
    }

    /**
     * Validates that all required fields are set.
     * @throws SafeIllegalArgumentException if some required attribute is missing
     */
    private static void validateFields(java.util.List<ProcessReport> reports) {
        java.util.List<String> missingFields = null;
        // The builder starts empty and checks inputs, so this only fires for a null list passed
        // some other way.
        missingFields = addFieldIfMissing(missingFields, reports, "reports");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static java.util.List<String> addFieldIfMissing(java.util.List<String> prev, Object fieldValue, String fieldName) {
        java.util.List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /** This instance is equal to all instances of {@code BulkBootstrapperReportsResponse} that have equal attribute values. */
    private boolean equalTo(BulkBootstrapperReportsResponse another) {
        // Differing cached hash codes mean the values cannot be equal
        if (memoizedHashCode != 0 && another.memoizedHashCode != 0 && memoizedHashCode != another.memoizedHashCode) {
            // Only rejects when both hashes are known and differ; unknown (zero) falls through to
            // full list comparison.
            return false;
        }
        return reports.equals(another.reports);
    }

    /**
     * Creates a builder for {@link BulkBootstrapperReportsResponse BulkBootstrapperReportsResponse}.
     * @return A new BulkBootstrapperReportsResponse builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link BulkBootstrapperReportsResponse BulkBootstrapperReportsResponse}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {

        /**
         * Missing reports in JSON yield an empty list, not a validation failure.
         */
        private java.util.List<ProcessReport> reports = ConjureCollections.newList();

        boolean _buildInvoked;
        private Builder() {}

        public Builder from(BulkBootstrapperReportsResponse other) {
            checkNotBuilt();
            reports(other.getReports());
            return this;
        }

        /**
         * Explicit JSON null is skipped, leaving whatever list the builder already holds.
         */
        @JsonSetter(value = "reports", nulls = Nulls.SKIP)
        public Builder reports(@Nonnull Iterable<ProcessReport> reports) {
            checkNotBuilt();
            // Replaces the whole list, dropping any reports appended before.
            this.reports = ConjureCollections.newList(Preconditions.checkNotNull(reports, "reports cannot be null"));
            return this;
        }

        public Builder addAllReports(@Nonnull Iterable<ProcessReport> reports) {
            checkNotBuilt();
            ConjureCollections.addAll(this.reports, Preconditions.checkNotNull(reports, "reports cannot be null"));
            return this;
        }

        /**
         * Single-element add has no null check, so null entries can end up in the response.
         */
        public Builder reports(ProcessReport reports) {
            checkNotBuilt();
            this.reports.add(reports);
            return this;
        }

        /**
         * Builds a new {@link BulkBootstrapperReportsResponse BulkBootstrapperReportsResponse}.
         * @return An immutable instance of BulkBootstrapperReportsResponse
         * @throws SafeIllegalArgumentException if some required attributes are not initialized
         */
        @CheckReturnValue
        public BulkBootstrapperReportsResponse build() {
            checkNotBuilt();
            // Marked first so a failed construction still leaves the builder unusable.
            _buildInvoked = true;
            return new BulkBootstrapperReportsResponse(reports);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
