/*
 * Immutable JSON value that pairs a HealthStatus with the time it was reported, built only through
 * its nested Builder, which Jackson also uses to deserialize it while ignoring unknown properties.
 * The setters reject nulls as they are called, and the private constructor checks that both fields
 * were set, so a built instance never holds null. Each builder is single-use: build sets a flag,
 * and after that every setter, from or build call fails. Equality compares the instant of
 * reportedAt rather than its offset, and the hash is computed lazily and cached.
 */
package com.palantir.magritte.sourcehealth;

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
import com.palantir.magritte.coordinator.api.health.HealthStatus;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = SourceHealthStatus.Builder.class)
public final class SourceHealthStatus {
    private final HealthStatus healthStatus;
    private final OffsetDateTime reportedAt;

    /**
     * Cached hash where 0 means not yet computed, so a value whose real hash is 0 is recomputed on
     * every call; the first hashCode call on an instance stores it.
     */
    private int memoizedHashCode;

    private SourceHealthStatus(
            HealthStatus healthStatus,
            OffsetDateTime reportedAt) {
        // Runs before any assignment, so a builder with a field never set fails here and reports
        // every missing name at once, not just the first.
        validateFields(healthStatus,
                reportedAt);
        this.healthStatus = healthStatus;
        this.reportedAt = reportedAt;
    }

    /**
     * @return healthStatus
     */
    @JsonProperty("healthStatus")
    public HealthStatus getHealthStatus() {
        return healthStatus;
    }

    /**
     * @return reportedAt
     */
    @JsonProperty("reportedAt")
    @Safe
    public OffsetDateTime getReportedAt() {
        return reportedAt;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other) || ((other instanceof SourceHealthStatus) && equalTo((SourceHealthStatus) other));
    }

    private boolean equalTo(SourceHealthStatus other) {
        // short circuit if hash codes are memoized and not equal
        if ((memoizedHashCode != 0) && (other.memoizedHashCode != 0) && (memoizedHashCode != other.memoizedHashCode)) {
            return false;
        }
        return healthStatus.equals(other.healthStatus)
                && reportedAt.isEqual(other.reportedAt);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = 1;
            result = (31 * result) + healthStatus.hashCode();
            // Hashes the Instant rather than the OffsetDateTime to stay consistent with isEqual:
            // both example times above map to the same Instant and so to the same hash.
            result = (31 * result) + reportedAt.toInstant().hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "SourceHealthStatus{healthStatus: " + healthStatus + ", reportedAt: " + reportedAt + "}";
    }

    /**
     * Shortcut through the builder, so a null argument fails at its setter before build runs.
     */
    public static SourceHealthStatus of(HealthStatus healthStatus, @Safe OffsetDateTime reportedAt) {
        return builder()
                .healthStatus(healthStatus)
                .reportedAt(reportedAt)
                .build();
    }

    private static void validateFields(
            HealthStatus healthStatus,
            OffsetDateTime reportedAt) {
        // Stays null unless a field is missing, so the normal path allocates nothing; with both
        // fields unset the list reads healthStatus, reportedAt in that order.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, healthStatus, "healthStatus");
        missingFields = addFieldIfMissing(missingFields, reportedAt, "reportedAt");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private HealthStatus healthStatus;
        @Safe private OffsetDateTime reportedAt;

        /**
         * Checked at the start of every mutating method, so one builder yields at most one
         * instance.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the public setters, so it also fails if this builder has already been
         * built.
         */
        public Builder from(SourceHealthStatus other) {
            checkNotBuilt();
            healthStatus(other.getHealthStatus());
            reportedAt(other.getReportedAt());
            return this;
        }

        /**
         * @param healthStatus required field
         * @return {@code this} builder for method chaining
         */
        @JsonSetter("healthStatus")
        public Builder healthStatus(@Nonnull HealthStatus healthStatus) {
            checkNotBuilt();
            this.healthStatus = Preconditions.checkNotNull(healthStatus, "healthStatus cannot be null");
            return this;
        }

        /**
         * @param reportedAt required field
         * @return {@code this} builder for method chaining
         */
        @JsonSetter("reportedAt")
        public Builder reportedAt(@Nonnull @Safe OffsetDateTime reportedAt) {
            checkNotBuilt();
            this.reportedAt = Preconditions.checkNotNull(reportedAt, "reportedAt cannot be null");
            return this;
        }

        /**
         * @return {@code SourceHealthStatus} built from this builder
         */
        @CheckReturnValue
        public SourceHealthStatus build() {
            checkNotBuilt();
            // Set before the constructor validates, so a build that fails for a missing field
            // still leaves this builder unusable.
            _buildInvoked = true;
            return new SourceHealthStatus(
                    healthStatus,
                    reportedAt);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
