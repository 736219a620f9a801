/*
 * Holds an immutable bundle of one required network egress policy response and three optional
 * parts: a credential, a cloud identity and an OIDC runtime. Objects come only from the nested
 * Builder, which Jackson also drives when reading JSON. Code and deserialization therefore pass
 * through the same null-rejecting setters, and then through the constructor's missing-field check.
 * Equality and hashing cover all four fields. The hash is cached on first use in a field that
 * equality also reads as a quick mismatch test. A builder yields one object, and any call on it
 * after build fails.
 */
package com.palantir.magritte.store.source.v2.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The logsafe Unsafe marker covers the whole type and its toString, which prints every field
 * value.
 */
@Unsafe
@JsonDeserialize(builder = CloudRuntimePlatformResponse.Builder.class)
public final class CloudRuntimePlatformResponse {
    /**
     * Optional fields are never null in a built object: the builder starts them at
     * Optional.empty() and its setters reject null.
     */
    private final Optional<CredentialResponse> credential;
    /**
     * The only field without an Optional wrapper; a builder that never sets it fails at build with
     * a missing-field error naming networkEgressPolicies.
     */
    private final NetworkEgressPolicyResponse networkEgressPolicies;
    private final Optional<CloudIdentityResponse> cloudIdentity;
    private final Optional<OidcRuntimeResponse> oidcRuntime;

    private CloudRuntimePlatformResponse(
            Optional<CredentialResponse> credential,
            NetworkEgressPolicyResponse networkEgressPolicies,
            Optional<CloudIdentityResponse> cloudIdentity,
            Optional<OidcRuntimeResponse> oidcRuntime) {
        // Runs before any field is assigned, so a half-filled object is never created; it throws
        // SafeIllegalArgumentException listing every null argument at once.
        validateFields(credential, networkEgressPolicies, cloudIdentity, oidcRuntime);
        this.credential = credential;
        this.networkEgressPolicies = networkEgressPolicies;
        this.cloudIdentity = cloudIdentity;
        this.oidcRuntime = oidcRuntime;
    }

    @JsonProperty(value = "credential")
    public Optional<CredentialResponse> getCredential() {
        return credential;
    }

    @JsonProperty(value = "networkEgressPolicies")
    public NetworkEgressPolicyResponse getNetworkEgressPolicies() {
        return networkEgressPolicies;
    }

    @JsonProperty(value = "cloudIdentity")
    public Optional<CloudIdentityResponse> getCloudIdentity() {
        return cloudIdentity;
    }

