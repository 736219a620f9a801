/*
 * Holds an immutable update request carrying an optional credential, a set of secret names to
 * remove, an optional set of agent ids and an optional Proxy. Code or Jackson fills the nested
 * Builder, whose build() can run once and passes the values to a private constructor that rejects
 * any null field. Getters marked with @JsonProperty drive serialization, while deserialization
 * goes through the builder's @JsonSetter methods. Equality covers all four fields and reuses a
 * lazily cached hash code.
 */
package com.palantir.magritte.store.source.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.foundry.credential.api.Credential;
import com.palantir.foundry.credential.api.SecretName;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.multiple.api.AgentId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Requests of this type are not logged.
 */
@DoNotLog
@JsonDeserialize(builder = UpdateOnPremProxyRuntimePlatformRequest.Builder.class)
@SuppressWarnings("checkstyle:all")
public final class UpdateOnPremProxyRuntimePlatformRequest {
    private final Optional<Credential> credentialsToUpdate;

    private final Set<SecretName> removedSecrets;

    /**
     * The Optional lets an absent agent id set be told apart from a present empty one.
     */
    private final Optional<Set<AgentId>> agentIds;

    private final Optional<Proxy> proxy;

    /**
     * 0 marks the hash as not yet computed, so a real hash of 0 is recomputed every time.
     */
    private int memoizedHashCode;

    private UpdateOnPremProxyRuntimePlatformRequest(
            Optional<Credential> credentialsToUpdate,
            Set<SecretName> removedSecrets,
            Optional<Set<AgentId>> agentIds,
            Optional<Proxy> proxy) {
        // Runs before assignment, so no partly built instance exists when a field is null.
        validateFields(credentialsToUpdate, removedSecrets, agentIds, proxy);
        this.credentialsToUpdate = credentialsToUpdate;
        // A read-only view over the builder's set, not a copy; the builder cannot modify it later
        // since its mutators fail after build().
        this.removedSecrets = Collections.unmodifiableSet(removedSecrets);
        this.agentIds = agentIds;
        this.proxy = proxy;
    }

    @JsonProperty("credentialsToUpdate")
    public Optional<Credential> getCredentialsToUpdate() {
        return credentialsToUpdate;
    }

    @JsonProperty("removedSecrets")
    public Set<SecretName> getRemovedSecrets() {
        return removedSecrets;
    }

    @JsonProperty("agentIds")
    public Optional<Set<AgentId>> getAgentIds() {
        return agentIds;
    }

    @JsonProperty("proxy")
    public Optional<Proxy> getProxy() {
        return proxy;
    }

    @java.lang.Override
    public boolean equals(@Nullable java.lang.Object other) {
        // A null argument fails instanceof, so no explicit null check is needed.
        return this == other
                || (other instanceof UpdateOnPremProxyRuntimePlatformRequest
                        && equalTo((UpdateOnPremProxyRuntimePlatformRequest) other));
    }

    private boolean equalTo(UpdateOnPremProxyRuntimePlatformRequest other) {
        // Two cached, differing hashes prove inequality without comparing fields; an uncached side
        // (0) falls through to the full comparison.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return credentialsToUpdate.equals(other.credentialsToUpdate)
                && removedSecrets.equals(other.removedSecrets)
                && agentIds.equals(other.agentIds)
                && proxy.equals(other.proxy);
    }

    /**
     * 31-based hash over the four fields in order. With all defaults each field hashes to 0, so
     * result steps 1, 31, 961, 29791, 923521.
     */
    @java.lang.Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = 1;
            result = 31 * result + credentialsToUpdate.hashCode();
            result = 31 * result + removedSecrets.hashCode();
            result = 31 * result + agentIds.hashCode();
            result = 31 * result + proxy.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    /**
     * Prints the credential and every other field, and carries the do-not-log marker.
     */
    @DoNotLog
    @java.lang.Override
    public String toString() {
        return "UpdateOnPremProxyRuntimePlatformRequest{" + "credentialsToUpdate: "
                + credentialsToUpdate + ", removedSecrets: "
                + removedSecrets + ", agentIds: "
                + agentIds + ", proxy: "
                + proxy + "}";
    }

