/*
 * Carries the settings for moving a source onto the cloud runtime: secrets to set, secret names to
 * drop, egress policy ids, and an optional cloud identity and OIDC runtime. Instances come only
 * from Builder, filled by hand or by Jackson, which the class annotation points at Builder's JSON
 * setters. Builder gathers values in mutable collections. build() locks the builder and passes the
 * values to the private constructor, which checks for nulls and wraps the collections in read-only
 * views. Equality compares all five fields, and the hash is computed once and cached.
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
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.cloudidentities.api.CloudIdentityRid;
import com.palantir.magritte.network.egress.api.NetworkEgressPolicyId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Request to change an On Prem Proxy source to the Cloud Runtime Platform.
 */
@JsonDeserialize(builder = ChangeOnPremProxyToCloudRuntimePlatformRequest.Builder.class)
@DoNotLog
public final class ChangeOnPremProxyToCloudRuntimePlatformRequest {
    /**
     * Maps each secret name to its new value, in the insertion order of the builder's
     * LinkedHashMap.
     */
    private final Map<SecretName, com.palantir.foundry.credential.api.SecretValue> secretsToUpdate;

    private final Set<SecretName> removedSecrets;

    private final Set<NetworkEgressPolicyId> networkEgresses;

    private final Optional<CloudIdentityRid> cloudIdentity;

    private final Optional<OidcRuntimeRequest> oidcRuntime;

    private ChangeOnPremProxyToCloudRuntimePlatformRequest(
            Map<SecretName, com.palantir.foundry.credential.api.SecretValue> secretsToUpdate,
            Set<SecretName> removedSecrets,
            Set<NetworkEgressPolicyId> networkEgresses,
            Optional<CloudIdentityRid> cloudIdentity,
            Optional<OidcRuntimeRequest> oidcRuntime) {
        // Runs before any field is assigned, so null arguments fail with one list of all the null
        // names rather than a NullPointerException from the wrappers below.
        validateFields(secretsToUpdate, removedSecrets, networkEgresses, cloudIdentity, oidcRuntime);
        // The unmodifiable wrappers are views over the builder's collections, not copies; they
        // stay fixed only because the builder refuses further changes once build() has run.
        this.secretsToUpdate = Collections.unmodifiableMap(secretsToUpdate);
        this.removedSecrets = Collections.unmodifiableSet(removedSecrets);
        this.networkEgresses = Collections.unmodifiableSet(networkEgresses);
        this.cloudIdentity = cloudIdentity;
        this.oidcRuntime = oidcRuntime;
    }

    /**
     * Secrets to be updated.
     */
    @JsonProperty("secretsToUpdate")
    public Map<SecretName, com.palantir.foundry.credential.api.SecretValue> getSecretsToUpdate() {
        return secretsToUpdate;
    }

    /**
     * Set of secret names to be removed from the source
     */
    @JsonProperty("removedSecrets")
    public Set<SecretName> getRemovedSecrets() {
        return removedSecrets;
    }

    /**
     * Updated NetworkEgressPolicyIds for the source.
     */
    @JsonProperty("networkEgresses")
    public Set<NetworkEgressPolicyId> getNetworkEgresses() {
        return networkEgresses;
    }

    /**
     * Cloud client identity to be used for the source
     */
    @JsonProperty("cloudIdentity")
    public Optional<CloudIdentityRid> getCloudIdentity() {
        return cloudIdentity;
    }

