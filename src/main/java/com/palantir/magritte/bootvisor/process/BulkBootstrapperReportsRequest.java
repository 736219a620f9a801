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
import com.palantir.magritte.multiple.api.AgentId;

import java.util.ArrayList;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Immutable value for a bulk report request; Jackson builds it through the Builder, so JSON input
 * gets the same null checks and list copy as Java callers.
 */
@JsonDeserialize(builder = BulkBootstrapperReportsRequest.Builder.class)
public final class BulkBootstrapperReportsRequest {
    private final java.util.List<AgentId> agentIds;

    private BulkBootstrapperReportsRequest(java.util.List<AgentId> agentIds) {
        validateFields(agentIds);
        // The builder's list is wrapped here, so later builder changes cannot reach this instance
        // once build has run, because the builder refuses further calls.
        this.agentIds = ConjureCollections.unmodifiableList(agentIds);
    }

    @JsonProperty(value = "agentIds")
    public java.util.List<AgentId> getAgentIds() {
        return agentIds;
    }

    /** This instance is equal to all instances of {@code BulkBootstrapperReportsRequest} that have equal attribute values. */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof BulkBootstrapperReportsRequest
                && equalTo((BulkBootstrapperReportsRequest) another);
    }

    /**
     * Zero means not yet computed; a list whose real hash is zero is recomputed on every call,
     * which costs time but stays correct.
     */
    private int memoizedHashCode;

    /**
     * Computes a hash code from attributes: {@code agentIds}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Benign race: threads may each compute and store the same value, since the hash depends
        // only on the final list.
        int h = memoizedHashCode;
        if (h == 0) {
            h = agentIds.hashCode();
            memoizedHashCode = h;
        }
        return h;
    }

    /**
     * Prints the immutable value {@code BulkBootstrapperReportsRequest}.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "BulkBootstrapperReportsRequest{agentIds: " + agentIds + "}";
    }

    /**
     * Construct a new immutable {@code BulkBootstrapperReportsRequest} instance.
     *
     * @return An immutable BulkBootstrapperReportsRequest instance
     */
    public static BulkBootstrapperReportsRequest of(java.util.List<AgentId> agentIds) {
        return builder()
                .agentIds(agentIds)
                .build();
    }

    /**
     * Validates that all required fields are set.
     * @throws SafeIllegalArgumentException if some required attribute is missing
     */
    private static void validateFields(java.util.List<AgentId> agentIds) {
        java.util.List<String> missingFields = null;
        // The builder starts with an empty list and rejects null input, so this can only fail if a
        // caller passes null to the constructor some other way.
        missingFields = addFieldIfMissing(missingFields, agentIds, "agentIds");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * The list is allocated only when a field is missing, so the common valid path creates no
     * garbage.
     */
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

    /** This instance is equal to all instances of {@code BulkBootstrapperReportsRequest} that have equal attribute values. */
    private boolean equalTo(BulkBootstrapperReportsRequest another) {
        // Differing cached hash codes mean the values cannot be equal
        if (memoizedHashCode != 0 && another.memoizedHashCode != 0 && memoizedHashCode != another.memoizedHashCode) {
            // Both hashes must be cached and differ; zero counts as unknown, so this shortcut
            // never wrongly rejects equal values.
            return false;
        }
        return agentIds.equals(another.agentIds);
    }

    /**
     * Creates a builder for {@link BulkBootstrapperReportsRequest BulkBootstrapperReportsRequest}.
     * @return A new BulkBootstrapperReportsRequest builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link BulkBootstrapperReportsRequest BulkBootstrapperReportsRequest}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {

        /**
         * Defaults to empty, so a JSON object without agentIds builds a request with no ids
         * instead of failing.
         */
        private java.util.List<AgentId> agentIds = ConjureCollections.newList();

        boolean _buildInvoked;
        private Builder() {}

        public Builder from(BulkBootstrapperReportsRequest other) {
            checkNotBuilt();
            agentIds(other.getAgentIds());
            return this;
        }

        /**
         * An explicit JSON null is skipped and keeps the current list, so null and absent give the
         * same empty result.
         */
        @JsonSetter(value = "agentIds", nulls = Nulls.SKIP)
        public Builder agentIds(@Nonnull Iterable<? extends AgentId> agentIds) {
            checkNotBuilt();
            // Replaces, not appends: ids added earlier through the single-id or addAll setters are
            // discarded.
            this.agentIds = ConjureCollections.newList(Preconditions.checkNotNull(agentIds, "agentIds cannot be null"));
            return this;
        }

        public Builder addAllAgentIds(@Nonnull Iterable<? extends AgentId> agentIds) {
            checkNotBuilt();
            ConjureCollections.addAll(this.agentIds, Preconditions.checkNotNull(agentIds, "agentIds cannot be null"));
            return this;
        }

        /**
         * No null check here, unlike the Iterable setters, so a null element reaches the built
         * list unchecked.
         */
        public Builder agentIds(AgentId agentIds) {
            checkNotBuilt();
            this.agentIds.add(agentIds);
            return this;
        }

        /**
         * Builds a new {@link BulkBootstrapperReportsRequest BulkBootstrapperReportsRequest}.
         * @return An immutable instance of BulkBootstrapperReportsRequest
         * @throws SafeIllegalArgumentException if some required attributes are not initialized
         */
        @CheckReturnValue
        public BulkBootstrapperReportsRequest build() {
            checkNotBuilt();
            // Set before construction, so even if validation throws, this builder cannot be
            // reused.
            _buildInvoked = true;
            return new BulkBootstrapperReportsRequest(agentIds);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
