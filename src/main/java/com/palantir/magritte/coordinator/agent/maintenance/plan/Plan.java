/*
 * Holds one immutable plan record: an id, its spec, the issue time, an attribution and an optional
 * issuer. Instances are made only through the nested Builder, which Jackson also uses when reading
 * JSON. Build passes the collected values to the private constructor, which rejects any null field
 * before assigning. Equality compares all five fields, and hashCode caches its result in
 * memoizedHashCode so that equals can reject unequal pairs early once both hashes are known.
 */
package com.palantir.magritte.coordinator.agent.maintenance.plan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = Plan.Builder.class)
public final class Plan {
    private final PlanId planId;
    private final PlanSpec planSpec;
    private final Instant issueTime;
    private final Attribution attribution;
    private final Optional<Issuer> issuer;
    /**
     * Cached hash, where 0 means not yet computed; a plan whose real hash is 0 is simply
     * recomputed on every call.
     */
    private int memoizedHashCode;

    private Plan(
            PlanId planId,
            PlanSpec planSpec,
            Instant issueTime,
            Attribution attribution,
            Optional<Issuer> issuer) {
        // Validation runs before any field is assigned, so a failed check never yields a partly
        // built object and the exception names every missing field at once.
        validateFields(planId, planSpec, issueTime, attribution, issuer);
        this.planId = planId;
        this.planSpec = planSpec;
        this.issueTime = issueTime;
        this.attribution = attribution;
        this.issuer = issuer;
    }

    @JsonProperty("planId")
    public PlanId getPlanId() {
        return planId;
    }

    @JsonProperty("planSpec")
    public PlanSpec getPlanSpec() {
        return planSpec;
    }

    @JsonProperty("issueTime")
    public Instant getIssueTime() {
        return issueTime;
    }

    @JsonProperty("attribution")
    public Attribution getAttribution() {
        return attribution;
    }

    @JsonProperty("issuer")
    public Optional<Issuer> getIssuer() {
        return issuer;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other)
                || (other instanceof Plan && equalTo((Plan) other));
    }

    private boolean equalTo(Plan other) {
        // Fast rejection when both hashes are cached and differ; this relies on every field's
        // hashCode agreeing with its equals.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return planId.equals(other.planId)
                && planSpec.equals(other.planSpec)
                && issueTime.equals(other.issueTime)
                && attribution.equals(other.attribution)
                && issuer.equals(other.issuer);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Standard 31-multiplier fold in field order with int wraparound; for field hashes 1,
            // 2, 3, 4 and 5 it gives 32, 994, 30817, 955331 and then 29615266.
            int hash = 1;
            hash = 31 * hash + planId.hashCode();
            hash = 31 * hash + planSpec.hashCode();
            hash = 31 * hash + issueTime.hashCode();
            hash = 31 * hash + attribution.hashCode();
            hash = 31 * hash + issuer.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "Plan{"
                + "planId: " + planId
                + ", planSpec: " + planSpec
                + ", issueTime: " + issueTime
                + ", attribution: " + attribution
                + ", issuer: " + issuer
                + "}";
    }

    private static void validateFields(
            PlanId planId,
            PlanSpec planSpec,
            Instant issueTime,
            Attribution attribution,
            Optional<Issuer> issuer) {
        // The list stays null until the first missing field is found, so the common all-present
        // path allocates nothing.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, planId, "planId");
        missingFields = addFieldIfMissing(missingFields, planSpec, "planSpec");
        missingFields = addFieldIfMissing(missingFields, issueTime, "issueTime");
        missingFields = addFieldIfMissing(missingFields, attribution, "attribution");
        missingFields = addFieldIfMissing(missingFields, issuer, "issuer");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Threads the accumulator through successive calls, creating it lazily and returning it so the
     * caller can reassign; the capacity of 5 matches the number of fields.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(5);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are ignored rather than failing deserialization, and required fields
     * absent from the JSON surface as the missing-fields exception at build time.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private PlanId planId;
        private PlanSpec planSpec;
        private Instant issueTime;
        private Attribution attribution;
        /**
         * Issuer starts empty, so leaving it unset is valid while the other four fields must be
         * supplied.
         */
        private Optional<Issuer> issuer = Optional.empty();

        /**
         * One-shot flag: after build every setter and a second build fail the checkState guard.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies all five values through the public setters, so their null checks and the build
         * guard still apply.
         */
        public Builder from(Plan other) {
            checkNotBuilt();
            planId(other.getPlanId());
            planSpec(other.getPlanSpec());
            issueTime(other.getIssueTime());
            attribution(other.getAttribution());
            issuer(other.getIssuer());
            return this;
        }

        @JsonSetter("planId")
        public Builder planId(@Nonnull PlanId planId) {
            checkNotBuilt();
            this.planId = Preconditions.checkNotNull(planId, "planId cannot be null");
            return this;
        }

        @JsonSetter("planSpec")
        public Builder planSpec(@Nonnull PlanSpec planSpec) {
            checkNotBuilt();
            this.planSpec = Preconditions.checkNotNull(planSpec, "planSpec cannot be null");
            return this;
        }

        @JsonSetter("issueTime")
        public Builder issueTime(@Nonnull Instant issueTime) {
            checkNotBuilt();
            this.issueTime = Preconditions.checkNotNull(issueTime, "issueTime cannot be null");
            return this;
        }

        @JsonSetter("attribution")
        public Builder attribution(@Nonnull Attribution attribution) {
            checkNotBuilt();
            this.attribution = Preconditions.checkNotNull(attribution, "attribution cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP makes an explicit JSON null leave the issuer at its empty default instead of
         * reaching the null check.
         */
        @JsonSetter(value = "issuer", nulls = Nulls.SKIP)
        public Builder issuer(@Nonnull Optional<Issuer> issuer) {
            checkNotBuilt();
            this.issuer = Preconditions.checkNotNull(issuer, "issuer cannot be null");
            return this;
        }

        /**
         * Convenience overload that wraps a present issuer; a null argument fails the null check
         * rather than producing an empty Optional.
         */
        public Builder issuer(@Nonnull Issuer issuer) {
            checkNotBuilt();
            this.issuer = Optional.of(Preconditions.checkNotNull(issuer, "issuer cannot be null"));
            return this;
        }

        @CheckReturnValue
        public Plan build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new Plan(planId, planSpec, issueTime, attribution, issuer);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
