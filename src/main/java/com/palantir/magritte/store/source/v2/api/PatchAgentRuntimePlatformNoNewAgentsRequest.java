/*
 * Holds an immutable patch request with three parts: a map from AgentId to EncryptedCredential
 * entries to update, a set of SecretName values to remove, and a set of AgentId values to remove.
 * Instances come from the nested Builder, either directly or through of, and Jackson also
 * deserializes through that builder and serializes through the three getters. Build runs
 * validateFields and then wraps the builder's collections in unmodifiable views. After that the
 * builder refuses any further change, so the views stay fixed. Equality and hashing cover all
 * three fields, and the hash is computed lazily and cached.
 */
package com.palantir.magritte.store.source.v2.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.foundry.credential.api.EncryptedCredential;
import com.palantir.foundry.credential.api.SecretName;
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
@JsonDeserialize(builder = PatchAgentRuntimePlatformNoNewAgentsRequest.Builder.class)
public final class PatchAgentRuntimePlatformNoNewAgentsRequest {
    /**
     * Wraps the builder's LinkedHashMap, so iteration and the serialized form keep the order in
     * which keys were first put.
     */
    private final Map<AgentId, EncryptedCredential> secretsToUpdate;

    private final Set<SecretName> removedSecrets;

    private final Set<AgentId> removedAgentIds;

    /**
     * Zero means the hash has not been computed yet. The first hashCode call sets it and nothing
     * resets it, which holds because the fields cannot change.
     */
    private int memoizedHashCode;

    private PatchAgentRuntimePlatformNoNewAgentsRequest(
            Map<AgentId, EncryptedCredential> secretsToUpdate,
            Set<SecretName> removedSecrets,
            Set<AgentId> removedAgentIds) {
        // Runs before any field is assigned, so a null argument fails here with every missing
        // field named at once, not with a NullPointerException from the wrap calls below.
        validateFields(secretsToUpdate, removedSecrets, removedAgentIds);
        // These are views, not copies. They stay constant only because the builder that owns the
        // backing collections rejects every mutation after build.
        this.secretsToUpdate = Collections.unmodifiableMap(secretsToUpdate);
        this.removedSecrets = Collections.unmodifiableSet(removedSecrets);
        this.removedAgentIds = Collections.unmodifiableSet(removedAgentIds);
    }

    @JsonProperty("secretsToUpdate")
    public Map<AgentId, EncryptedCredential> getSecretsToUpdate() {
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
                || (other instanceof PatchAgentRuntimePlatformNoNewAgentsRequest
                        && equalTo((PatchAgentRuntimePlatformNoNewAgentsRequest) other));
    }

    private boolean equalTo(PatchAgentRuntimePlatformNoNewAgentsRequest other) {
        // Both objects have already cached a hash and the hashes differ, so they cannot be equal
        // and the collection comparisons are skipped. A zero on either side means not cached yet,
        // and the check falls through.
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
        // A real hash of 0 looks the same as not cached, so such an instance recomputes on every
        // call. Example: with all three collections empty, each hash is 0, giving
        // ((1*31+0)*31+0)*31+0 = 29791.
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
        // Prints every entry of all three fields, credential values included, so the string falls
        // under the same do-not-log marking as the type.
        return "PatchAgentRuntimePlatformNoNewAgentsRequest{" + "secretsToUpdate: " + secretsToUpdate
                + ", removedSecrets: " + removedSecrets + ", removedAgentIds: " + removedAgentIds + "}";
    }

    public static PatchAgentRuntimePlatformNoNewAgentsRequest of(
            Map<AgentId, EncryptedCredential> secretsToUpdate,
            Set<SecretName> removedSecrets,
            Set<AgentId> removedAgentIds) {
        // A null argument fails in the matching builder setter's null check before validateFields
        // is reached. The map is copied into a new LinkedHashMap, so later changes to the caller's
        // map do not reach the request.
        return builder()
                .secretsToUpdate(secretsToUpdate)
                .removedSecrets(removedSecrets)
                .removedAgentIds(removedAgentIds)
                .build();
    }

    private static void validateFields(
            Map<AgentId, EncryptedCredential> secretsToUpdate,
            Set<SecretName> removedSecrets,
            Set<AgentId> removedAgentIds) {
        // The list is created only when something is missing, so the usual case allocates nothing.
        // Example: if only removedSecrets were null, the exception would carry missingFields =
        // [removedSecrets].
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
     * Returns prev unchanged when the value is present. Otherwise it appends the name, creating a
     * list sized for this type's three fields on first use.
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
         * Defaults are empty collections, so a builder that never sets a field, or JSON that omits
         * it, gives an empty field rather than a missing one.
         */
        private Map<AgentId, EncryptedCredential> secretsToUpdate = new LinkedHashMap<>();

        private Set<SecretName> removedSecrets = ConjureCollections.newSet();

        private Set<AgentId> removedAgentIds = ConjureCollections.newSet();

        /**
         * Set to true by build. checkNotBuilt tests it first in every mutator and in build itself,
         * which makes the builder single use.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Replaces rather than merges: each of the three setters swaps in a fresh collection from
         * other and discards anything already set on this builder.
         */
        public Builder from(PatchAgentRuntimePlatformNoNewAgentsRequest other) {
            checkNotBuilt();
            secretsToUpdate(other.getSecretsToUpdate());
            removedSecrets(other.getRemovedSecrets());
            removedAgentIds(other.getRemovedAgentIds());
            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null leaves the current value, the empty default, in place
         * instead of reaching the null check.
         */
        @JsonSetter(
                value = "secretsToUpdate",
                nulls = Nulls.SKIP)
        public Builder secretsToUpdate(@Nonnull Map<AgentId, EncryptedCredential> secretsToUpdate) {
            checkNotBuilt();
            this.secretsToUpdate = new LinkedHashMap<>(
                    Preconditions.checkNotNull(secretsToUpdate, "secretsToUpdate cannot be null"));
            return this;
        }

        /**
         * Merges into the current map. On a duplicate key, the incoming value overwrites the
         * existing one.
         */
        public Builder putAllSecretsToUpdate(@Nonnull Map<AgentId, EncryptedCredential> secretsToUpdate) {
            checkNotBuilt();
            this.secretsToUpdate.putAll(Preconditions.checkNotNull(secretsToUpdate, "secretsToUpdate cannot be null"));
            return this;
        }

        /**
         * Adds or overwrites one entry. Neither key nor value is checked for null here.
         */
        public Builder secretsToUpdate(AgentId key, EncryptedCredential value) {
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
         * Adds to the existing set instead of replacing it. Elements already present are kept
         * once, as in any Set.
         */
        public Builder addAllRemovedSecrets(@Nonnull Iterable<SecretName> removedSecrets) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.removedSecrets, Preconditions.checkNotNull(removedSecrets, "removedSecrets cannot be null"));
            return this;
        }

        /**
         * Adds one element without a null check. A repeated name leaves the set unchanged.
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

        public Builder addAllRemovedAgentIds(@Nonnull Iterable<? extends AgentId> removedAgentIds) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.removedAgentIds, Preconditions.checkNotNull(removedAgentIds, "removedAgentIds cannot be null"));
            return this;
        }

        public Builder removedAgentIds(AgentId removedAgentIds) {
            checkNotBuilt();
            this.removedAgentIds.add(removedAgentIds);
            return this;
        }

        @CheckReturnValue
        public PatchAgentRuntimePlatformNoNewAgentsRequest build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new PatchAgentRuntimePlatformNoNewAgentsRequest(
                    secretsToUpdate, removedSecrets, removedAgentIds);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
