/*
 * Pairs a set of AgentIds with one SourceConfig as an immutable value that Jackson writes through
 * the getters and reads through the single-use Builder. The Builder starts with an empty agent
 * set, which the set-replacing, adding and single-item setters change. build() hands that set to
 * the private constructor, which checks for nulls and keeps an unmodifiable view of it. The hash
 * is cached lazily in memoizedHashCode, and equalTo uses the cache to reject pairs whose hashes
 * differ.
 */
package com.palantir.magritte.validation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.store.source.api.SourceConfig;

import java.util.Collections;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = ValidateSourceRequest.Builder.class)
public final class ValidateSourceRequest {
    private final Set<AgentId> agentIds;
    private final SourceConfig sourceConfig;

    private int memoizedHashCode;

    private ValidateSourceRequest(Set<AgentId> agentIds, SourceConfig sourceConfig) {
        validateFields(agentIds, sourceConfig);
        // The view wraps the builder's own set rather than a copy. It cannot change later through
        // the builder, because the builder refuses every change once build() has run.
        this.agentIds = Collections.unmodifiableSet(agentIds);
        this.sourceConfig = sourceConfig;
    }

    @JsonProperty("agentIds")
    public Set<AgentId> getAgentIds() {
        return agentIds;
    }

    @JsonProperty("sourceConfig")
    public SourceConfig getSourceConfig() {
        return sourceConfig;
    }

    @java.lang.Override
    public boolean equals(@Nullable java.lang.Object other) {
        return this == other || (other instanceof ValidateSourceRequest && equalTo((ValidateSourceRequest) other));
    }

    private boolean equalTo(final ValidateSourceRequest other) {
        // Two cached hashes that differ prove inequality, so the set and config comparisons are
        // skipped.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return agentIds.equals(other.agentIds) && sourceConfig.equals(other.sourceConfig);
    }

    @java.lang.Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int h = 1;
            // Set hash first, then config: h = 961 + 31*setHash + configHash. For example, 4 and
            // 10 give 961+124+10 = 1095.
            h = 31 * h + agentIds.hashCode();
            h = 31 * h + sourceConfig.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @java.lang.Override
    public String toString() {
        return "ValidateSourceRequest{agentIds: " + agentIds + ", sourceConfig: " + sourceConfig + "}";
    }

    @java.lang.SuppressWarnings("checkstyle:FinalParameters")
    public static ValidateSourceRequest of(Set<AgentId> agentIds, SourceConfig sourceConfig) {
        return builder().agentIds(agentIds).sourceConfig(sourceConfig).build();
    }

    private static void validateFields(Set<AgentId> agentIds, SourceConfig sourceConfig) {
        java.util.List<String> missingFields = null;
        // On the builder path agentIds is never null, because the field starts non-null and no
        // setter assigns null, so in practice only sourceConfig can be reported missing here.
        missingFields = addFieldIfMissing(missingFields, agentIds, "agentIds");
        missingFields = addFieldIfMissing(missingFields, sourceConfig, "sourceConfig");
        if (missingFields != null) {
            throw new com.palantir.logsafe.exceptions.SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    com.palantir.logsafe.SafeArg.of("missingFields", missingFields));
        }
    }

    private static java.util.List<String> addFieldIfMissing(
            java.util.List<String> prev, Object fieldValue, String fieldName) {
        java.util.List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new java.util.ArrayList<>(2);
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
         * Because the field starts non-null, a request with no agents builds with an empty set
         * rather than failing validation.
         */
        private Set<AgentId> agentIds = com.palantir.conjure.java.lib.internal.ConjureCollections.newSet();

        private SourceConfig sourceConfig;

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(ValidateSourceRequest other) {
            checkNotBuilt();
            agentIds(other.getAgentIds());
            sourceConfig(other.getSourceConfig());
            return this;
        }

        /**
         * With Nulls.SKIP, Jackson does not call this setter for a JSON null, so the default empty
         * set stays instead of hitting the null check.
         */
        @JsonSetter(value = "agentIds", nulls = Nulls.SKIP)
        public Builder agentIds(@Nonnull Iterable<? extends AgentId> agentIds) {
            checkNotBuilt();
            this.agentIds = com.palantir.conjure.java.lib.internal.ConjureCollections.newSet(
                    com.palantir.logsafe.Preconditions.checkNotNull(agentIds, "agentIds cannot be null"));
            return this;
        }

        public Builder addAllAgentIds(@Nonnull Iterable<? extends AgentId> agentIds) {
            checkNotBuilt();
            com.palantir.conjure.java.lib.internal.ConjureCollections.addAll(
                    this.agentIds, com.palantir.logsafe.Preconditions.checkNotNull(agentIds, "agentIds cannot be null"));
            return this;
        }

        /**
         * Adds one id to the current set, and by the Set contract a duplicate leaves the set
         * unchanged.
         */
        public Builder agentIds(AgentId agentIds) {
            checkNotBuilt();
            this.agentIds.add(agentIds);
            return this;
        }

        @JsonSetter("sourceConfig")
        public Builder sourceConfig(@Nonnull SourceConfig sourceConfig) {
            checkNotBuilt();
            this.sourceConfig =
                    com.palantir.logsafe.Preconditions.checkNotNull(sourceConfig, "sourceConfig cannot be null");
            return this;
        }

        @com.google.errorprone.annotations.CheckReturnValue
        public ValidateSourceRequest build() {
            checkNotBuilt();
            // Marking the builder as built before construction means the set handed to the
            // constructor can no longer be changed through this builder.
            _buildInvoked = true;
            return new ValidateSourceRequest(agentIds, sourceConfig);
        }

        private void checkNotBuilt() {
            com.palantir.logsafe.Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
