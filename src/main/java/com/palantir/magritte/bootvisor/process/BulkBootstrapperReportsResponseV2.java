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
 * Immutable V2 response holding ProcessReportV2 entries; mirrors the V1 response but with its own
 * element type.
 */
@JsonDeserialize(builder = BulkBootstrapperReportsResponseV2.Builder.class)
public final class BulkBootstrapperReportsResponseV2 {
    private final java.util.List<ProcessReportV2> reports;

    private BulkBootstrapperReportsResponseV2(java.util.List<ProcessReportV2> reports) {
        validateFields(reports);
        // Wrapped after validation; the builder is locked once build has run, so the list cannot
        // change under this instance.
        this.reports = ConjureCollections.unmodifiableList(reports);
    }

    @JsonProperty(value = "reports")
    public java.util.List<ProcessReportV2> getReports() {
        return reports;
    }

    /** This instance is equal to all instances of {@code BulkBootstrapperReportsResponseV2} that have equal attribute values. */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof BulkBootstrapperReportsResponseV2
                && equalTo((BulkBootstrapperReportsResponseV2) another);
    }

    /**
     * Zero means not cached yet; a genuine zero hash is recomputed every time but never wrong.
     */
    private int memoizedHashCode;

    /**
     * Computes a hash code from attributes: {@code reports}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Unsynchronized, but every thread computes the same value from the same list, so the race
        // is harmless.
        int h = memoizedHashCode;
        if (h == 0) {
            h = reports.hashCode();
            memoizedHashCode = h;
        }
        return h;
    }

    /**
     * Prints the immutable value {@code BulkBootstrapperReportsResponseV2}.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "BulkBootstrapperReportsResponseV2{reports: " + reports + "}";
    }

    /**
     * Construct a new immutable {@code BulkBootstrapperReportsResponseV2} instance.
     *
     * @return An immutable BulkBootstrapperReportsResponseV2 instance
     */
    public static BulkBootstrapperReportsResponseV2 of(java.util.List<ProcessReportV2> reports) {
        return builder()
                .reports(reports)
                .build();
    }

    /**
     * Validates that all required fields are set.
     * @throws SafeIllegalArgumentException if some required attribute is missing
     */
    private static void validateFields(java.util.List<ProcessReportV2> reports) {
        java.util.List<String> missingFields = null;
        // Only a null list passed outside the builder can trip this, since the builder defaults to
        // empty and rejects null.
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

    /** This instance is equal to all instances of {@code BulkBootstrapperReportsResponseV2} that have equal attribute values. */
    private boolean equalTo(BulkBootstrapperReportsResponseV2 another) {
        // Differing cached hash codes mean the values cannot be equal
        if (memoizedHashCode != 0 && another.memoizedHashCode != 0 && memoizedHashCode != another.memoizedHashCode) {
            // Skips the element-by-element comparison only when both cached hashes exist and
            // disagree.
            return false;
        }
        return reports.equals(another.reports);
    }

    /**
     * Creates a builder for {@link BulkBootstrapperReportsResponseV2 BulkBootstrapperReportsResponseV2}.
     * @return A new BulkBootstrapperReportsResponseV2 builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link BulkBootstrapperReportsResponseV2 BulkBootstrapperReportsResponseV2}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {

        /**
         * Absent reports in JSON produce an empty list rather than an error.
         */
        private java.util.List<ProcessReportV2> reports = ConjureCollections.newList();

        boolean _buildInvoked;
        private Builder() {}

        public Builder from(BulkBootstrapperReportsResponseV2 other) {
            checkNotBuilt();
            reports(other.getReports());
            return this;
        }

        /**
         * A JSON null is skipped and keeps the prior list, so null and absent behave alike.
         */
        @JsonSetter(value = "reports", nulls = Nulls.SKIP)
        public Builder reports(@Nonnull Iterable<ProcessReportV2> reports) {
            checkNotBuilt();
            // Overwrites any reports added earlier through the append methods.
            this.reports = ConjureCollections.newList(Preconditions.checkNotNull(reports, "reports cannot be null"));
            return this;
        }

        public Builder addAllReports(@Nonnull Iterable<ProcessReportV2> reports) {
            checkNotBuilt();
            ConjureCollections.addAll(this.reports, Preconditions.checkNotNull(reports, "reports cannot be null"));
            return this;
        }

        /**
         * Unlike the Iterable setters, this adds without a null check.
         */
        public Builder reports(ProcessReportV2 reports) {
            checkNotBuilt();
            this.reports.add(reports);
            return this;
        }

        /**
         * Builds a new {@link BulkBootstrapperReportsResponseV2 BulkBootstrapperReportsResponseV2}.
         * @return An immutable instance of BulkBootstrapperReportsResponseV2
         * @throws SafeIllegalArgumentException if some required attributes are not initialized
         */
        @CheckReturnValue
        public BulkBootstrapperReportsResponseV2 build() {
            checkNotBuilt();
            // The flag is set before construction, so a throwing build still blocks reuse.
            _buildInvoked = true;
            return new BulkBootstrapperReportsResponseV2(reports);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
