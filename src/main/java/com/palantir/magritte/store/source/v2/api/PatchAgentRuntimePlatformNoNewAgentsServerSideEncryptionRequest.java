/*
 * Carries an immutable patch with three parts: a map from SecretName to SecretValue holding
 * entries to update, plus sets of SecretName and AgentId values to remove. Callers create it
 * through the nested Builder or through of, and Jackson reads JSON through the same builder and
 * writes it through the getters. On build, validateFields runs first and then each collection is
 * wrapped read-only. Because the builder rejects all later calls, the wrapped collections cannot
 * change afterwards. Equality compares all three fields, and the hash is combined from them once
 * and then cached.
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

@DoNotLog
@JsonDeserialize(builder = PatchAgentRuntimePlatformNoNewAgentsServerSideEncryptionRequest.Builder.class)
public final class PatchAgentRuntimePlatformNoNewAgentsServerSideEncryptionRequest {
    /**
     * Backed by the builder's LinkedHashMap, so entries keep first-insertion order when iterated
     * or serialized.
     */
    private final Map<SecretName, SecretValue> secretsToUpdate;

    private final Set<SecretName> removedSecrets;

    private final Set<AgentId> removedAgentIds;

    /**
     * Lazily filled hash. The value 0 stands for not yet computed.
     */
    private int memoizedHashCode;

    private PatchAgentRuntimePlatformNoNewAgentsServerSideEncryptionRequest(
            Map<SecretName, SecretValue> secretsToUpdate,
            Set<SecretName> removedSecrets,
            Set<AgentId> removedAgentIds) {
        // A null field is reported here, listing every null field by name, before the unmodifiable
        // wrappers are built.
        validateFields(secretsToUpdate, removedSecrets, removedAgentIds);
        // Read-only views over the builder's collections. They are fixed because checkNotBuilt
        // blocks the builder after build, not because they are copied.
        this.secretsToUpdate = Collections.unmodifiableMap(secretsToUpdate);
        this.removedSecrets = Collections.unmodifiableSet(removedSecrets);
        this.removedAgentIds = Collections.unmodifiableSet(removedAgentIds);
    }

    @JsonProperty("secretsToUpdate")
    public Map<SecretName, SecretValue> getSecretsToUpdate() {
        return secretsToUpdate;
    }

    @JsonProperty("removedSecrets")
    public Set<SecretName> getRemovedSecrets() {
        return removedSecrets;
    }

    @JsonProperty("removedAgentIds")
    public Set<AgentId> getRemovedAgentIds() {
        return removedAgentIds;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof PatchAgentRuntimePlatformNoNewAgentsServerSideEncryptionRequest
                        && equalTo((PatchAgentRuntimePlatformNoNewAgentsServerSideEncryptionRequest) other));
    }

    private boolean equalTo(PatchAgentRuntimePlatformNoNewAgentsServerSideEncryptionRequest other) {
        // Shortcut for the case where both sides have a cached, differing hash, which proves
        // inequality without walking the collections. If either hash is still 0, the full
        // comparison runs.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return secretsToUpdate.equals(other.secretsToUpdate)
                && removedSecrets.equals(other.removedSecrets)
                && removedAgentIds.equals(other.removedAgentIds);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        // Combines the field hashes as h = 31*h + field starting from 1, so equal fields give
        // equal hashes. Example: an empty map and two empty sets each hash to 0, so the result is
        // 29791. A result of exactly 0 is never cached and is recomputed on each call.
        if (memoizedHashCode == 0) {
            int hash = 1;
            hash = 31 * hash + secretsToUpdate.hashCode();
            hash = 31 * hash + removedSecrets.hashCode();
            hash = 31 * hash + removedAgentIds.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @DoNotLog
    public String toString() {
        // Includes the full contents of the map, secret values among them, which is why the method
        // carries the do-not-log marking.
        return "PatchAgentRuntimePlatformNoNewAgentsServerSideEncryptionRequest{" + "secretsToUpdate: "
                + secretsToUpdate + ", removedSecrets: " + removedSecrets + ", removedAgentIds: " + removedAgentIds
                + "}";
    }

    public static PatchAgentRuntimePlatformNoNewAgentsServerSideEncryptionRequest of(
            Map<SecretName, SecretValue> secretsToUpdate,
            Set<SecretName> removedSecrets,
            Set<AgentId> removedAgentIds) {
        // Goes through the builder, so the map is copied into a new LinkedHashMap. A null argument
        // is rejected by the setter's checkNotNull before the constructor runs.
        return builder()
                .secretsToUpdate(secretsToUpdate)
                .removedSecrets(removedSecrets)
                .removedAgentIds(removedAgentIds)
                .build();
    }

    private static void validateFields(
            Map<SecretName, SecretValue> secretsToUpdate,
            Set<SecretName> removedSecrets,
            Set<AgentId> removedAgentIds) {
        // Collects all missing names before throwing, so one exception lists them all. Example:
        // null secretsToUpdate and removedAgentIds give [secretsToUpdate, removedAgentIds].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, secretsToUpdate, "secretsToUpdate");
        missingFields = addFieldIfMissing(missingFields, removedSecrets, "removedSecrets");
        missingFields = addFieldIfMissing(missingFields, removedAgentIds, "removedAgentIds");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * The list is allocated on the first null only, with room for the three fields this type
     * checks.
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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Starts empty, so a request built without touching this field has an empty map.
         */
        private Map<SecretName, SecretValue> secretsToUpdate = new LinkedHashMap<>();

        private Set<SecretName> removedSecrets = ConjureCollections.newSet();

        private Set<AgentId> removedAgentIds = ConjureCollections.newSet();

        /**
         * Single-use guard: build sets it, and checkNotBuilt rejects any later setter or build
         * call.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Overwrites all three fields with fresh collections taken from other, so this builder's
         * earlier values are lost.
         */
        public Builder from(PatchAgentRuntimePlatformNoNewAgentsServerSideEncryptionRequest other) {
            checkNotBuilt();
            secretsToUpdate(other.getSecretsToUpdate());
            removedSecrets(other.getRemovedSecrets());
            removedAgentIds(other.getRemovedAgentIds());
            return this;
        }

        /**
         * Nulls.SKIP keeps the existing value when the JSON holds null, so deserialization never
         * trips the null check.
         */
        @JsonSetter(
                value = "secretsToUpdate",
                nulls = Nulls.SKIP)
        public Builder secretsToUpdate(@Nonnull Map<SecretName, SecretValue> secretsToUpdate) {
            checkNotBuilt();
            this.secretsToUpdate = new LinkedHashMap<>(
                    Preconditions.checkNotNull(secretsToUpdate, "secretsToUpdate cannot be null"));
            return this;
        }

        /**
         * Adds entries to the map already held. When a key is already present, the new value
         * replaces the old one.
         */
        public Builder putAllSecretsToUpdate(@Nonnull Map<SecretName, SecretValue> secretsToUpdate) {
            checkNotBuilt();
            this.secretsToUpdate.putAll(Preconditions.checkNotNull(secretsToUpdate, "secretsToUpdate cannot be null"));
            return this;
        }

        /**
         * Puts one entry, replacing any value already stored under that key. No null check is
         * done.
         */
        public Builder secretsToUpdate(SecretName key, SecretValue value) {
            checkNotBuilt();
            this.secretsToUpdate.put(key, value);
            return this;
        }

        @JsonSetter(
                value = "removedSecrets",
                nulls = Nulls.SKIP)
        public Builder removedSecrets(@Nonnull Iterable<SecretName> removedSecrets) {
            checkNotBuilt();
            this.removedSecrets =
                    ConjureCollections.newSet(Preconditions.checkNotNull(removedSecrets, "removedSecrets cannot be null"));
            return this;
        }

        /**
         * Appends to the current set. Duplicates collapse by Set rules.
         */
        public Builder addAllRemovedSecrets(@Nonnull Iterable<SecretName> removedSecrets) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.removedSecrets, Preconditions.checkNotNull(removedSecrets, "removedSecrets cannot be null"));
            return this;
        }

        /**
         * Adds one name with no null check. Adding a name already present does nothing.
         */
        public Builder removedSecrets(SecretName removedSecrets) {
            checkNotBuilt();
            this.removedSecrets.add(removedSecrets);
            return this;
        }

        @JsonSetter(
                value = "removedAgentIds",
                nulls = Nulls.SKIP)
        public Builder removedAgentIds(@Nonnull Iterable<? extends AgentId> removedAgentIds) {
            checkNotBuilt();
            this.removedAgentIds = ConjureCollections.newSet(
                    Preconditions.checkNotNull(removedAgentIds, "removedAgentIds cannot be null"));
            return this;
        }

        /**
         * Appends any Iterable of AgentId or its subtypes to the current set instead of replacing
         * it.
         */
        public Builder addAllRemovedAgentIds(@Nonnull Iterable<? extends AgentId> removedAgentIds) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.removedAgentIds, Preconditions.checkNotNull(removedAgentIds, "removedAgentIds cannot be null"));
            return this;
        }

        /**
         * Adds one id. An equal id already in the set leaves it unchanged.
         */
        public Builder removedAgentIds(AgentId removedAgentIds) {
            checkNotBuilt();
            this.removedAgentIds.add(removedAgentIds);
            return this;
        }

        @CheckReturnValue
        public PatchAgentRuntimePlatformNoNewAgentsServerSideEncryptionRequest build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new PatchAgentRuntimePlatformNoNewAgentsServerSideEncryptionRequest(
                    secretsToUpdate, removedSecrets, removedAgentIds);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
