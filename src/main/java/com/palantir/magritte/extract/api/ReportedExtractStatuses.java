/*
 * Holds an immutable pair of a list of ReportedExtractStatus values and one ExtractTrackingInfo,
 * built either in code through Builder or by Jackson from JSON through that same Builder. Builder
 * gathers the two fields, and build hands them to the private constructor, which rejects a null
 * field and wraps the list as unmodifiable. The hash code is computed lazily once and cached, and
 * equality uses the cached hashes to reject unequal pairs early.
 */
package com.palantir.magritte.extract.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.palantir.logsafe.Unsafe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(
        builder = ReportedExtractStatuses.Builder.class)
public final class ReportedExtractStatuses {
    /**
     * Wrapped as unmodifiable at construction; a builder that was given no statuses yields an
     * empty list rather than null.
     */
    private final java.util.List<ReportedExtractStatus> statuses;

    private final ExtractTrackingInfo trackingInfo;

    /**
     * Zero means not yet computed, so an object whose real hash is zero recomputes it on each
     * call.
     */
    private int memoizedHashCode;

    private ReportedExtractStatuses(
            java.util.List<ReportedExtractStatus> statuses,
            ExtractTrackingInfo trackingInfo) {
        // Validation runs before wrapping, so a null list is reported as a missing field instead
        // of reaching unmodifiableList.
        validateFields(statuses, trackingInfo);
        this.statuses = com.palantir.conjure.java.lib.internal.ConjureCollections.unmodifiableList(statuses);
        this.trackingInfo = trackingInfo;
    }

    private static void validateFields(
            java.util.List<ReportedExtractStatus> statuses,
            ExtractTrackingInfo trackingInfo) {
        // Stays null while every field is present, so the common path allocates no list.
        java.util.List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, statuses, "statuses");
        missingFields = addFieldIfMissing(missingFields, trackingInfo, "trackingInfo");
        if (missingFields != null) {
            throw new com.palantir.logsafe.exceptions.SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    com.palantir.logsafe.SafeArg.of("missingFields", missingFields));
        }
    }

    private static java.util.List<String> addFieldIfMissing(java.util.List<String> prev, Object fieldValue, String fieldName) {
        java.util.List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity two covers both fields of this class.
                missingFields = new java.util.ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    @JsonProperty(value = "statuses")
    public java.util.List<ReportedExtractStatus> getStatuses() {
        return statuses;
    }

    @JsonProperty(value = "trackingInfo")
    public ExtractTrackingInfo getTrackingInfo() {
        return trackingInfo;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ReportedExtractStatuses && equalTo((ReportedExtractStatuses) other));
    }

    private boolean equalTo(ReportedExtractStatuses other) {
        // The objects can be shown unequal without comparing fields only when both sides have
        // cached hashes and those hashes differ; a zero on either side falls through to the full
        // comparison.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return statuses.equals(other.statuses) && trackingInfo.equals(other.trackingInfo);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int h = 1;
            // With an empty statuses list, whose hash is 1, this gives 31*(31*1+1)+t = 992+t,
            // where t is trackingInfo's hash.
            h *= 31;
            h += statuses.hashCode();
            h *= 31;
            h += trackingInfo.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "ReportedExtractStatuses{statuses: " + statuses + ", trackingInfo: " + trackingInfo + "}";
    }

    /**
     * A null argument fails in its setter's null check before build runs.
     */
    public static ReportedExtractStatuses of(java.util.List<ReportedExtractStatus> statuses, ExtractTrackingInfo trackingInfo) {
        return builder()
                .statuses(statuses)
                .trackingInfo(trackingInfo)
                .build();
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Starts empty so that JSON with no "statuses" key, or with a null one, still builds,
         * because the setter skips nulls.
         */
        private java.util.List<ReportedExtractStatus> statuses = com.palantir.conjure.java.lib.internal.ConjureCollections.newList();

        private ExtractTrackingInfo trackingInfo;

        /**
         * Set by build; after that every setter, from and build fail the state check, so each
         * builder is single-use.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Replaces both fields with other's values, so anything set on this builder earlier is
         * discarded.
         */
        public Builder from(ReportedExtractStatuses other) {
            checkNotBuilt();
            statuses(other.getStatuses());
            trackingInfo(other.getTrackingInfo());
            return this;
        }

        /**
         * Replaces any statuses added so far; Jackson uses this overload and skips a JSON null,
         * which keeps the current list.
         */
        @JsonSetter(value = "statuses", nulls = Nulls.SKIP)
        public Builder statuses(@Nonnull Iterable<ReportedExtractStatus> statuses) {
            checkNotBuilt();
            this.statuses = com.palantir.conjure.java.lib.internal.ConjureCollections.newList(com.palantir.logsafe.Preconditions.checkNotNull(statuses, "statuses cannot be null"));
            return this;
        }

        /**
         * Appends to the list gathered so far instead of replacing it.
         */
        public Builder addAllStatuses(@Nonnull Iterable<ReportedExtractStatus> statuses) {
            checkNotBuilt();
            com.palantir.conjure.java.lib.internal.ConjureCollections.addAll(this.statuses, com.palantir.logsafe.Preconditions.checkNotNull(statuses, "statuses cannot be null"));
            return this;
        }

        public Builder statuses(ReportedExtractStatus statuses) {
            checkNotBuilt();
            this.statuses.add(statuses);
            return this;
        }

        /**
         * Nulls are not skipped here, so a JSON null trackingInfo reaches checkNotNull and fails,
         * while an absent one is reported by validateFields at build.
         */
        @JsonSetter(value = "trackingInfo")
        public Builder trackingInfo(@Nonnull ExtractTrackingInfo trackingInfo) {
            checkNotBuilt();
            this.trackingInfo = com.palantir.logsafe.Preconditions.checkNotNull(trackingInfo, "trackingInfo cannot be null");
            return this;
        }

        @com.google.errorprone.annotations.CheckReturnValue
        public ReportedExtractStatuses build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new ReportedExtractStatuses(statuses, trackingInfo);
        }

        private void checkNotBuilt() {
            com.palantir.logsafe.Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
