/*
 * Carries a driver's file name, the set of agents it is assigned to and the set of its driver
 * class names as an immutable value that Jackson builds through the nested Builder. The builder
 * starts both sets empty and lets callers replace them, add all elements from an iterable or add
 * one element. build() then passes its fields to the private constructor, which checks that none
 * is null and wraps each set in a read-only view. The hash code is computed on first use and
 * cached, and equality uses the cached values as a quick reject.
 */
package com.palantir.magritte.store.driver.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.multiple.api.AgentId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = GetJdbcDriverResponse.Builder.class)
public final class GetJdbcDriverResponse {
    private final @Unsafe String driverFileName;

    private final Set<AgentId> agentAssignments;

    private final Set<@Safe String> jdbcDriverClasses;

    /**
     * Zero means not yet computed, so an instance whose real hash is 0 recomputes it on every
     * call.
     */
    private int memoizedHashCode;

    private GetJdbcDriverResponse(@Unsafe String driverFileName, Set<AgentId> agentAssignments, Set<@Safe String> jdbcDriverClasses) {
        validateFields(driverFileName, agentAssignments, jdbcDriverClasses);
        this.driverFileName = driverFileName;
        // unmodifiableSet gives a read-only view over the builder's set, not a copy; because the
        // builder refuses every call after build(), the builder's methods can no longer change
        // what this view shows.
        this.agentAssignments = Collections.unmodifiableSet(agentAssignments);
        this.jdbcDriverClasses = Collections.unmodifiableSet(jdbcDriverClasses);
    }

    /**
    * Tells the file name of the JDBC driver
    */
    @JsonProperty("driverFileName")
    @Unsafe
    public String getDriverFileName() {
        return driverFileName;
    }

    /**
    * Tells which agents this driver is assigned to
    */
    @JsonProperty("agentAssignments")
    public Set<AgentId> getAgentAssignments() {
        return agentAssignments;
    }