    /**
     * OIDC runtime configuration for the source
     */
    @JsonProperty("oidcRuntime")
    public Optional<OidcRuntimeRequest> getOidcRuntime() {
        return oidcRuntime;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof ChangeOnPremProxyToCloudRuntimePlatformRequest
                && equalTo((ChangeOnPremProxyToCloudRuntimePlatformRequest) other));
    }

    private boolean equalTo(ChangeOnPremProxyToCloudRuntimePlatformRequest other) {
        // When both hashes are already cached and differ, the objects cannot be equal, so the
        // field comparisons are skipped; a cached value of 0 means not yet computed and disables
        // this shortcut.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return secretsToUpdate.equals(other.secretsToUpdate)
                && removedSecrets.equals(other.removedSecrets)
                && networkEgresses.equals(other.networkEgresses)
                && cloudIdentity.equals(other.cloudIdentity)
                && oidcRuntime.equals(other.oidcRuntime);
    }

    /**
     * Cached hash, 0 until hashCode() first runs; it is not final because it is filled in lazily
     * after construction.
     */
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        // Zero marks "not computed", so a state whose real hash is 0 is recomputed on every call.
        // With all fields empty, each component hashes to 0 and h ends as 31^5 = 28629151, which
        // is then cached.
        if (result == 0) {
            int h = 1;
            h = 31 * h + secretsToUpdate.hashCode();
            h = 31 * h + removedSecrets.hashCode();
            h = 31 * h + networkEgresses.hashCode();
            h = 31 * h + cloudIdentity.hashCode();
            h = 31 * h + oidcRuntime.hashCode();
            result = h;
            memoizedHashCode = h;
        }
        return result;
    }

    @Override
    @DoNotLog
    public String toString() {
        // Prints every field, including the secret values, so the result must not go to logs.
        return "ChangeOnPremProxyToCloudRuntimePlatformRequest{"
                + "secretsToUpdate: "
                + secretsToUpdate + ", removedSecrets: "
                + removedSecrets + ", networkEgresses: "
                + networkEgresses + ", cloudIdentity: "
                + cloudIdentity + ", oidcRuntime: "
                + oidcRuntime + "}";
    }

    private static void validateFields(
            Map<SecretName, com.palantir.foundry.credential.api.SecretValue> secretsToUpdate,
            Set<SecretName> removedSecrets,
            Set<NetworkEgressPolicyId> networkEgresses,
            Optional<CloudIdentityRid> cloudIdentity,
            Optional<OidcRuntimeRequest> oidcRuntime) {
        // The list is created only when the first null is found, so the all-present case allocates
        // nothing; each null field adds its JSON name, and one exception then reports all of them
        // together.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, secretsToUpdate, "secretsToUpdate");
        missingFields = addFieldIfMissing(missingFields, removedSecrets, "removedSecrets");
        missingFields = addFieldIfMissing(missingFields, networkEgresses, "networkEgresses");
        missingFields = addFieldIfMissing(missingFields, cloudIdentity, "cloudIdentity");
        missingFields = addFieldIfMissing(missingFields, oidcRuntime, "oidcRuntime");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when fieldValue is non-null; otherwise appends fieldName to prev, or
     * to a new list sized for the five checked fields when prev was null.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(5);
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
         * Defaults are empty collections and empty Optionals, so a field never set, or skipped as
         * a JSON null, builds as empty rather than failing validation.
         */
        private Map<SecretName, com.palantir.foundry.credential.api.SecretValue> secretsToUpdate = new LinkedHashMap<>();
        private Set<SecretName> removedSecrets = ConjureCollections.newSet();
        private Set<NetworkEgressPolicyId> networkEgresses = ConjureCollections.newSet();
        private Optional<CloudIdentityRid> cloudIdentity = Optional.empty();
        private Optional<OidcRuntimeRequest> oidcRuntime = Optional.empty();
        /**
         * Set by build(); afterwards every mutator and build() itself fail through
         * checkNotBuilt(), which keeps the collections handed to the built object from changing.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the public setters, so the map lands in a fresh LinkedHashMap instead of
         * the other object's read-only view, which lets later put and putAll calls succeed. Values
         * already set on this builder are replaced, not merged.
         */
        public Builder from(ChangeOnPremProxyToCloudRuntimePlatformRequest other) {
            checkNotBuilt();
            secretsToUpdate(other.getSecretsToUpdate());
            removedSecrets(other.getRemovedSecrets());
            networkEgresses(other.getNetworkEgresses());
            cloudIdentity(other.getCloudIdentity());
            oidcRuntime(other.getOidcRuntime());
            return this;
        }

        /**
         * With Nulls.SKIP a JSON null leaves the current map in place instead of reaching the null
         * check. This replaces the whole map, whereas putAllSecretsToUpdate merges into it.
         */
        @JsonSetter(
                value = "secretsToUpdate",
                nulls = Nulls.SKIP)
        public Builder secretsToUpdate(
                @Nonnull Map<SecretName, com.palantir.foundry.credential.api.SecretValue> secretsToUpdate) {
            checkNotBuilt();
            this.secretsToUpdate = new LinkedHashMap<>(
                    Preconditions.checkNotNull(secretsToUpdate, "secretsToUpdate cannot be null"));
            return this;
        }

        public Builder putAllSecretsToUpdate(
                @Nonnull Map<SecretName, com.palantir.foundry.credential.api.SecretValue> secretsToUpdate) {
            checkNotBuilt();
            // Merges into the existing map; for a key already present the incoming value wins.
            this.secretsToUpdate.putAll(
                    Preconditions.checkNotNull(secretsToUpdate, "secretsToUpdate cannot be null"));
            return this;
        }

        public Builder secretsToUpdate(SecretName key, com.palantir.foundry.credential.api.SecretValue value) {
            checkNotBuilt();
            // A repeated key overwrites the earlier value; neither key nor value is null-checked
            // here.
            this.secretsToUpdate.put(key, value);
            return this;
        }

        /**
         * Replaces the whole set, while the single-name overload and addAllRemovedSecrets add to
         * it; a name added twice is kept once.
         */
        @JsonSetter(
                value = "removedSecrets",
                nulls = Nulls.SKIP)
        public Builder removedSecrets(@Nonnull Iterable<SecretName> removedSecrets) {
            checkNotBuilt();
            this.removedSecrets =
                    ConjureCollections.newSet(Preconditions.checkNotNull(removedSecrets, "removedSecrets cannot be null"));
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
            this.removedSecrets.add(removedSecrets);
            return this;
        }

        @JsonSetter(
                value = "networkEgresses",
                nulls = Nulls.SKIP)
        public Builder networkEgresses(@Nonnull Iterable<NetworkEgressPolicyId> networkEgresses) {
            checkNotBuilt();
            this.networkEgresses = ConjureCollections.newSet(
                    Preconditions.checkNotNull(networkEgresses, "networkEgresses cannot be null"));
            return this;
        }

        public Builder addAllNetworkEgresses(@Nonnull Iterable<NetworkEgressPolicyId> networkEgresses) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.networkEgresses, Preconditions.checkNotNull(networkEgresses, "networkEgresses cannot be null"));
            return this;
        }

        public Builder networkEgresses(NetworkEgressPolicyId networkEgresses) {
            checkNotBuilt();
            this.networkEgresses.add(networkEgresses);
            return this;
        }

        /**
         * Takes the Optional as given, so passing Optional.empty() clears an identity set earlier;
         * the CloudIdentityRid overload wraps a non-null value instead.
         */
        @JsonSetter(
                value = "cloudIdentity",
                nulls = Nulls.SKIP)
        public Builder cloudIdentity(@Nonnull Optional<CloudIdentityRid> cloudIdentity) {
            checkNotBuilt();
            this.cloudIdentity = Preconditions.checkNotNull(cloudIdentity, "cloudIdentity cannot be null");
            return this;
        }

        public Builder cloudIdentity(@Nonnull CloudIdentityRid cloudIdentity) {
            checkNotBuilt();
            this.cloudIdentity = Optional.of(Preconditions.checkNotNull(cloudIdentity, "cloudIdentity cannot be null"));
            return this;
        }

        @JsonSetter(
                value = "oidcRuntime",
                nulls = Nulls.SKIP)
        public Builder oidcRuntime(@Nonnull Optional<OidcRuntimeRequest> oidcRuntime) {
            checkNotBuilt();
            this.oidcRuntime = Preconditions.checkNotNull(oidcRuntime, "oidcRuntime cannot be null");
            return this;
        }

        public Builder oidcRuntime(@Nonnull OidcRuntimeRequest oidcRuntime) {
            checkNotBuilt();
            this.oidcRuntime =
                    Optional.of(Preconditions.checkNotNull(oidcRuntime, "oidcRuntime cannot be null"));
            return this;
        }

        @CheckReturnValue
        public ChangeOnPremProxyToCloudRuntimePlatformRequest build() {
            checkNotBuilt();
            // The flag is set before the constructor runs, so a build that fails validation still
            // locks this builder, and a retry needs a fresh builder.
            _buildInvoked = true;
            return new ChangeOnPremProxyToCloudRuntimePlatformRequest(
                    secretsToUpdate, removedSecrets, networkEgresses, cloudIdentity, oidcRuntime);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }

}
