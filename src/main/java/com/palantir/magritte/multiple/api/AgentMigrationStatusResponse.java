/*
 * Immutable value pairing a total agent count with a set of agents not in Compass, written to JSON
 * by Jackson and read back through the nested Builder. Both of and Builder.build end in the
 * private constructor, whose validateFields throws a SafeIllegalArgumentException naming every
 * null field. Once build has been called, the builder rejects any further call. The hash is
 * computed on first use and cached in memoizedHashCode, which equalTo also reads to reject unequal
 * values early.
 */
package com.palantir.magritte.multiple.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.SafeLong;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = AgentMigrationStatusResponse.Builder.class)
public final class AgentMigrationStatusResponse {

    private final SafeLong totalAgents;

    private final Set<AgentId> agentsNotInCompass;

    /**
     * Zero means the hash has not been computed yet, so a value whose real hash is zero is
     * recomputed on every call.
     */
    private int memoizedHashCode;

    private AgentMigrationStatusResponse(SafeLong totalAgents, Set<AgentId> agentsNotInCompass) {
        validateFields(totalAgents, agentsNotInCompass);
        this.totalAgents = totalAgents;
        // The stored set is a read-only view of the builder's set, so callers of the getter cannot
        // change it, and the builder refuses edits once build has run.
        this.agentsNotInCompass = Collections.unmodifiableSet(agentsNotInCompass);
    }

    @JsonProperty("totalAgents")
    @Safe
    public SafeLong getTotalAgents() {
        return totalAgents;
    }

    @JsonProperty("agentsNotInCompass")
    public Set<AgentId> getAgentsNotInCompass() {
        return agentsNotInCompass;
    }

    @java.lang.Override
    public boolean equals(@Nullable java.lang.Object other) {
        return this == other
                || (other instanceof AgentMigrationStatusResponse && equalTo((AgentMigrationStatusResponse) other));
    }

    private boolean equalTo(AgentMigrationStatusResponse other) {
        // this allows cases with memoized hashcodes to fail fast
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // When either hash is uncached or the two hashes match, the result falls to comparing both
        // fields, since matching hashes do not prove equal values.
        return totalAgents.equals(other.totalAgents) && agentsNotInCompass.equals(other.agentsNotInCompass);
    }

    @java.lang.Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Starts from 1 and folds in each field with multiplier 31; for field hashes 5 and 7
            // the result is 31 * (31 * 1 + 5) + 7 = 1123.
            result = 1;
            result = 31 * result + totalAgents.hashCode();
            result = 31 * result + agentsNotInCompass.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @java.lang.Override
    public java.lang.String toString() {
        return "AgentMigrationStatusResponse{totalAgents: " + totalAgents + ", agentsNotInCompass: "
                + agentsNotInCompass + "}";
    }

    public static AgentMigrationStatusResponse of(@Safe SafeLong totalAgents, Set<AgentId> agentsNotInCompass) {
        return builder().totalAgents(totalAgents).agentsNotInCompass(agentsNotInCompass).build();
    }

    private static void validateFields(SafeLong totalAgents, Set<AgentId> agentsNotInCompass) {
        // The list stays null until a field is found missing, so valid input allocates nothing;
        // with both fields null it becomes [totalAgents, agentsNotInCompass].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, totalAgents, "totalAgents");
        missingFields = addFieldIfMissing(missingFields, agentsNotInCompass, "agentsNotInCompass");
        // Through the builder only totalAgents can arrive here as null, because the set starts
        // empty and its setters reject null.
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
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

        @Safe
        private SafeLong totalAgents;

        /**
         * Starts empty, so a JSON object without this property yields an empty set instead of a
         * missing-field error.
         */
        private Set<AgentId> agentsNotInCompass = ConjureCollections.newSet();

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the public setters, so the same null and state checks apply and the
         * source's read-only set is copied into a new set.
         */
        public Builder from(AgentMigrationStatusResponse other) {
            checkNotBuilt();
            totalAgents(other.getTotalAgents());
            agentsNotInCompass(other.getAgentsNotInCompass());
            return this;
        }

        @JsonSetter("totalAgents")
        public Builder totalAgents(@Nonnull @Safe SafeLong totalAgents) {
            checkNotBuilt();
            this.totalAgents = Preconditions.checkNotNull(totalAgents, "totalAgents cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP makes Jackson ignore a JSON null and keep the current set. This method
         * replaces the whole set, unlike addAllAgentsNotInCompass, which adds to it.
         */
        @JsonSetter(value = "agentsNotInCompass", nulls = Nulls.SKIP)
        public Builder agentsNotInCompass(@Nonnull Iterable<? extends AgentId> agentsNotInCompass) {
            checkNotBuilt();
            this.agentsNotInCompass = ConjureCollections.newSet(
                    Preconditions.checkNotNull(agentsNotInCompass, "agentsNotInCompass cannot be null"));
            return this;
        }

        public Builder addAllAgentsNotInCompass(@Nonnull Iterable<? extends AgentId> agentsNotInCompass) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.agentsNotInCompass,
                    Preconditions.checkNotNull(agentsNotInCompass, "agentsNotInCompass cannot be null"));
            return this;
        }

        public Builder agentsNotInCompass(AgentId agentsNotInCompass) {
            checkNotBuilt();
            this.agentsNotInCompass.add(agentsNotInCompass);
            return this;
        }

        @CheckReturnValue
        public AgentMigrationStatusResponse build() {
            checkNotBuilt();
            // The flag is set before the constructor runs, so a build that fails validation still
            // leaves the builder spent.
            _buildInvoked = true;
            return new AgentMigrationStatusResponse(totalAgents, agentsNotInCompass);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
