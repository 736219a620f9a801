/*
 * Describes a cloud runtime configuration made of an optional credential, a set of network egress
 * policy ids, an optional cloud identity and an optional OIDC runtime, carried as an immutable
 * value that Jackson maps to and from JSON. Every field has an empty default in the Builder, so
 * JSON may omit any property, and an explicit JSON null is skipped so the default stays. build is
 * single-use and passes the builder's values to the private constructor. The constructor validates
 * them and wraps the set read-only, and the hash is cached on first use.
 */
package com.palantir.magritte.store.source.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.foundry.credential.api.CredentialId;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.cloudidentities.api.CloudIdentityRid;
import com.palantir.magritte.network.egress.api.NetworkEgressPolicyId;
import com.palantir.magritte.oidc.api.OidcRuntime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@com.palantir.logsafe.Unsafe
@JsonDeserialize(builder = CloudRuntimePlatform.Builder.class)
public final class CloudRuntimePlatform {
    private final Optional<CredentialId> credential;

    /**
     * Read-only view over the set the builder held when build ran; the builder cannot change that
     * set afterwards because its setters fail once build has run.
     */
    private final Set<NetworkEgressPolicyId> networkEgressPolicies;

    private final Optional<CloudIdentityRid> cloudIdentity;

    private final Optional<OidcRuntime> oidcRuntime;

    private CloudRuntimePlatform(
            Optional<CredentialId> credential,
            Set<NetworkEgressPolicyId> networkEgressPolicies,
            Optional<CloudIdentityRid> cloudIdentity,
            Optional<OidcRuntime> oidcRuntime) {
        // The Builder's defaults and null-rejecting setters keep these arguments set when they
        // come from build, so this check enforces the constructor's own precondition.
        validateFields(credential, networkEgressPolicies, cloudIdentity, oidcRuntime);
        this.credential = credential;
        // Wraps rather than copies, so the set passed in must not be mutated later; build, the
        // caller, closes its builder before handing the set over.
        this.networkEgressPolicies = Collections.unmodifiableSet(networkEgressPolicies);
        this.cloudIdentity = cloudIdentity;
        this.oidcRuntime = oidcRuntime;
    }

    @JsonProperty("credential")
    public Optional<CredentialId> getCredential() {
        return credential;
    }

    @JsonProperty("networkEgressPolicies")
    public Set<NetworkEgressPolicyId> getNetworkEgressPolicies() {
        return networkEgressPolicies;
    }

    @JsonProperty("cloudIdentity")
    public Optional<CloudIdentityRid> getCloudIdentity() {
        return cloudIdentity;
    }

