/*
 * Holds one immutable patch request made of secrets to write, secret names to remove and an
 * optional replacement set of agent ids. Instances come only from the nested single-use Builder,
 * which Jackson also uses to deserialize. The builder's setters copy or wrap their input into the
 * builder's own fields, and build() passes those fields to the private constructor. The
 * constructor checks for nulls and stores read-only views of the two collections. Because every
 * builder mutator rejects calls after build(), the collections behind those views cannot change
 * through the builder once the request exists.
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
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(builder = PatchOnPremProxyRuntimePlatformRequest.Builder.class)
public final class PatchOnPremProxyRuntimePlatformRequest {
    /**
     * Read-only view of the builder's map, where each key maps to the value that secret should
     * get.
     */
    private final Map<SecretName, SecretValue> secretsToUpdate;

    private final Set<SecretName> removedSecrets;

    /**
     * Empty when no agent id set was supplied; a present but empty set is a different value and is
     * not equal to empty.
     */
    private final Optional<Set<AgentId>> updatedAgentIds;

    /**
     * Cached hash where 0 means not yet computed, so a real hash of 0 is recomputed on every call;
     * concurrent callers can only recompute the same value because the fields never change.
     */
    private int memoizedHashCode;

    private PatchOnPremProxyRuntimePlatformRequest(
            Map<SecretName, SecretValue> secretsToUpdate,
            Set<SecretName> removedSecrets,
            Optional<Set<AgentId>> updatedAgentIds) {
        // Runs before the wrapping below, so a null argument fails with the list of missing field
        // names instead of a NullPointerException from Collections.unmodifiableMap or
        // unmodifiableSet.
        validateFields(secretsToUpdate, removedSecrets, updatedAgentIds);
        this.secretsToUpdate = Collections.unmodifiableMap(secretsToUpdate);
        this.removedSecrets = Collections.unmodifiableSet(removedSecrets);
        this.updatedAgentIds = updatedAgentIds;
    }

    @JsonProperty(value = "secretsToUpdate")
    public Map<SecretName, SecretValue> getSecretsToUpdate() {
        return secretsToUpdate;
    }

    @JsonProperty(value = "removedSecrets")
    public Set<SecretName> getRemovedSecrets() {
        return removedSecrets;
    }

    @JsonProperty(value = "updatedAgentIds")
    public Optional<Set<AgentId>> getUpdatedAgentIds() {
        return updatedAgentIds;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof PatchOnPremProxyRuntimePlatformRequest
                        && equalTo((PatchOnPremProxyRuntimePlatformRequest) other));
    }

    private boolean equalTo(PatchOnPremProxyRuntimePlatformRequest other) {
        // Shortcut: if both hashes are already cached and differ, the objects cannot be equal; if
        // either is still 0, the field comparison decides.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return secretsToUpdate.equals(other.secretsToUpdate)
                && removedSecrets.equals(other.removedSecrets)
                && updatedAgentIds.equals(other.updatedAgentIds);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Combines field hashes a, b and c as 29791 + 961a + 31b + c, wrapping on int
            // overflow; for example a=1, b=2 and c=3 give 29791+961+62+3 = 30817.
            int h = 1;
            h = 31 * h + secretsToUpdate.hashCode();
            h = 31 * h + removedSecrets.hashCode();
            h = 31 * h + updatedAgentIds.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @DoNotLog
    public String toString() {
        // Prints every field, secret values included, and the DoNotLog on the type and on this
        // method marks that output as unfit for logs.
        return "PatchOnPremProxyRuntimePlatformRequest{"
                + "secretsToUpdate: "
                + secretsToUpdate
                + ", "
                + "removedSecrets: "
                + removedSecrets
                + ", "
                + "updatedAgentIds: "
                + updatedAgentIds
                + "}";
    }

    /**
     * Wraps the agent ids in Optional.of, so a null set throws NullPointerException there, and
     * this factory can never produce an empty updatedAgentIds.
     */
    public static PatchOnPremProxyRuntimePlatformRequest of(
            Map<SecretName, SecretValue> secretsToUpdate,
            Set<SecretName> removedSecrets,
            Set<AgentId> updatedAgentIds) {
        return builder()
                .secretsToUpdate(secretsToUpdate)
                .removedSecrets(removedSecrets)
                .updatedAgentIds(Optional.of(updatedAgentIds))
                .build();
    }

    @SuppressWarnings("ImmutablesValidation")
    private static void validateFields(
            Map<SecretName, SecretValue> secretsToUpdate,
            Set<SecretName> removedSecrets,
            Optional<Set<AgentId>> updatedAgentIds) {
        // The list stays null until the first missing field, so nothing is allocated when all
        // fields are present; with removedSecrets and updatedAgentIds null, the exception carries
        // [removedSecrets, updatedAgentIds].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, secretsToUpdate, "secretsToUpdate");
        missingFields = addFieldIfMissing(missingFields, removedSecrets, "removedSecrets");
        missingFields = addFieldIfMissing(missingFields, updatedAgentIds, "updatedAgentIds");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Appends fieldName only when fieldValue is null, creating the list on first use, and returns
     * the possibly new list for the caller to pass on to the next check.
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
         * Defaults are non-null empties, so a builder with no setter calls builds a request with
         * no secrets, no removals and no agent ids.
         */
        private Map<SecretName, SecretValue> secretsToUpdate = new LinkedHashMap<>();

        private Set<SecretName> removedSecrets = ConjureCollections.newSet();

        private Optional<Set<AgentId>> updatedAgentIds = Optional.empty();

        /**
         * Set by build(); once true, every mutator and build itself fail in checkNotBuilt.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Goes through the regular setters, so the map is copied into a new LinkedHashMap and the
         * other fields follow their setters' rules; values already on this builder are replaced,
         * not merged.
         */
        public PatchOnPremProxyRuntimePlatformRequest.Builder from(PatchOnPremProxyRuntimePlatformRequest other) {
            checkNotBuilt();
            secretsToUpdate(other.getSecretsToUpdate());
            removedSecrets(other.getRemovedSecrets());
            updatedAgentIds(other.getUpdatedAgentIds());
            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null leaves the current value (the empty default) in place
         * instead of calling this with null; any non-null map replaces all earlier entries.
         */
        @JsonSetter(
                value = "secretsToUpdate",
                nulls = Nulls.SKIP)
        public PatchOnPremProxyRuntimePlatformRequest.Builder secretsToUpdate(
                @Nonnull Map<SecretName, SecretValue> secretsToUpdate) {
            checkNotBuilt();
            this.secretsToUpdate = new LinkedHashMap<>(
                    Preconditions.checkNotNull(secretsToUpdate, "secretsToUpdate cannot be null"));
            return this;
        }

        /**
         * Merges into the current map, and for a key already present the incoming value wins.
         */
        public PatchOnPremProxyRuntimePlatformRequest.Builder putAllSecretsToUpdate(
                @Nonnull Map<SecretName, SecretValue> secretsToUpdate) {
            checkNotBuilt();
            this.secretsToUpdate.putAll(Preconditions.checkNotNull(secretsToUpdate, "secretsToUpdate cannot be null"));
            return this;
        }

        /**
         * Adds one entry, replacing the value of an existing key.
         */
        public PatchOnPremProxyRuntimePlatformRequest.Builder secretsToUpdate(SecretName key, SecretValue value) {
            checkNotBuilt();
            this.secretsToUpdate.put(key, value);
            return this;
        }

        @JsonSetter(
                value = "removedSecrets",
                nulls = Nulls.SKIP)
        public PatchOnPremProxyRuntimePlatformRequest.Builder removedSecrets(
                @Nonnull Iterable<SecretName> removedSecrets) {
            // Replaces the whole set with one built by ConjureCollections.newSet from the
            // iterable; a JSON null is skipped as for secretsToUpdate.
            checkNotBuilt();
            this.removedSecrets =
                    ConjureCollections.newSet(Preconditions.checkNotNull(removedSecrets, "removedSecrets cannot be null"));
            return this;
        }

        public PatchOnPremProxyRuntimePlatformRequest.Builder addAllRemovedSecrets(
                @Nonnull Iterable<SecretName> removedSecrets) {
            // Adds to the existing set, so names already present stay once.
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.removedSecrets, Preconditions.checkNotNull(removedSecrets, "removedSecrets cannot be null"));
            return this;
        }

        public PatchOnPremProxyRuntimePlatformRequest.Builder removedSecrets(SecretName removedSecrets) {
            checkNotBuilt();
            this.removedSecrets.add(removedSecrets);
            return this;
        }

        @JsonSetter(
                value = "updatedAgentIds",
                nulls = Nulls.SKIP)
        public PatchOnPremProxyRuntimePlatformRequest.Builder updatedAgentIds(
                @Nonnull Optional<? extends Set<AgentId>> updatedAgentIds) {
            checkNotBuilt();
            // map(Function.identity()) turns Optional<? extends Set<AgentId>> into
            // Optional<Set<AgentId>> without an unchecked cast; an empty Optional stays empty and
            // clears a value set earlier.
            this.updatedAgentIds =
                    Preconditions.checkNotNull(updatedAgentIds, "updatedAgentIds cannot be null").map(Function.identity());
            return this;
        }

        public PatchOnPremProxyRuntimePlatformRequest.Builder updatedAgentIds(@Nonnull Set<AgentId> updatedAgentIds) {
            checkNotBuilt();
            // Keeps the set as given inside a present Optional, and an empty set still counts as
            // present.
            this.updatedAgentIds =
                    Optional.of(Preconditions.checkNotNull(updatedAgentIds, "updatedAgentIds cannot be null"));
            return this;
        }

        @CheckReturnValue
        public PatchOnPremProxyRuntimePlatformRequest build() {
            checkNotBuilt();
            // The flag is set before construction, so if validation throws, the builder is still
            // spent and cannot be retried.
            _buildInvoked = true;
            return new PatchOnPremProxyRuntimePlatformRequest(secretsToUpdate, removedSecrets, updatedAgentIds);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
