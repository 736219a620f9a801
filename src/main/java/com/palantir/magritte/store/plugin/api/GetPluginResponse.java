/*
 * Immutable pair of a required driver file name and a set of AgentId values, which Jackson reads
 * from JSON through the nested Builder. The builder collects assignments in its own mutable set.
 * The constructor wraps that set in an unmodifiable view instead of copying it. Every builder
 * mutator first checks that build has not run, so the view cannot change after construction. The
 * hash code is computed on first use and cached, and equals uses the cached values as a quick
 * inequality test before comparing fields.
 */
package com.palantir.magritte.store.plugin.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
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
@JsonDeserialize(builder = GetPluginResponse.Builder.class)
public final class GetPluginResponse {
    private final String driverFileName;

    private final Set<AgentId> agentAssignments;

    /**
     * The builder's set starts non-null and its setters reject null, so through the builder only a
     * missing driverFileName can fail this validation.
     */
    private GetPluginResponse(String driverFileName, Set<AgentId> agentAssignments) {
        validateFields(driverFileName, agentAssignments);
        this.driverFileName = driverFileName;
        // Wraps the builder's set rather than copying it. The content stays fixed because the
        // builder refuses all mutation once build has run.
        this.agentAssignments = Collections.unmodifiableSet(agentAssignments);
    }

    /**
     * The file name of the associated driver binary.
     */
    @JsonProperty("driverFileName")
    @Unsafe
    public String getDriverFileName() {
        return driverFileName;
    }

    @JsonProperty("agentAssignments")
    public Set<AgentId> getAgentAssignments() {
        return agentAssignments;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof GetPluginResponse && equalTo((GetPluginResponse) other));
    }

    @SuppressWarnings("ReferenceEquality")
    private boolean equalTo(GetPluginResponse other) {
        // Equal objects must have equal hashes, so two filled caches that differ prove inequality
        // without comparing the sets. A zero on either side means not yet computed, and the full
        // comparison runs.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return driverFileName.equals(other.driverFileName) && agentAssignments.equals(other.agentAssignments);
    }

    /**
     * Zero means not computed yet. A value whose real hash is zero is recomputed on every call,
     * which costs time but gives the same answer.
     */
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Uses the usual 31-multiplier combination. With name hash n and set hash s the result
            // is 31*(31*1+n)+s = 961+31n+s, wrapping on int overflow.
            hash = 31 * hash + driverFileName.hashCode();
            hash = 31 * hash + agentAssignments.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "GetPluginResponse{" + "driverFileName: " + driverFileName + ", agentAssignments: " + agentAssignments
                + "}";
    }

    /**
     * Constructs a new instance of the {@link GetPluginResponse} object.
     *
     * @param driverFileName The file name of the associated driver binary.
     * @param agentAssignments the agent assignments
     * @return a new GetPluginResponse object
     */
    public static GetPluginResponse of(@Unsafe String driverFileName, Set<AgentId> agentAssignments) {
        // Delegates to the builder, so both arguments must be non-null. The given set goes to the
        // Iterable setter.
        return builder()
                .driverFileName(driverFileName)
                .agentAssignments(agentAssignments)
                .build();
    }

    private static void validateFields(String driverFileName, Set<AgentId> agentAssignments) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, driverFileName, "driverFileName");
        missingFields = addFieldIfMissing(missingFields, agentAssignments, "agentAssignments");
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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private @Unsafe String driverFileName;
        /**
         * Starts empty, so a JSON body without this property, or with it null, yields an empty set
         * instead of a missing-field error.
         */
        private Set<AgentId> agentAssignments = ConjureCollections.newSet();
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(GetPluginResponse other) {
            checkNotBuilt();
            driverFileName(other.getDriverFileName());
            agentAssignments(other.getAgentAssignments());
            return this;
        }

        /**
         * The file name of the associated driver binary.
         */
        @JsonSetter("driverFileName")
        public Builder driverFileName(@Nonnull @Unsafe String driverFileName) {
            checkNotBuilt();
            this.driverFileName = Preconditions.checkNotNull(driverFileName, "driverFileName cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP makes Jackson skip this call for a JSON null, which leaves the current set in
         * place.
         */
        @JsonSetter(value = "agentAssignments", nulls = Nulls.SKIP)
        public Builder agentAssignments(@Nonnull Iterable<? extends AgentId> agentAssignments) {
            checkNotBuilt();
            // Reassigns the field to a fresh set, which discards any ids added before this call.
            this.agentAssignments =
                    ConjureCollections.newSet(Preconditions.checkNotNull(agentAssignments, "agentAssignments cannot be null"));
            return this;
        }

        public Builder addAllAgentAssignments(@Nonnull Iterable<? extends AgentId> agentAssignments) {
            checkNotBuilt();
            // Adds to the existing set instead of replacing it. Repeated calls accumulate, and
            // duplicate ids collapse as in any set.
            ConjureCollections.addAll(this.agentAssignments, Preconditions.checkNotNull(agentAssignments, "agentAssignments cannot be null"));
            return this;
        }

        /**
         * Single-element overload that adds one id to the current set in place.
         */
        public Builder agentAssignments(AgentId agentAssignments) {
            checkNotBuilt();
            this.agentAssignments.add(agentAssignments);
            return this;
        }

        /**
         * Builds a new instance of {@link GetPluginResponse}.
         */
        @CheckReturnValue
        public GetPluginResponse build() {
            checkNotBuilt();
            // The flag is raised before construction, so a failed validation still consumes the
            // builder.
            _buildInvoked = true;
            return new GetPluginResponse(driverFileName, agentAssignments);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
