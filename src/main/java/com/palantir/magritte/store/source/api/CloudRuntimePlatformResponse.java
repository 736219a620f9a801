/*
 * Immutable value holding an optional credential response, a required network egress policy
 * response, and optional cloud identity and OIDC runtime responses. It is built through the nested
 * Builder, which Jackson also uses. Unlike the optional fields, networkEgressPolicies has no
 * builder default. If it is never set, build() fails with SafeIllegalArgumentException naming it.
 * Equality uses the cached-hash scheme described in equalTo and hashCode, and each builder allows
 * one build().
 */
package com.palantir.magritte.store.source.api;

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
 * The logsafe Unsafe marker flags instances as unsafe log content; toString carries the same
 * marker.
 */
@Unsafe
@JsonDeserialize(builder = CloudRuntimePlatformResponse.Builder.class)
public final class CloudRuntimePlatformResponse {
    private final Optional<CredentialResponse> credential;

    private final NetworkEgressPolicyResponse networkEgressPolicies;

    private final Optional<CloudIdentityResponse> cloudIdentity;

    private final Optional<OidcRuntimeResponse> oidcRuntime;

    private CloudRuntimePlatformResponse(
            Optional<CredentialResponse> credential,
            NetworkEgressPolicyResponse networkEgressPolicies,
            Optional<CloudIdentityResponse> cloudIdentity,
            Optional<OidcRuntimeResponse> oidcRuntime) {
        // The setters reject null Optionals and the builder defaults them to empty, so in practice
        // only networkEgressPolicies can trigger this validation failure.
        validateFields(credential, networkEgressPolicies, cloudIdentity, oidcRuntime);
        this.credential = credential;
        // Stored as given; it is a single value, so there is no collection to wrap.
        this.networkEgressPolicies = networkEgressPolicies;
        this.cloudIdentity = cloudIdentity;
        this.oidcRuntime = oidcRuntime;
    }

    @JsonProperty("credential")
    public Optional<CredentialResponse> getCredential() {
        return credential;
    }

    @JsonProperty("networkEgressPolicies")
    public NetworkEgressPolicyResponse getNetworkEgressPolicies() {
        return networkEgressPolicies;
    }

    @JsonProperty("cloudIdentity")
    public Optional<CloudIdentityResponse> getCloudIdentity() {
        return cloudIdentity;
    }

    @JsonProperty("oidcRuntime")
    public Optional<OidcRuntimeResponse> getOidcRuntime() {
        return oidcRuntime;
    }

    @java.lang.Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof CloudRuntimePlatformResponse && equalTo((CloudRuntimePlatformResponse) other));
    }

    private boolean equalTo(CloudRuntimePlatformResponse other) {
        // Cached hashes of 0 mean "not computed"; only two cached hashes that differ allow an
        // early false. Equal objects share a hash, so real matches still reach the field
        // comparison.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }

        return credential.equals(other.credential)
                && networkEgressPolicies.equals(other.networkEgressPolicies)
                && cloudIdentity.equals(other.cloudIdentity)
                && oidcRuntime.equals(other.oidcRuntime);
    }

    /**
     * Lazily filled by hashCode(); 0 marks the uncomputed state, and racing threads store the same
     * value because the fields are final.
     */
    private int memoizedHashCode;

    @java.lang.Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Folds the four field hashes as ((((1*31+a)*31+b)*31+c)*31+d) with int overflow
            // wrapping; a result of exactly 0 is recomputed on each call.
            result = 1;

            result = 31 * result + credential.hashCode();

            result = 31 * result + networkEgressPolicies.hashCode();

            result = 31 * result + cloudIdentity.hashCode();

            result = 31 * result + oidcRuntime.hashCode();

            memoizedHashCode = result;
        }

        return result;
    }

    @java.lang.Override
    @Unsafe
    public String toString() {
        // Prints all four fields in declaration order, including the credential response.
        return "CloudRuntimePlatformResponse{"
                + "credential: "
                + credential
                + ", "
                + "networkEgressPolicies: "
                + networkEgressPolicies
                + ", "
                + "cloudIdentity: "
                + cloudIdentity
                + ", "
                + "oidcRuntime: "
                + oidcRuntime
                + '}';
    }

    private static void validateFields(
            Optional<CredentialResponse> credential,
            NetworkEgressPolicyResponse networkEgressPolicies,
            Optional<CloudIdentityResponse> cloudIdentity,
            Optional<OidcRuntimeResponse> oidcRuntime) {
        // The list is created only when a null is found, keeping the success path allocation-free.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, credential, "credential");
        missingFields = addFieldIfMissing(missingFields, networkEgressPolicies, "networkEgressPolicies");
        missingFields = addFieldIfMissing(missingFields, cloudIdentity, "cloudIdentity");
        missingFields = addFieldIfMissing(missingFields, oidcRuntime, "oidcRuntime");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Leaves prev untouched for a non-null value; otherwise it appends the name to a list sized
     * for four fields. A missing networkEgressPolicies alone yields ["networkEgressPolicies"].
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
     * Extra JSON properties are ignored rather than causing a deserialization error.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private Optional<CredentialResponse> credential;

        private NetworkEgressPolicyResponse networkEgressPolicies;

        private Optional<CloudIdentityResponse> cloudIdentity;

        private Optional<OidcRuntimeResponse> oidcRuntime;

        /**
         * Checked by every mutator and by build(); once true, the builder is unusable.
         */
        boolean _buildInvoked;

        /**
         * networkEgressPolicies is left null, so it is the one field a caller must set before
         * build().
         */
        private Builder() {
            this.credential = Optional.empty();
            this.cloudIdentity = Optional.empty();
            this.oidcRuntime = Optional.empty();
        }

        /**
         * The source instance passed validation, so its networkEgressPolicies is non-null and
         * passes this builder's null check.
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
         * Nulls.SKIP keeps a JSON null from reaching this setter; the field stays at its empty
         * default.
         */
        @JsonSetter(value = "credential", nulls = Nulls.SKIP)
        public Builder credential(@Nonnull Optional<CredentialResponse> credential) {
            checkNotBuilt();
            this.credential = Preconditions.checkNotNull(credential, "credential cannot be null");
            return this;
        }

        public Builder credential(@Nonnull CredentialResponse credential) {
            checkNotBuilt();
            this.credential = Optional.of(Preconditions.checkNotNull(credential, "credential cannot be null"));
            return this;
        }

        /**
         * There is no Nulls.SKIP here, so a JSON null reaches the setter and fails its null check.
         * An absent property leaves the field null, and build() then reports it as missing.
         */
        @JsonSetter("networkEgressPolicies")
        public Builder networkEgressPolicies(@Nonnull NetworkEgressPolicyResponse networkEgressPolicies) {
            checkNotBuilt();
            this.networkEgressPolicies =
                    Preconditions.checkNotNull(networkEgressPolicies, "networkEgressPolicies cannot be null");
            return this;
        }

        /**
         * A JSON null is skipped, leaving cloudIdentity empty.
         */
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

        /**
         * A JSON null is skipped, leaving oidcRuntime empty.
         */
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
         * Flagged by Error Prone if the result is discarded, since a second build() on this
         * builder throws.
         */
        @CheckReturnValue
        public CloudRuntimePlatformResponse build() {
            checkNotBuilt();
            // Marked spent before construction, so a validation failure still blocks later calls
            // on this builder.
            _buildInvoked = true;
            return new CloudRuntimePlatformResponse(credential, networkEgressPolicies, cloudIdentity, oidcRuntime);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