    /**
     * Reports all null arguments together in one SafeIllegalArgumentException rather than stopping
     * at the first.
     */
    private static void validateFields(
            Optional<Credential> credentialsToUpdate,
            Set<SecretName> removedSecrets,
            Optional<Set<AgentId>> agentIds,
            Optional<Proxy> proxy) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, credentialsToUpdate, "credentialsToUpdate");
        missingFields = addFieldIfMissing(missingFields, removedSecrets, "removedSecrets");
        missingFields = addFieldIfMissing(missingFields, agentIds, "agentIds");
        missingFields = addFieldIfMissing(missingFields, proxy, "proxy");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Creates the list, sized for four fields, only at the first null value and returns prev
     * untouched otherwise.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(4);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are dropped rather than causing a deserialization error.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Non-null defaults let build() succeed with no setters called: empty Optionals and an
         * empty set.
         */
        private Optional<Credential> credentialsToUpdate = Optional.empty();

        private Set<SecretName> removedSecrets = ConjureCollections.newSet();

        private Optional<Set<AgentId>> agentIds = Optional.empty();

        private Optional<Proxy> proxy = Optional.empty();

        /**
         * Becomes true in build(); afterwards checkNotBuilt makes every mutator and any second
         * build() fail.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Overwrites all four builder fields with those of other; the secret set is replaced
         * rather than merged.
         */
        public Builder from(UpdateOnPremProxyRuntimePlatformRequest other) {
            checkNotBuilt();
            credentialsToUpdate(other.getCredentialsToUpdate());
            removedSecrets(other.getRemovedSecrets());
            agentIds(other.getAgentIds());
            proxy(other.getProxy());
            return this;
        }

        /**
         * A JSON null is skipped and the empty default stays; a null from Java code fails
         * checkNotNull.
         */
        @JsonSetter(
                value = "credentialsToUpdate",
                nulls = Nulls.SKIP)
        public Builder credentialsToUpdate(@Nonnull Optional<Credential> credentialsToUpdate) {
            checkNotBuilt();
            this.credentialsToUpdate =
                    Preconditions.checkNotNull(credentialsToUpdate, "credentialsToUpdate cannot be null");
            return this;
        }

        public Builder credentialsToUpdate(@Nonnull Credential credentialsToUpdate) {
            checkNotBuilt();
            this.credentialsToUpdate =
                    Optional.of(Preconditions.checkNotNull(credentialsToUpdate, "credentialsToUpdate cannot be null"));
            return this;
        }

        @JsonSetter(
                value = "removedSecrets",
                nulls = Nulls.SKIP)
        public Builder removedSecrets(@Nonnull Iterable<SecretName> removedSecrets) {
            checkNotBuilt();
            // Discards earlier entries and builds a fresh set from the iterable.
            this.removedSecrets =
                    ConjureCollections.newSet(Preconditions.checkNotNull(removedSecrets, "removedSecrets cannot be null"));
            return this;
        }

        /**
         * Merges into the existing set; equal names collapse to one entry.
         */
        public Builder addAllRemovedSecrets(@Nonnull Iterable<SecretName> removedSecrets) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.removedSecrets, Preconditions.checkNotNull(removedSecrets, "removedSecrets cannot be null"));
            return this;
        }

        /**
         * Adds one name to the current set, keeping what is already there.
         */
        public Builder removedSecrets(SecretName removedSecrets) {
            checkNotBuilt();
            this.removedSecrets.add(removedSecrets);
            return this;
        }

        @JsonSetter(
                value = "agentIds",
                nulls = Nulls.SKIP)
        public Builder agentIds(@Nonnull Optional<? extends Set<AgentId>> agentIds) {
            checkNotBuilt();
            // map(Function.identity()) narrows the Optional's wildcard type to
            // Optional<Set<AgentId>>; the set inside is kept as given.
            this.agentIds = Preconditions.checkNotNull(agentIds, "agentIds cannot be null")
                    .map(Function.identity());
            return this;
        }

        /**
         * Wraps the set as given in Optional.of, so an empty set here means present and empty.
         */
        public Builder agentIds(@Nonnull Set<AgentId> agentIds) {
            checkNotBuilt();
            this.agentIds = Optional.of(Preconditions.checkNotNull(agentIds, "agentIds cannot be null"));
            return this;
        }

        /**
         * Explicit JSON null is skipped, keeping proxy empty.
         */
        @JsonSetter(
                value = "proxy",
                nulls = Nulls.SKIP)
        public Builder proxy(@Nonnull Optional<Proxy> proxy) {
            checkNotBuilt();
            this.proxy = Preconditions.checkNotNull(proxy, "proxy cannot be null");
            return this;
        }

        public Builder proxy(@Nonnull Proxy proxy) {
            checkNotBuilt();
            this.proxy = Optional.of(Preconditions.checkNotNull(proxy, "proxy cannot be null"));
            return this;
        }

        @CheckReturnValue
        public UpdateOnPremProxyRuntimePlatformRequest build() {
            // The check comes before the flag is set, so a second build() fails instead of
            // yielding another request.
            checkNotBuilt();
            // Set before construction, so a validation failure still leaves this builder unusable.
            _buildInvoked = true;
            return new UpdateOnPremProxyRuntimePlatformRequest(credentialsToUpdate, removedSecrets, agentIds, proxy);
        }

        /**
         * Central guard shared by build() and every mutator.
         */
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