    @JsonProperty("oidcRuntime")
    public Optional<OidcRuntime> getOidcRuntime() {
        return oidcRuntime;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof CloudRuntimePlatform
                        && equalTo((CloudRuntimePlatform) other));
    }

    private boolean equalTo(CloudRuntimePlatform other) {
        // Returns false early only when both hashes are cached and differ; otherwise all four
        // fields are compared.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return this.credential.equals(other.credential)
                && this.networkEgressPolicies.equals(other.networkEgressPolicies)
                && this.cloudIdentity.equals(other.cloudIdentity)
                && this.oidcRuntime.equals(other.oidcRuntime);
    }

    /**
     * 0 marks "not computed"; a real hash of 0 is simply recomputed on each call.
     */
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // With field hashes c, n, i and o, the result is 31⁴ + 31³c + 31²n + 31i + o = 923521
            // + 29791c + 961n + 31i + o, wrapping on int overflow.
            hash = 31 * hash + credential.hashCode();
            hash = 31 * hash + networkEgressPolicies.hashCode();
            hash = 31 * hash + cloudIdentity.hashCode();
            hash = 31 * hash + oidcRuntime.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @com.palantir.logsafe.Unsafe
    public String toString() {
        return "CloudRuntimePlatform{"
                + "credential: " + credential
                + ", networkEgressPolicies: " + networkEgressPolicies
                + ", cloudIdentity: " + cloudIdentity
                + ", oidcRuntime: " + oidcRuntime + "}";
    }

    private static void validateFields(
            Optional<CredentialId> credential,
            Set<NetworkEgressPolicyId> networkEgressPolicies,
            Optional<CloudIdentityRid> cloudIdentity,
            Optional<OidcRuntime> oidcRuntime) {
        List<String> missingFields = null;
        // Optionals are checked for null, not for emptiness, so an empty credential, identity or
        // OIDC runtime passes.
        missingFields = addFieldIfMissing(missingFields, credential, "credential");
        missingFields = addFieldIfMissing(missingFields, networkEgressPolicies, "networkEgressPolicies");
        missingFields = addFieldIfMissing(missingFields, cloudIdentity, "cloudIdentity");
        missingFields = addFieldIfMissing(missingFields, oidcRuntime, "oidcRuntime");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(
            List<String> prev,
            Object fieldValue,
            String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 4 matches the four checked fields.
                missingFields = new ArrayList<>(4);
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
         * Empty defaults let a caller or a JSON payload omit any field without build failing.
         */
        private Optional<CredentialId> credential = Optional.empty();
        private Set<NetworkEgressPolicyId> networkEgressPolicies = ConjureCollections.newSet();
        private Optional<CloudIdentityRid> cloudIdentity = Optional.empty();
        private Optional<OidcRuntime> oidcRuntime = Optional.empty();
        boolean _buildInvoked;

        private Builder() {}

        /**
         * The set goes through networkEgressPolicies(Iterable), so the builder holds the set
         * returned by ConjureCollections.newSet rather than the other instance's read-only view.
         */
        public Builder from(CloudRuntimePlatform other) {
            checkNotBuilt();
            credential(other.getCredential());
            networkEgressPolicies(other.getNetworkEgressPolicies());
            cloudIdentity(other.getCloudIdentity());
            oidcRuntime(other.getOidcRuntime());
            return this;
        }

        /**
         * With Nulls.SKIP, Jackson ignores an explicit JSON null, so the empty default survives
         * instead of the setter's null check firing.
         */
        @JsonSetter(value = "credential", nulls = Nulls.SKIP)
        public Builder credential(@Nonnull Optional<CredentialId> credential) {
            checkNotBuilt();
            this.credential = Preconditions.checkNotNull(credential, "credential cannot be null");
            return this;
        }

        /**
         * Overload for a bare value: the value is null-checked first, so a null argument fails
         * with this message, and is then stored as Optional.of.
         */
        public Builder credential(@Nonnull CredentialId credential) {
            checkNotBuilt();
            this.credential = Optional.of(Preconditions.checkNotNull(credential, "credential cannot be null"));
            return this;
        }

        @JsonSetter(value = "networkEgressPolicies", nulls = Nulls.SKIP)
        public Builder networkEgressPolicies(@Nonnull Iterable<NetworkEgressPolicyId> networkEgressPolicies) {
            checkNotBuilt();
            // Replaces whatever set has been accumulated so far, unlike
            // addAllNetworkEgressPolicies and the single-element overload, which add to it.
            this.networkEgressPolicies = ConjureCollections.newSet(
                    Preconditions.checkNotNull(networkEgressPolicies, "networkEgressPolicies cannot be null"));
            return this;
        }

        public Builder addAllNetworkEgressPolicies(@Nonnull Iterable<NetworkEgressPolicyId> networkEgressPolicies) {
            checkNotBuilt();
            // Adds to the existing builder set, so calling this after
            // networkEgressPolicies(Iterable) extends that set rather than replacing it.
            ConjureCollections.addAll(
                    this.networkEgressPolicies,
                    Preconditions.checkNotNull(networkEgressPolicies, "networkEgressPolicies cannot be null"));
            return this;
        }

        public Builder networkEgressPolicies(NetworkEgressPolicyId networkEgressPolicies) {
            checkNotBuilt();
            // Despite the plural parameter name, this takes one id and adds it, so repeated calls
            // accumulate and a duplicate id leaves the set unchanged.
            this.networkEgressPolicies.add(networkEgressPolicies);
            return this;
        }

        @JsonSetter(value = "cloudIdentity", nulls = Nulls.SKIP)
        public Builder cloudIdentity(@Nonnull Optional<CloudIdentityRid> cloudIdentity) {
            checkNotBuilt();
            this.cloudIdentity = Preconditions.checkNotNull(cloudIdentity, "cloudIdentity cannot be null");
            return this;
        }

        public Builder cloudIdentity(@Nonnull CloudIdentityRid cloudIdentity) {
            checkNotBuilt();
            // Same wrapping as for credential: the bare value is null-checked and then stored as
            // Optional.of.
            this.cloudIdentity = Optional.of(Preconditions.checkNotNull(cloudIdentity, "cloudIdentity cannot be null"));
            return this;
        }

        @JsonSetter(value = "oidcRuntime", nulls = Nulls.SKIP)
        public Builder oidcRuntime(@Nonnull Optional<OidcRuntime> oidcRuntime) {
            checkNotBuilt();
            // Accepts Optional.empty(), which clears a value set earlier.
            this.oidcRuntime = Preconditions.checkNotNull(oidcRuntime, "oidcRuntime cannot be null");
            return this;
        }

        public Builder oidcRuntime(@Nonnull OidcRuntime oidcRuntime) {
            checkNotBuilt();
            this.oidcRuntime = Optional.of(Preconditions.checkNotNull(oidcRuntime, "oidcRuntime cannot be null"));
            return this;
        }

        @CheckReturnValue
        public CloudRuntimePlatform build() {
            checkNotBuilt();
            _buildInvoked = true;
            // Hands over the builder's own set; _buildInvoked was set just before, so the builder
            // can no longer change what the new instance wraps.
            return new CloudRuntimePlatform(credential, networkEgressPolicies, cloudIdentity, oidcRuntime);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
