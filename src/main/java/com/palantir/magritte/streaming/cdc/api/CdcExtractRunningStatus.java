/*
 * Holds a single required SafeLong count as an immutable value, built through the nested Builder
 * that Jackson also uses for JSON. The setter rejects null, build() marks the builder spent, and
 * the private constructor throws if the count was never set. equals and hashCode delegate directly
 * to the SafeLong.
 */
package com.palantir.magritte.streaming.cdc.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.SafeLong;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = CdcExtractRunningStatus.Builder.class)
public final class CdcExtractRunningStatus {
    private final SafeLong numProcessed;

    private CdcExtractRunningStatus(SafeLong numProcessed) {
        // Throws SafeIllegalArgumentException listing [numProcessed] when the builder never
        // received a count.
        validateFields(numProcessed);
        this.numProcessed = numProcessed;
    }

    @JsonProperty("numProcessed")
    @Safe
    public SafeLong getNumProcessed() {
        return numProcessed;
    }

    @java.lang.Override
    public boolean equals(@Nullable java.lang.Object other) {
        return this == other || (other instanceof CdcExtractRunningStatus && equalTo((CdcExtractRunningStatus) other));
    }

    private boolean equalTo(CdcExtractRunningStatus other) {
        // Compares with SafeLong.equals, so two statuses are equal when their counts are equal.
        return numProcessed.equals(other.numProcessed);
    }

    @java.lang.Override
    public int hashCode() {
        // No hash is cached here; SafeLong's own hash is returned on each call.
        return numProcessed.hashCode();
    }

    @java.lang.Override
    @Safe
    public String toString() {
        // Only the count is printed, which matches the class-level @Safe marking.
        return "CdcExtractRunningStatus{numProcessed: " + numProcessed + "}";
    }

    public static CdcExtractRunningStatus of(@Safe SafeLong numProcessed) {
        // Goes through the builder, so a null count throws from checkNotNull rather than from the
        // constructor.
        return builder().numProcessed(numProcessed).build();
    }

    private static void validateFields(SafeLong numProcessed) {
        List<java.lang.String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, numProcessed, "numProcessed");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<java.lang.String> addFieldIfMissing(
            List<java.lang.String>prev, java.lang.Object fieldValue, java.lang.String fieldName) {
        List<java.lang.String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Allocated only when the count is missing; capacity 1 matches the single field.
                missingFields = new ArrayList<>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        @Safe
        private SafeLong numProcessed;

        boolean _buildInvoked;

        private Builder() {

        }

        /**
         * Fill a builder with attribute values from the provided {@code CdcExtractRunningStatus} instance. 
         * Regular attribute values will be replaced with those from the given instance.
         */
        public Builder from(CdcExtractRunningStatus other) {
            checkNotBuilt();
            // Replaces any count already set; a spent builder throws first.
            numProcessed(other.getNumProcessed());
            return this;
        }

        @JsonSetter("numProcessed")
        public Builder numProcessed(@Nonnull @Safe SafeLong numProcessed) {
            checkNotBuilt();
            this.numProcessed = Preconditions.checkNotNull(numProcessed, "numProcessed cannot be null");
            return this;
        }

        /**
         * Builds a new {@link CdcExtractRunningStatus CdcExtractRunningStatus}.
         * @return An immutable instance of CdcExtractRunningStatus
         * @throws SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public CdcExtractRunningStatus build() {
            checkNotBuilt();
            // Marked before construction, so even a build that throws for a missing count leaves
            // the builder unusable; a second build() throws from checkNotBuilt.
            _buildInvoked = true;
            return new CdcExtractRunningStatus(numProcessed);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
