/*
 * Holds an immutable request carrying secret values to set, secret names to remove and a set of
 * agent ids, built through a single-use Builder that Jackson also uses to read JSON. Builder
 * setters fill mutable collections, and build() passes them to the private constructor. The
 * constructor checks that none is null and wraps each in an unmodifiable view. Once build() has
 * run, every public Builder method fails, so the collections behind those views stay fixed.
 * Equality compares all three fields, and the hash code is computed lazily and cached.
 */
package com.palantir.magritte.store.source.v2.api;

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

/**
 * Jackson creates instances by feeding JSON properties to the Builder setters and then calling
 * build(), not through a constructor.
 */
@DoNotLog
@JsonDeserialize(builder = ChangeCloudToOnPremProxyRuntimePlatformRequest.Builder.class)
public final class ChangeCloudToOnPremProxyRuntimePlatformRequest {
    private final Map<SecretName, SecretValue> secretsToUpdate;

    private final Set<SecretName> removedSecrets;

    private final Set<AgentId> agentIds;

    /**
     * Cache for hashCode(), where 0 means not yet computed, so fields whose combined hash really
     * is 0 are rehashed on every call; it is not final because it is written after construction.
     */
    private int memoizedHashCode;

    private ChangeCloudToOnPremProxyRuntimePlatformRequest(
            Map<SecretName, SecretValue> secretsToUpdate, Set<SecretName> removedSecrets, Set<AgentId> agentIds) {
        validateFields(secretsToUpdate, removedSecrets, agentIds);
        // The builder's own collections are wrapped without copying, and they stay fixed only
        // because the builder refuses all changes once build() has run.
        this.secretsToUpdate = Collections.unmodifiableMap(secretsToUpdate);
        this.removedSecrets = Collections.unmodifiableSet(removedSecrets);
        this.agentIds = Collections.unmodifiableSet(agentIds);
    }

    @JsonProperty("secretsToUpdate")
    public Map<SecretName, SecretValue> getSecretsToUpdate() {
        return secretsToUpdate;
    }

    @JsonProperty("removedSecrets")
    public Set<SecretName> getRemovedSecrets() {
        return removedSecrets;
    }

