/*
 * Pairs a read-only set of AgentIds with a read-only map from SecretName to SecretValue, and
 * converts the pair to and from JSON. Values are created only through the single-use Builder.
 * Jackson fills the builder through its @JsonSetter methods, and build hands both collections to
 * the private constructor, which rejects a null in either one before wrapping them read-only. Two
 * requests are equal when both their agent sets and their secret maps are equal. The combined hash
 * is cached after the first time it comes out nonzero.
 */
package com.palantir.magritte.store.source.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.foundry.credential.api.SecretName;
import com.palantir.foundry.credential.api.SecretValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.multiple.api.AgentId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(builder = AgentRuntimePlatformServerSideEncryptionRequest.Builder.class)
public final class AgentRuntimePlatformServerSideEncryptionRequest {
    private final Set<AgentId> agents;

    private final Map<SecretName, SecretValue> secrets;

    /**
     * Both collections are wrapped in place, not copied, so the object keeps the builder's own set
     * and map. The builder's post-build lock keeps them fixed.
     */
    private AgentRuntimePlatformServerSideEncryptionRequest(
            Set<AgentId> agents, Map<SecretName, SecretValue> secrets) {
        validateFields(agents, secrets);
        this.agents = Collections.unmodifiableSet(agents);
        this.secrets = Collections.unmodifiableMap(secrets);
    }

    @JsonProperty("agents")
    public Set<AgentId> getAgents() {
        return agents;
    }

    @JsonProperty("secrets")
    public Map<SecretName, SecretValue> getSecrets() {
        return secrets;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof AgentRuntimePlatformServerSideEncryptionRequest
                        && equalTo((AgentRuntimePlatformServerSideEncryptionRequest) other));
    }

    private boolean equalTo(AgentRuntimePlatformServerSideEncryptionRequest other) {
        // When both cached hashes are known and unequal, the method returns false at once. This is
        // correct because equal objects always produce equal hashes.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // The secret maps are compared only when the agent sets already match.
        return agents.equals(other.agents) && secrets.equals(other.secrets);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Worked example: with one agent whose hash is h and no secrets, the set hashes to h
            // and the map to 0, giving 31 * (31 + h) + 0 = 961 + 31h.
            int hashCode = 1;
            hashCode = 31 * hashCode + agents.hashCode();
            hashCode = 31 * hashCode + secrets.hashCode();
            result = hashCode;
            memoizedHashCode = result;
        }
        return result;
    }

    @java.lang.Override
    @DoNotLog
    public String toString() {
        // Every agent and every secret entry are appended, with each SecretValue shown as its own
        // toString renders it. The class and this method are marked @DoNotLog.
        return "AgentRuntimePlatformServerSideEncryptionRequest{"
                + "agents: " + agents
                + ", secrets: " + secrets
                + "}";
    }

    public static AgentRuntimePlatformServerSideEncryptionRequest of(
            Set<AgentId> agents, Map<SecretName, SecretValue> secrets) {
        return builder().agents(agents).secrets(secrets).build();
    }

    private static void validateFields(Set<AgentId> agents, Map<SecretName, SecretValue> secrets) {
        List<String> missingFields = null;
        // Missing names are collected in field order. For example, with only secrets null, the
        // exception lists just secrets.
        missingFields = addFieldIfMissing(missingFields, agents, "agents");
        missingFields = addFieldIfMissing(missingFields, secrets, "secrets");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // The list is created lazily on the first null field and sized for the two fields
                // checked here.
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

        /**
         * Because the default is non-null, a builder that never receives agents still passes
         * validation and builds to an empty set.
         */
        private Set<AgentId> agents = ConjureCollections.newSet();

        /**
         * Starts as an empty LinkedHashMap, so secrets keep the order in which they were added.
         */
        private Map<SecretName, SecretValue> secrets = new LinkedHashMap<>();

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Both collections are replaced with copies from other. Earlier additions to this builder
         * do not survive the call.
         */
        public Builder from(AgentRuntimePlatformServerSideEncryptionRequest other) {
            checkNotBuilt();
            agents(other.getAgents());
            secrets(other.getSecrets());
            return this;
        }

        /**
         * Builds a new set from the iterable, which discards the previous set and collapses
         * repeated ids. A JSON null is ignored, while a Java null throws.
         */
        @JsonSetter(value = "agents", nulls = Nulls.SKIP)
        public Builder agents(@Nonnull Iterable<? extends AgentId> agents) {
            checkNotBuilt();
            this.agents = ConjureCollections.newSet(Preconditions.checkNotNull(agents, "agents cannot be null"));
            return this;
        }

        /**
         * Adds every id from the iterable to the current set, without replacing what is already
         * there.
         */
        public Builder addAllAgents(@Nonnull Iterable<? extends AgentId> agents) {
            checkNotBuilt();
            ConjureCollections.addAll(this.agents, Preconditions.checkNotNull(agents, "agents cannot be null"));
            return this;
        }

        /**
         * Adds one id. If that id is already in the set, nothing changes.
         */
        public Builder agents(AgentId agents) {
            checkNotBuilt();
            this.agents.add(agents);
            return this;
        }

        /**
         * Copies the argument, so later edits to the caller's map do not affect this builder. A
         * JSON null leaves the current secrets in place.
         */
        @JsonSetter(value = "secrets", nulls = Nulls.SKIP)
        public Builder secrets(@Nonnull Map<SecretName, SecretValue> secrets) {
            checkNotBuilt();
            this.secrets = new LinkedHashMap<>(Preconditions.checkNotNull(secrets, "secrets cannot be null"));
            return this;
        }

        /**
         * Merges the given secrets. For a repeated SecretName, the value passed in replaces the
         * stored one.
         */
        public Builder putAllSecrets(@Nonnull Map<SecretName, SecretValue> secrets) {
            checkNotBuilt();
            this.secrets.putAll(Preconditions.checkNotNull(secrets, "secrets cannot be null"));
            return this;
        }

        /**
         * Stores one secret without checking either argument, overwriting any value already held
         * under the same name.
         */
        public Builder secrets(SecretName key, SecretValue value) {
            checkNotBuilt();
            this.secrets.put(key, value);
            return this;
        }

        @CheckReturnValue
        public AgentRuntimePlatformServerSideEncryptionRequest build() {
            checkNotBuilt();
            _buildInvoked = true;
            // Hands over the builder's live collections, which stay unaltered because every
            // mutator now fails in checkNotBuilt.
            return new AgentRuntimePlatformServerSideEncryptionRequest(agents, secrets);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }

    /**
     * Cached result of hashCode, also consulted by equalTo. A value of 0 means not yet computed.
     */
    private int memoizedHashCode;
}