    @JsonProperty(value = "oidcRuntime")
    public Optional<OidcRuntimeResponse> getOidcRuntime() {
        return oidcRuntime;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof CloudRuntimePlatformResponse && equalTo((CloudRuntimePlatformResponse) other));
    }

    private boolean equalTo(CloudRuntimePlatformResponse other) {
        // Zero means the hash is not yet computed, so this early exit applies only when both sides
        // have cached hashes. Different cached hashes prove inequality; equal hashes still go
        // through the field checks below.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return credential.equals(other.credential)
                && networkEgressPolicies.equals(other.networkEgressPolicies)
                && cloudIdentity.equals(other.cloudIdentity)
                && oidcRuntime.equals(other.oidcRuntime);
    }

    @Override
    public int hashCode() {
        // Zero doubles as the empty-cache marker, so an object whose real hash is zero recomputes
        // it on every call; the result is the same each time.
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // With c, n, i and o as the four field hashes, the fold from 1 gives 923521 + 29791*c
            // + 961*n + 31*i + o, wrapping on int overflow. Optional.empty() hashes to 0, so an
            // absent optional field adds nothing.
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
    @Unsafe
    public String toString() {
        // Each field prints through its own toString, so optional fields appear as Optional[...]
        // or Optional.empty.
        return "CloudRuntimePlatformResponse{credential: " + credential + ", networkEgressPolicies: " + networkEgressPolicies + ", cloudIdentity: " + cloudIdentity + ", oidcRuntime: " + oidcRuntime + "}";
    }

    private static void validateFields(
            Optional<CredentialResponse> credential,
            NetworkEgressPolicyResponse networkEgressPolicies,
            Optional<CloudIdentityResponse> cloudIdentity,
            Optional<OidcRuntimeResponse> oidcRuntime) {
        // The list stays null until the first missing field is found, so a fully set object
        // allocates nothing here.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, credential, "credential");
        missingFields = addFieldIfMissing(missingFields, networkEgressPolicies, "networkEgressPolicies");
        missingFields = addFieldIfMissing(missingFields, cloudIdentity, "cloudIdentity");
        missingFields = addFieldIfMissing(missingFields, oidcRuntime, "oidcRuntime");

        // Example: if only networkEgressPolicies is null, missingFields is
        // ["networkEgressPolicies"] and the exception carries it as a SafeArg; names always appear
        // in declaration order.
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is present; otherwise it appends fieldName, creating a
     * list sized for this type's four fields on first need.
     */
    @Nullable
    private static List<String> addFieldIfMissing(@Nullable List<String> prev, Object fieldValue, String fieldName) {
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
     * Not final because hashCode fills it lazily; it stays zero until a non-zero hash has been
     * computed.
     */
    private int memoizedHashCode;

    /**
     * Jackson skips JSON properties that have no matching setter instead of failing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Set by build and read by checkNotBuilt, so each builder yields at most one object.
         */
        boolean _buildInvoked;

        private Optional<CredentialResponse> credential = Optional.empty();

        /**
         * No default, so it stays null until set, and build then fails validation.
         */
        private NetworkEgressPolicyResponse networkEgressPolicies;

        private Optional<CloudIdentityResponse> cloudIdentity = Optional.empty();

        private Optional<OidcRuntimeResponse> oidcRuntime = Optional.empty();

        private Builder() {}

        /**
         * Copies through the public setters, so the same checks apply and any values this builder
         * already held are overwritten. Fields of other are never null, because its constructor
         * validated them.
         */
        public Builder from(CloudRuntimePlatformResponse other) {
            checkNotBuilt();
            credential(other.getCredential());
            networkEgressPolicies(other.getNetworkEgressPolicies());
            cloudIdentity(other.getCloudIdentity());
            oidcRuntime(other.getOidcRuntime());
            return this;
        }

        /**
         * Nulls.SKIP makes a JSON null leave the field at its current value, Optional.empty() by
         * default, instead of calling this setter with null; a missing property has the same
         * effect.
         */
        @JsonSetter(value = "credential", nulls = Nulls.SKIP)
        public Builder credential(@Nonnull Optional<CredentialResponse> credential) {
            checkNotBuilt();
            this.credential = Preconditions.checkNotNull(credential, "credential cannot be null");
            return this;
        }

        /**
         * Convenience overload that wraps a present value; null fails the check rather than
         * becoming an empty Optional.
         */
        public Builder credential(@Nonnull CredentialResponse credential) {
            checkNotBuilt();
            this.credential = Optional.of(Preconditions.checkNotNull(credential, "credential cannot be null"));
            return this;
        }

        /**
         * There is no Nulls.SKIP here, so a JSON null reaches the setter and checkNotNull rejects
         * it.
         */
        @JsonSetter(value = "networkEgressPolicies")
        public Builder networkEgressPolicies(@Nonnull NetworkEgressPolicyResponse networkEgressPolicies) {
            checkNotBuilt();
            this.networkEgressPolicies = Preconditions.checkNotNull(networkEgressPolicies, "networkEgressPolicies cannot be null");
            return this;
        }

        @JsonSetter(value = "cloudIdentity", nulls = Nulls.SKIP)
        public Builder cloudIdentity(@Nonnull Optional<CloudIdentityResponse> cloudIdentity) {
            checkNotBuilt();
            this.cloudIdentity = Preconditions.checkNotNull(cloudIdentity, "cloudIdentity cannot be null");
            return this;
        }

        public Builder cloudIdentity(@Nonnull CloudIdentityResponse cloudIdentity) {
            checkNotBuilt();
            this.cloudIdentity = Optional.of(Preconditions.checkNotNull(cloudIdentity, "cloudIdentity cannot be null"));
            return this;
        }

        @JsonSetter(value = "oidcRuntime", nulls = Nulls.SKIP)
        public Builder oidcRuntime(@Nonnull Optional<OidcRuntimeResponse> oidcRuntime) {
            checkNotBuilt();
            this.oidcRuntime = Preconditions.checkNotNull(oidcRuntime, "oidcRuntime cannot be null");
            return this;
        }

        public Builder oidcRuntime(@Nonnull OidcRuntimeResponse oidcRuntime) {
            checkNotBuilt();
            this.oidcRuntime = Optional.of(Preconditions.checkNotNull(oidcRuntime, "oidcRuntime cannot be null"));
            return this;
        }

        /**
         * CheckReturnValue flags callers that discard the result, which matters because this
         * builder cannot build again.
         */
        @CheckReturnValue
        public CloudRuntimePlatformResponse build() {
            checkNotBuilt();
            // The flag is set before the constructor runs, so even if validation throws, this
            // builder stays spent.
            _buildInvoked = true;
            return new CloudRuntimePlatformResponse(
                    credential,
                    networkEgressPolicies,
                    cloudIdentity,
                    oidcRuntime);
        }

        /**
         * Guards every setter and build; it throws once build has been called.
         */
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
