/*
 * Immutable request carrying a patch for a cloud runtime platform: secret values to set, secret
 * names to remove, and optional replacements for network egress policies, cloud identity and OIDC
 * runtime. Values come from caller code or from Jackson into the nested Builder, whose setters
 * null-check their arguments and copy collections. build() then hands the builder's own
 * collections to the private constructor, which validates them and wraps the map and set in
 * unmodifiable views. Once build() has run, every builder method throws, so those wrapped
 * collections can no longer be changed through the builder. Equality and hashing cover all five
 * fields, and the hash is cached after first use.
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
import com.palantir.magritte.network.egress.api.NetworkEgressPolicyId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

@DoNotLog
@JsonDeserialize(builder = PatchCloudRuntimePlatformRequest.Builder.class)
public final class PatchCloudRuntimePlatformRequest {
    /**
     * Secrets to set, keyed by name. This is an unmodifiable view over the builder's
     * LinkedHashMap, so iteration follows insertion order.
     */
    private final Map<SecretName, com.palantir.foundry.credential.api.SecretValue> secretsToUpdate;

    /**
     * Secret names to delete, held as an unmodifiable view over the builder's set.
     */
    private final Set<SecretName> removedSecrets;

    /**
     * Empty when the request carries no egress set. A present but empty set is a different value,
     * and equals tells the two apart.
     */
    private final Optional<Set<NetworkEgressPolicyId>> updatedNetworkEgresses;

    private final Optional<PatchCloudIdentityRequest> patchCloudIdentity;

    private final Optional<PatchOidcRuntimeRequest> patchOidcRuntime;

    /**
     * Cached hash, where 0 means not yet computed. A request whose real hash is 0 recomputes it on
     * every call and gets the same result each time.
     */
    private int memoizedHashCode;

    private PatchCloudRuntimePlatformRequest(
            Map<SecretName, com.palantir.foundry.credential.api.SecretValue> secretsToUpdate,
            Set<SecretName> removedSecrets,
            Optional<Set<NetworkEgressPolicyId>> updatedNetworkEgresses,
            Optional<PatchCloudIdentityRequest> patchCloudIdentity,
            Optional<PatchOidcRuntimeRequest> patchOidcRuntime) {
        // Validation runs before wrapping, so a null collection fails here with its field name
        // listed, instead of a NullPointerException from Collections.unmodifiableMap.
        validateFields(secretsToUpdate, removedSecrets, updatedNetworkEgresses, patchCloudIdentity, patchOidcRuntime);
        // Wraps without copying, so the built object shares the builder's map. The map stays fixed
        // only because the builder refuses calls after build().
        this.secretsToUpdate = Collections.unmodifiableMap(secretsToUpdate);
        this.removedSecrets = Collections.unmodifiableSet(removedSecrets);
        this.updatedNetworkEgresses = updatedNetworkEgresses;
        this.patchCloudIdentity = patchCloudIdentity;
        this.patchOidcRuntime = patchOidcRuntime;
    }

    @JsonProperty("secretsToUpdate")
    public Map<SecretName, com.palantir.foundry.credential.api.SecretValue> getSecretsToUpdate() {
        return secretsToUpdate;
    }

    @JsonProperty("removedSecrets")
    public Set<SecretName> getRemovedSecrets() {
        return removedSecrets;
    }

    @JsonProperty("updatedNetworkEgresses")
    public Optional<Set<NetworkEgressPolicyId>> getUpdatedNetworkEgresses() {
        return updatedNetworkEgresses;
    }

    @JsonProperty("patchCloudIdentity")
    public Optional<PatchCloudIdentityRequest> getPatchCloudIdentity() {
        return patchCloudIdentity;
    }

    @JsonProperty("patchOidcRuntime")
    public Optional<PatchOidcRuntimeRequest> getPatchOidcRuntime() {
        return patchOidcRuntime;
    }

    @java.lang.Override
    @SuppressWarnings("checkstyle:CyclomaticComplexity")
    public boolean equals(@javax.annotation.Nullable Object other) {
        return this == other
                || (other instanceof PatchCloudRuntimePlatformRequest
                        && equalTo((PatchCloudRuntimePlatformRequest) other));
    }

    @SuppressWarnings("checkstyle:CyclomaticComplexity")
    private boolean equalTo(PatchCloudRuntimePlatformRequest other) {
        // If both sides have cached hashes and they differ, the requests cannot be equal, so the
        // field comparison is skipped. A 0 on either side means the hash is unknown, and the full
        // comparison runs.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return secretsToUpdate.equals(other.secretsToUpdate)
                && removedSecrets.equals(other.removedSecrets)
                && updatedNetworkEgresses.equals(other.updatedNetworkEgresses)
                && patchCloudIdentity.equals(other.patchCloudIdentity)
                && patchOidcRuntime.equals(other.patchOidcRuntime);
    }

    @java.lang.Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Folds the fields in declaration order with multiplier 31, and overflow simply wraps.
            // Example: in a default-built request the empty map, empty set and empty Optionals
            // each hash to 0, so the steps give 31, 961, 29791, 923521 and 28629151.
            int hash = 1;
            hash = 31 * hash + secretsToUpdate.hashCode();
            hash = 31 * hash + removedSecrets.hashCode();
            hash = 31 * hash + updatedNetworkEgresses.hashCode();
            hash = 31 * hash + patchCloudIdentity.hashCode();
            hash = 31 * hash + patchOidcRuntime.hashCode();
            result = hash;
            // Caching the hash lets equalTo use it as a fast inequality check.
            memoizedHashCode = result;
        }
        return result;
    }

    @java.lang.Override
    @DoNotLog
    public String toString() {
        // Includes every field, the secret map among them, which is why the method is marked
        // @DoNotLog.
        return "PatchCloudRuntimePlatformRequest{" + "secretsToUpdate: " + secretsToUpdate + ", removedSecrets: "
                + removedSecrets + ", updatedNetworkEgresses: " + updatedNetworkEgresses + ", patchCloudIdentity: "
                + patchCloudIdentity + ", patchOidcRuntime: " + patchOidcRuntime + "}";
    }

    @SuppressWarnings("checkstyle:CyclomaticComplexity")
    private static void validateFields(
            Map<SecretName, com.palantir.foundry.credential.api.SecretValue> secretsToUpdate,
            Set<SecretName> removedSecrets,
            Optional<Set<NetworkEgressPolicyId>> updatedNetworkEgresses,
            Optional<PatchCloudIdentityRequest> patchCloudIdentity,
            Optional<PatchOidcRuntimeRequest> patchOidcRuntime) {
        // The list stays null until a field is missing, so the all-present case allocates nothing.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, secretsToUpdate, "secretsToUpdate");
        missingFields = addFieldIfMissing(missingFields, removedSecrets, "removedSecrets");
        missingFields = addFieldIfMissing(missingFields, updatedNetworkEgresses, "updatedNetworkEgresses");
        missingFields = addFieldIfMissing(missingFields, patchCloudIdentity, "patchCloudIdentity");
        missingFields = addFieldIfMissing(missingFields, patchOidcRuntime, "patchOidcRuntime");
        // Every null field is collected before throwing, so one exception names all of them. For
        // example, null removedSecrets and patchOidcRuntime give missingFields [removedSecrets,
        // patchOidcRuntime].
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 5 matches the number of fields that can be reported.
                missingFields = new ArrayList<>(5);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are dropped rather than failing deserialization, so payloads with
     * extra fields still bind.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Defaults are empty collections and empty Optionals, so a builder with no setters called
         * still passes validation.
         */
        private Map<SecretName, com.palantir.foundry.credential.api.SecretValue> secretsToUpdate =
                new LinkedHashMap<SecretName, com.palantir.foundry.credential.api.SecretValue>();

        private Set<SecretName> removedSecrets = ConjureCollections.newSet();

        private Optional<Set<NetworkEgressPolicyId>> updatedNetworkEgresses = Optional.empty();

        private Optional<PatchCloudIdentityRequest> patchCloudIdentity = Optional.empty();

        private Optional<PatchOidcRuntimeRequest> patchOidcRuntime = Optional.empty();

        /**
         * Set by build(); checkNotBuilt reads it at the start of every other builder method.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the public setters, so each value gets the same null checks. The map is
         * copied into a new LinkedHashMap, so later putAll calls don't reach the other request's
         * unmodifiable view. All five fields are overwritten, not merged, with whatever was set
         * before.
         */
        public Builder from(PatchCloudRuntimePlatformRequest other) {
            checkNotBuilt();
            secretsToUpdate(other.getSecretsToUpdate());
            removedSecrets(other.getRemovedSecrets());
            updatedNetworkEgresses(other.getUpdatedNetworkEgresses());
            patchCloudIdentity(other.getPatchCloudIdentity());
            patchOidcRuntime(other.getPatchOidcRuntime());
            return this;
        }

        /**
         * Nulls.SKIP makes a JSON null leave the default empty map in place instead of reaching
         * checkNotNull and failing.
         */
        @JsonSetter(
                value = "secretsToUpdate",
                nulls = Nulls.SKIP)
        public Builder secretsToUpdate(
                @javax.annotation.Nonnull Map<SecretName, com.palantir.foundry.credential.api.SecretValue> secretsToUpdate) {
            checkNotBuilt();
            // Replaces any earlier entries rather than merging; putAllSecretsToUpdate is the
            // merging variant.
            this.secretsToUpdate =
                    new LinkedHashMap<SecretName, com.palantir.foundry.credential.api.SecretValue>(
                            Preconditions.checkNotNull(secretsToUpdate, "secretsToUpdate cannot be null"));
            return this;
        }

        public Builder putAllSecretsToUpdate(
                @javax.annotation.Nonnull Map<SecretName, com.palantir.foundry.credential.api.SecretValue> secretsToUpdate) {
            checkNotBuilt();
            // Merges into the current map. On duplicate keys the incoming value overwrites the
            // existing one, as Map.putAll does.
            this.secretsToUpdate.putAll(Preconditions.checkNotNull(secretsToUpdate, "secretsToUpdate cannot be null"));
            return this;
        }

        public Builder secretsToUpdate(SecretName key, com.palantir.foundry.credential.api.SecretValue value) {
            checkNotBuilt();
            this.secretsToUpdate.put(key, value);
            return this;
        }

        @JsonSetter(
                value = "removedSecrets",
                nulls = Nulls.SKIP)
        public Builder removedSecrets(@javax.annotation.Nonnull Iterable<SecretName> removedSecrets) {
            checkNotBuilt();
            this.removedSecrets =
                    ConjureCollections.newSet(Preconditions.checkNotNull(removedSecrets, "removedSecrets cannot be null"));
            return this;
        }

        /**
         * Adds to the current set instead of replacing it, so a name already present stays once.
         */
        public Builder addAllRemovedSecrets(@javax.annotation.Nonnull Iterable<SecretName> removedSecrets) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.removedSecrets, Preconditions.checkNotNull(removedSecrets, "removedSecrets cannot be null"));
            return this;
        }

        public Builder removedSecrets(SecretName removedSecrets) {
            checkNotBuilt();
            this.removedSecrets.add(removedSecrets);
            return this;
        }

        @JsonSetter(
                value = "updatedNetworkEgresses",
                nulls = Nulls.SKIP)
        public Builder updatedNetworkEgresses(
                @javax.annotation.Nonnull Optional<? extends Set<NetworkEgressPolicyId>> updatedNetworkEgresses) {
            checkNotBuilt();
            // Mapping through Function.identity() turns an Optional of a Set subtype into
            // Optional<Set<NetworkEgressPolicyId>> without an unchecked cast; the set itself is
            // not copied.
            this.updatedNetworkEgresses =
                    Preconditions.checkNotNull(updatedNetworkEgresses, "updatedNetworkEgresses cannot be null")
                            .map(java.util.function.Function.identity());
            return this;
        }

        public Builder updatedNetworkEgresses(@javax.annotation.Nonnull Set<NetworkEgressPolicyId> updatedNetworkEgresses) {
            checkNotBuilt();
            // Always yields a present Optional, even for an empty set, and that differs from never
            // setting the field.
            this.updatedNetworkEgresses = Optional.of(
                    Preconditions.checkNotNull(updatedNetworkEgresses, "updatedNetworkEgresses cannot be null"));
            return this;
        }

        @JsonSetter(
                value = "patchCloudIdentity",
                nulls = Nulls.SKIP)
        public Builder patchCloudIdentity(
                @javax.annotation.Nonnull Optional<PatchCloudIdentityRequest> patchCloudIdentity) {
            checkNotBuilt();
            // The Optional overload lets a caller clear an earlier value by passing
            // Optional.empty().
            this.patchCloudIdentity =
                    Preconditions.checkNotNull(patchCloudIdentity, "patchCloudIdentity cannot be null");
            return this;
        }

        public Builder patchCloudIdentity(@javax.annotation.Nonnull PatchCloudIdentityRequest patchCloudIdentity) {
            checkNotBuilt();
            this.patchCloudIdentity = Optional.of(
                    Preconditions.checkNotNull(patchCloudIdentity, "patchCloudIdentity cannot be null"));
            return this;
        }

        @JsonSetter(
                value = "patchOidcRuntime",
                nulls = Nulls.SKIP)
        public Builder patchOidcRuntime(@javax.annotation.Nonnull Optional<PatchOidcRuntimeRequest> patchOidcRuntime) {
            checkNotBuilt();
            this.patchOidcRuntime = Preconditions.checkNotNull(patchOidcRuntime, "patchOidcRuntime cannot be null");
            return this;
        }

        public Builder patchOidcRuntime(@javax.annotation.Nonnull PatchOidcRuntimeRequest patchOidcRuntime) {
            checkNotBuilt();
            this.patchOidcRuntime = Optional.of(
                    Preconditions.checkNotNull(patchOidcRuntime, "patchOidcRuntime cannot be null"));
            return this;
        }

        @CheckReturnValue
        public PatchCloudRuntimePlatformRequest build() {
            checkNotBuilt();
            // The flag is set before the constructor validates, so even a build that throws leaves
            // this builder unusable.
            _buildInvoked = true;
            // Passes the builder's own collections, which the constructor wraps rather than
            // copies.
            return new PatchCloudRuntimePlatformRequest(
                    secretsToUpdate, removedSecrets, updatedNetworkEgresses, patchCloudIdentity, patchOidcRuntime);
        }

        /**
         * Guards every mutator and build(), so each builder yields at most one request.
         */
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