    @JsonProperty("agentIds")
    public Set<AgentId> getAgentIds() {
        return agentIds;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ChangeCloudToOnPremProxyRuntimePlatformRequest
                        && equalTo((ChangeCloudToOnPremProxyRuntimePlatformRequest) other));
    }

    private boolean equalTo(ChangeCloudToOnPremProxyRuntimePlatformRequest other) {
        // If both sides have already cached a hash and the hashes differ, the objects cannot be
        // equal, so the field comparisons are skipped.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return secretsToUpdate.equals(other.secretsToUpdate)
                && removedSecrets.equals(other.removedSecrets)
                && agentIds.equals(other.agentIds);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Starting from 1, the result is 31*(31*(31 + h1) + h2) + h3, where h1, h2 and h3 are
            // the hashes of the three fields in order.
            int hash = 1;
            hash = 31 * hash + secretsToUpdate.hashCode();
            hash = 31 * hash + removedSecrets.hashCode();
            hash = 31 * hash + agentIds.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @DoNotLog
    public String toString() {
        // Embeds the full map and sets, including every SecretValue, which is why this method
        // carries DoNotLog.
        return "ChangeCloudToOnPremProxyRuntimePlatformRequest{"
                + "secretsToUpdate: " + secretsToUpdate
                + ", removedSecrets: " + removedSecrets
                + ", agentIds: " + agentIds + "}";
    }

    /**
     * Runs each argument through the replacing setters of a fresh builder, so a null argument
     * fails there before validation is reached.
     */
    public static ChangeCloudToOnPremProxyRuntimePlatformRequest of(
            Map<SecretName, SecretValue> secretsToUpdate, Set<SecretName> removedSecrets, Set<AgentId> agentIds) {
        return builder()
                .secretsToUpdate(secretsToUpdate)
                .removedSecrets(removedSecrets)
                .agentIds(agentIds)
                .build();
    }

    /**
     * Collects the name of every null argument before throwing, so one exception reports all of
     * them; for example, null removedSecrets and agentIds give missingFields [removedSecrets,
     * agentIds].
     */
    private static void validateFields(
            Map<SecretName, SecretValue> secretsToUpdate, Set<SecretName> removedSecrets, Set<AgentId> agentIds) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, secretsToUpdate, "secretsToUpdate");
        missingFields = addFieldIfMissing(missingFields, removedSecrets, "removedSecrets");
        missingFields = addFieldIfMissing(missingFields, agentIds, "agentIds");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Allocates the list only at the first missing field and returns it so the caller threads it
     * into the next check; a null result means nothing was missing.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(3);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Lets JSON that has extra properties deserialize, dropping those properties.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Each collection starts empty, so a field that is absent from JSON, or sent as null and
         * skipped by Nulls.SKIP, ends up empty rather than missing; LinkedHashMap keeps insertion
         * order for toString and serialization.
         */
        private Map<SecretName, SecretValue> secretsToUpdate = new LinkedHashMap<>();

        private Set<SecretName> removedSecrets = ConjureCollections.newSet();

        private Set<AgentId> agentIds = ConjureCollections.newSet();

        /**
         * Set by build(); from then on checkNotBuilt makes every public method fail, which keeps
         * the collections handed to the request from changing.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Uses the replacing setters, so anything already added to this builder is discarded in
         * favour of the contents of other.
         */
        public Builder from(ChangeCloudToOnPremProxyRuntimePlatformRequest other) {
            checkNotBuilt();
            secretsToUpdate(other.getSecretsToUpdate());
            removedSecrets(other.getRemovedSecrets());
            agentIds(other.getAgentIds());
            return this;
        }

        @JsonSetter(
                value = "secretsToUpdate",
                nulls = Nulls.SKIP)
        public Builder secretsToUpdate(@Nonnull Map<SecretName, SecretValue> secretsToUpdate) {
            checkNotBuilt();
            // Replaces the current map with a copy, so later changes to the argument do not reach
            // the builder; a null argument fails, while a JSON null is skipped before it gets
            // here.
            this.secretsToUpdate = new LinkedHashMap<>(
                    Preconditions.checkNotNull(secretsToUpdate, "secretsToUpdate cannot be null"));
            return this;
        }

        public Builder putAllSecretsToUpdate(@Nonnull Map<SecretName, SecretValue> secretsToUpdate) {
            checkNotBuilt();
            // Merges into the existing map, and keys already present take the new values.
            this.secretsToUpdate.putAll(
                    Preconditions.checkNotNull(secretsToUpdate, "secretsToUpdate cannot be null"));
            return this;
        }

        public Builder secretsToUpdate(SecretName key, SecretValue value) {
            checkNotBuilt();
            // A repeated key overwrites the earlier value, and unlike the map setters this makes
            // no null check.
            this.secretsToUpdate.put(key, value);
            return this;
        }

        @JsonSetter(
                value = "removedSecrets",
                nulls = Nulls.SKIP)
        public Builder removedSecrets(@Nonnull Iterable<SecretName> removedSecrets) {
            checkNotBuilt();
            // Replaces the current set, unlike addAllRemovedSecrets, which keeps the names already
            // added.
            this.removedSecrets = ConjureCollections.newSet(
                    Preconditions.checkNotNull(removedSecrets, "removedSecrets cannot be null"));
            return this;
        }

        public Builder addAllRemovedSecrets(@Nonnull Iterable<SecretName> removedSecrets) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.removedSecrets,
                    Preconditions.checkNotNull(removedSecrets, "removedSecrets cannot be null"));
            return this;
        }

        public Builder removedSecrets(SecretName removedSecrets) {
            checkNotBuilt();
            // Adding a name that is already present leaves the set unchanged.
            this.removedSecrets.add(removedSecrets);
            return this;
        }

        @JsonSetter(
                value = "agentIds",
                nulls = Nulls.SKIP)
        public Builder agentIds(@Nonnull Iterable<? extends AgentId> agentIds) {
            checkNotBuilt();
            // Accepts any iterable of AgentId subtypes; repeated ids collapse into a single set
            // entry.
            this.agentIds =
                    ConjureCollections.newSet(Preconditions.checkNotNull(agentIds, "agentIds cannot be null"));
            return this;
        }

        public Builder addAllAgentIds(@Nonnull Iterable<? extends AgentId> agentIds) {
            checkNotBuilt();
            ConjureCollections.addAll(this.agentIds, Preconditions.checkNotNull(agentIds, "agentIds cannot be null"));
            return this;
        }

        public Builder agentIds(AgentId agentIds) {
            checkNotBuilt();
            this.agentIds.add(agentIds);
            return this;
        }

        /**
         * A second call fails through checkNotBuilt.
         */
        @CheckReturnValue
        public ChangeCloudToOnPremProxyRuntimePlatformRequest build() {
            checkNotBuilt();
            // The flag is set before the constructor runs, so even when validation throws, the
            // builder cannot be reused.
            _buildInvoked = true;
            return new ChangeCloudToOnPremProxyRuntimePlatformRequest(secretsToUpdate, removedSecrets, agentIds);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
