/*
 * Immutable request value holding a list of agent identifiers. It is built through a single-use
 * Builder, which Jackson also uses for deserialization. Builder methods gather ids into a mutable
 * list, and build() passes that list to the private constructor. The constructor rejects a null
 * list through validateFields and wraps the list with ConjureCollections.unmodifiableList.
 * hashCode computes the list hash lazily and caches it in memoizedHashCode, and equals uses those
 * cached hashes to reject mismatches before comparing the lists.
 */
package com.palantir.magritte.host;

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
import com.palantir.magritte.multiple.api.AgentId;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = GetHostInfoBulkRequest.Builder.class)
public final class GetHostInfoBulkRequest {
    private final List<AgentId> agentIds;

    /**
     * Cached hash, where 0 means not yet computed, so a list whose real hash is 0 is rehashed on
     * every call.
     */
    private int memoizedHashCode;

    private GetHostInfoBulkRequest(List<AgentId> agentIds) {
        validateFields(agentIds);
        this.agentIds = ConjureCollections.unmodifiableList(agentIds);
    }

    @JsonProperty("agentIds")
    public List<AgentId> getAgentIds() {
        return agentIds;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof GetHostInfoBulkRequest && equalTo((GetHostInfoBulkRequest) other));
    }

    private boolean equalTo(GetHostInfoBulkRequest other) {
        // Differing hashes prove inequality only when both sides have already cached one. A zero
        // means unknown, so the full list comparison still runs.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return agentIds.equals(other.agentIds);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = agentIds.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "GetHostInfoBulkRequest{"
                + "agentIds: " + agentIds
                + "}";
    }

    /**
     * Shortcut for builder().agentIds(list).build(), so a null list fails in the builder's null
     * check rather than in validateFields.
     */
    public static GetHostInfoBulkRequest of(List<AgentId> agentIds) {
        return builder()
                .agentIds(agentIds)
                .build();
    }

    /**
     * agentIds is the only required field. The builder starts it as an empty list and rejects null
     * input, so the throw needs a null list to reach the constructor.
     */
    private static void validateFields(List<AgentId> agentIds) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, agentIds, "agentIds");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is present, otherwise appends fieldName. The list is
     * allocated lazily, so the case where every field is present allocates nothing.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(1);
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
        /**
         * Starts empty, so build() with no ids gives a valid request with an empty list.
         */
        private List<AgentId> agentIds = ConjureCollections.newList();

        /**
         * Set by build(). Every mutator checks it, which makes each Builder single-use.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Replaces any ids already set with other's ids rather than appending to them.
         */
        public Builder from(GetHostInfoBulkRequest other) {
            checkNotBuilt();
            agentIds(other.getAgentIds());
            return this;
        }

        /**
         * Jackson calls this for the agentIds property. With Nulls.SKIP, a JSON null leaves the
         * existing list in place instead of reaching the null check.
         */
        @JsonSetter(value = "agentIds", nulls = Nulls.SKIP)
        public Builder agentIds(@Nonnull Iterable<? extends AgentId> agentIds) {
            checkNotBuilt();
            // Replaces the gathered list with a new list of the given elements, discarding earlier
            // additions.
            this.agentIds = ConjureCollections.newList(Preconditions.checkNotNull(agentIds, "agentIds cannot be null"));
            return this;
        }

        /**
         * Appends to the ids already set, unlike agentIds(Iterable), which replaces them.
         */
        public Builder addAllAgentIds(@Nonnull Iterable<? extends AgentId> agentIds) {
            checkNotBuilt();
            ConjureCollections.addAll(this.agentIds, Preconditions.checkNotNull(agentIds, "agentIds cannot be null"));
            return this;
        }

        /**
         * Appends one id to the current list and keeps the earlier ones.
         */
        public Builder agentIds(AgentId agentIds) {
            checkNotBuilt();
            this.agentIds.add(agentIds);
            return this;
        }

        @CheckReturnValue
        public GetHostInfoBulkRequest build() {
            // The flag is set before construction, so a builder whose build() throws cannot be
            // retried.
            checkNotBuilt();
            _buildInvoked = true;
            return new GetHostInfoBulkRequest(agentIds);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