    /**
    * Classes of this driver
    */
    @JsonProperty("jdbcDriverClasses")
    @Safe
    public Set<@Safe String> getJdbcDriverClasses() {
        return jdbcDriverClasses;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof GetJdbcDriverResponse && equalTo((GetJdbcDriverResponse) other));
    }

    private boolean equalTo(GetJdbcDriverResponse other) {
        // Quick reject: two instances whose hashes have both been cached and differ cannot be
        // equal. If either hash is still 0, the full field comparison decides.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return driverFileName.equals(other.driverFileName)
                 && agentAssignments.equals(other.agentAssignments)
                 && jdbcDriverClasses.equals(other.jdbcDriverClasses);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Folds the fields with a multiplier of 31 in int arithmetic, wrapping on overflow;
            // with field hashes 1, 2 and 3 it gives 31*1+1=32, then 31*32+2=994, then
            // 31*994+3=30817.
            int hashCode = 1;
            hashCode = 31 * hashCode + driverFileName.hashCode();
            hashCode = 31 * hashCode + agentAssignments.hashCode();
            hashCode = 31 * hashCode + jdbcDriverClasses.hashCode();
            result = hashCode;
            // Cached so that later calls and the quick reject in equalTo can reuse it.
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        // Includes the raw file name, hence the Unsafe mark.
        return "GetJdbcDriverResponse{" +
                "driverFileName: " + driverFileName +
                ", agentAssignments: " + agentAssignments +
                ", jdbcDriverClasses: " + jdbcDriverClasses +
                "}";
    }

    /**
     * Goes through the builder, so the same null checks and validation apply as for any other
     * construction.
     */
    public static GetJdbcDriverResponse of(@Unsafe String driverFileName, Set<AgentId> agentAssignments, @Safe Set<@Safe String> jdbcDriverClasses) {
        return builder().driverFileName(driverFileName).agentAssignments(agentAssignments).jdbcDriverClasses(jdbcDriverClasses).build();
    }

    /**
     * When called from build(), only driverFileName can be null, because the builder starts both
     * sets non-null and its set setters reject a null argument; for example, building with no name
     * set throws with missingFields [driverFileName].
     */
    private static void validateFields(@Unsafe String driverFileName, Set<AgentId> agentAssignments, Set<@Safe String> jdbcDriverClasses) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, driverFileName, "driverFileName");
        missingFields = addFieldIfMissing(missingFields, agentAssignments, "agentAssignments");
        missingFields = addFieldIfMissing(missingFields, jdbcDriverClasses, "jdbcDriverClasses");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // A capacity of 3 covers the case where every field is missing.
                missingFields = new ArrayList<String>(3);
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
        /**
         * Set before the constructor's validation runs, so a build that throws still leaves the
         * builder unusable.
         */
        boolean _buildInvoked;

        private @Unsafe String driverFileName;

        /**
         * Starts empty, so leaving agentAssignments out, in JSON or in code, yields an empty set
         * instead of a missing-field error.
         */
        private Set<AgentId> agentAssignments = ConjureCollections.newSet();

        private Set<@Safe String> jdbcDriverClasses = ConjureCollections.newSet();

        private Builder() {

        }

        /**
         * Routes each value through the public setters, so their null checks apply and whatever
         * the builder held before is replaced, not merged.
         */
        public Builder from(GetJdbcDriverResponse other) {
            checkNotBuilt();
            driverFileName(other.getDriverFileName());
            agentAssignments(other.getAgentAssignments());
            jdbcDriverClasses(other.getJdbcDriverClasses());
            return this;
        }

        @JsonSetter("driverFileName")
        public Builder driverFileName(@Nonnull @Unsafe String driverFileName) {
            checkNotBuilt();
            this.driverFileName = Preconditions.checkNotNull(driverFileName, "driverFileName cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP makes Jackson skip this setter for a JSON null, which leaves the current set
         * (empty by default) in place instead of hitting the null check.
         */
        @JsonSetter(
                value = "agentAssignments",
                nulls = Nulls.SKIP
        )
        public Builder agentAssignments(@Nonnull Iterable<? extends AgentId> agentAssignments) {
            checkNotBuilt();
            // Replaces the builder's set instead of adding to it; addAllAgentAssignments is the
            // merging variant.
            this.agentAssignments = ConjureCollections.newSet(Preconditions.checkNotNull(agentAssignments, "agentAssignments cannot be null"));
            return this;
        }

        public Builder addAllAgentAssignments(@Nonnull Iterable<? extends AgentId> agentAssignments) {
            checkNotBuilt();
            // Adds into the current set, so earlier entries stay and duplicates collapse.
            ConjureCollections.addAll(this.agentAssignments, Preconditions.checkNotNull(agentAssignments, "agentAssignments cannot be null"));
            return this;
        }

        /**
         * Overload that adds a single element to the current set instead of replacing it.
         */
        public Builder agentAssignments(AgentId agentAssignments) {
            checkNotBuilt();
            this.agentAssignments.add(agentAssignments);
            return this;
        }

        @JsonSetter(
                value = "jdbcDriverClasses",
                nulls = Nulls.SKIP
        )
        public Builder jdbcDriverClasses(@Nonnull Iterable<@Safe String> jdbcDriverClasses) {
            checkNotBuilt();
            // Replaces the current class-name set; addAllJdbcDriverClasses merges into it instead.
            this.jdbcDriverClasses = ConjureCollections.newSet(Preconditions.checkNotNull(jdbcDriverClasses, "jdbcDriverClasses cannot be null"));
            return this;
        }

        public Builder addAllJdbcDriverClasses(@Nonnull Iterable<@Safe String> jdbcDriverClasses) {
            checkNotBuilt();
            ConjureCollections.addAll(this.jdbcDriverClasses, Preconditions.checkNotNull(jdbcDriverClasses, "jdbcDriverClasses cannot be null"));
            return this;
        }

        /**
         * Adds one class name to the current set, keeping anything added earlier.
         */
        public Builder jdbcDriverClasses(@Safe String jdbcDriverClasses) {
            checkNotBuilt();
            this.jdbcDriverClasses.add(jdbcDriverClasses);
            return this;
        }

        @CheckReturnValue
        public GetJdbcDriverResponse build() {
            checkNotBuilt();
            _buildInvoked = true;
            // Hands the builder's own set objects to the constructor, which wraps them rather than
            // copying them.
            return new GetJdbcDriverResponse(driverFileName, agentAssignments, jdbcDriverClasses);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
