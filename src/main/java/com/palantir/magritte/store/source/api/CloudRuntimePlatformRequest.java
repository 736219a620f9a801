/*
 * Immutable value holding an optional credential, a set of network egress policy ids, an optional
 * cloud identity and an optional OIDC runtime request. Instances come only from the nested
 * Builder, which Jackson also uses to deserialize. The builder collects fields and build() passes
 * them to the private constructor. The constructor rejects nulls and wraps the set in a read-only
 * view. Equality and hashing cover all four fields; the hash is cached after its first computation
 * and is also used as a quick reject in equals. Each builder allows exactly one build(), and every
 * mutator throws after it.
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
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.cloudidentities.api.CloudIdentityRid;
import com.palantir.magritte.network.egress.api.NetworkEgressPolicyId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The logsafe DoNotLog marker covers the whole type because toString below prints the credential
 * along with the other fields.
 */
@DoNotLog
@JsonDeserialize(builder = CloudRuntimePlatformRequest.Builder.class)
public final class CloudRuntimePlatformRequest {
    private final Optional<Credential> credential;

    private final Set<NetworkEgressPolicyId> networkEgresses;

    private final Optional<CloudIdentityRid> cloudIdentity;

    private final Optional<OidcRuntimeRequest> oidcRuntime;

    private CloudRuntimePlatformRequest(
            Optional<Credential> credential,
            Set<NetworkEgressPolicyId> networkEgresses,
            Optional<CloudIdentityRid> cloudIdentity,
            Optional<OidcRuntimeRequest> oidcRuntime) {
        // Validation runs before any field is assigned, so a null argument throws
        // SafeIllegalArgumentException listing every null field name at once, not only the first.
        validateFields(credential, networkEgresses, cloudIdentity, oidcRuntime);
        this.credential = credential;
        // The set is wrapped rather than rebuilt; the builder refuses further changes once build()
        // has run, so the set behind this view is not changed afterwards through the builder.
        this.networkEgresses = Collections.unmodifiableSet(networkEgresses);
        this.cloudIdentity = cloudIdentity;
        this.oidcRuntime = oidcRuntime;
    }

    @JsonProperty("credential")
    public Optional<Credential> getCredential() {
        return credential;
    }

    @JsonProperty("networkEgresses")
    public Set<NetworkEgressPolicyId> getNetworkEgresses() {
        return networkEgresses;
    }

    @JsonProperty("cloudIdentity")
    public Optional<CloudIdentityRid> getCloudIdentity() {
        return cloudIdentity;
    }

    @JsonProperty("oidcRuntime")
    public Optional<OidcRuntimeRequest> getOidcRuntime() {
        return oidcRuntime;
    }

    @java.lang.Override
    public boolean equals(@Nullable Object other) {
        // A null argument fails the instanceof test and yields false; the same reference
        // short-circuits to true without any field comparison.
        return this == other || (other instanceof CloudRuntimePlatformRequest && equalTo((CloudRuntimePlatformRequest) other));
    }

    private boolean equalTo(CloudRuntimePlatformRequest other) {
        // A memoized value of 0 means the hash has not been computed yet. Only when both sides
        // have a cached hash and the hashes differ can the method answer false without comparing
        // fields. Equal objects always have equal hashes, so this never rejects a true match.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }

        return credential.equals(other.credential)
                && networkEgresses.equals(other.networkEgresses)
                && cloudIdentity.equals(other.cloudIdentity)
                && oidcRuntime.equals(other.oidcRuntime);
    }

    /**
     * Lazily filled by hashCode(); 0 doubles as the "not yet computed" marker. The fields are
     * final, so two threads racing here compute and store the same value.
     */
    private int memoizedHashCode;

    @java.lang.Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Standard 31-multiplier fold with int wraparound. For example, field hashes 1, 2, 3
            // and 4 give 1*31+1=32, 32*31+2=994, 994*31+3=30817, and 30817*31+4=955331.
            result = 1;

            result = 31 * result + credential.hashCode();

            result = 31 * result + networkEgresses.hashCode();

            result = 31 * result + cloudIdentity.hashCode();

            result = 31 * result + oidcRuntime.hashCode();

            // If the fold itself comes out as 0, nothing is effectively cached and the hash is
            // recomputed on each call.
            memoizedHashCode = result;
        }

        return result;
    }

    @java.lang.Override
    @DoNotLog
    public String toString() {
        // Every field is rendered, including the credential, which is why this method carries
        // DoNotLog too.
        return "CloudRuntimePlatformRequest{"
                + "credential: " + credential + ", "
                + "networkEgresses: " + networkEgresses + ", "
                + "cloudIdentity: " + cloudIdentity + ", "
                + "oidcRuntime: " + oidcRuntime + '}';
    }

    private static void validateFields(
            Optional<Credential> credential,
            Set<NetworkEgressPolicyId> networkEgresses,
            Optional<CloudIdentityRid> cloudIdentity,
            Optional<OidcRuntimeRequest> oidcRuntime) {
        // The list stays null until the first missing field, so the usual all-present path
        // allocates nothing.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, credential, "credential");
        missingFields = addFieldIfMissing(missingFields, networkEgresses, "networkEgresses");
        missingFields = addFieldIfMissing(missingFields, cloudIdentity, "cloudIdentity");
        missingFields = addFieldIfMissing(missingFields, oidcRuntime, "oidcRuntime");
        if (missingFields != null) {
            // The message is constant, and the names travel as a SafeArg so that they stay
            // loggable while the object itself is not.
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is non-null; otherwise it appends fieldName, creating
     * a list sized for the four fields on first use. With credential and oidcRuntime null, the
     * result is ["credential", "oidcRuntime"].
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
     * Unknown JSON properties are dropped instead of failing deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private Optional<Credential> credential;

        private Set<NetworkEgressPolicyId> networkEgresses;

        private Optional<CloudIdentityRid> cloudIdentity;

        private Optional<OidcRuntimeRequest> oidcRuntime;

        /**
         * Set by build(); checkNotBuilt() consults it in every mutator and in build() itself.
         */
        boolean _buildInvoked;

        /**
         * Every field starts at an empty default, so build() with no setters called passes
         * validation and yields an all-empty request.
         */
        private Builder() {
            this.credential = Optional.empty();
            this.networkEgresses = ConjureCollections.newSet();
            this.cloudIdentity = Optional.empty();
            this.oidcRuntime = Optional.empty();
        }

        /**
         * Goes through the public setters, so the same null checks and build guard apply; the set
         * is handed to networkEgresses(Iterable), which replaces the builder's set.
         */
        public Builder from(CloudRuntimePlatformRequest other) {
            checkNotBuilt();
            credential(other.getCredential());
            networkEgresses(other.getNetworkEgresses());
            cloudIdentity(other.getCloudIdentity());
            oidcRuntime(other.getOidcRuntime());
            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null never reaches this setter, and the field keeps its empty
         * default.
         */
        @JsonSetter(value = "credential", nulls = Nulls.SKIP)
        public Builder credential(@Nonnull Optional<Credential> credential) {
            checkNotBuilt();
            this.credential = Preconditions.checkNotNull(credential, "credential cannot be null");
            return this;
        }

        /**
         * Wraps a present value; a null argument throws instead of becoming an empty Optional.
         */
        public Builder credential(@Nonnull Credential credential) {
            checkNotBuilt();
            this.credential = Optional.of(Preconditions.checkNotNull(credential, "credential cannot be null"));
            return this;
        }

        @JsonSetter(value = "networkEgresses", nulls = Nulls.SKIP)
        public Builder networkEgresses(@Nonnull Iterable<NetworkEgressPolicyId> networkEgresses) {
            checkNotBuilt();
            this.networkEgresses = ConjureCollections.newSet(
                    Preconditions.checkNotNull(networkEgresses, "networkEgresses cannot be null"));
            return this;
        }

        /**
         * Adds to the current set rather than replacing it; ids already present stay single
         * because the target is a set.
         */
        public Builder addAllNetworkEgresses(@Nonnull Iterable<NetworkEgressPolicyId> networkEgresses) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.networkEgresses,
                    Preconditions.checkNotNull(networkEgresses, "networkEgresses cannot be null"));
            return this;
        }

        /**
         * Adds one id to the accumulated set; adding an id already present leaves the set's
         * contents unchanged.
         */
        public Builder networkEgresses(NetworkEgressPolicyId networkEgresses) {
            checkNotBuilt();
            this.networkEgresses.add(networkEgresses);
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
            this.cloudIdentity = Optional.of(Preconditions.checkNotNull(cloudIdentity, "cloudIdentity cannot be null"));
            return this;
        }

        @JsonSetter(value = "oidcRuntime", nulls = Nulls.SKIP)
        public Builder oidcRuntime(@Nonnull Optional<OidcRuntimeRequest> oidcRuntime) {
            checkNotBuilt();
            this.oidcRuntime = Preconditions.checkNotNull(oidcRuntime, "oidcRuntime cannot be null");
            return this;
        }

        public Builder oidcRuntime(@Nonnull OidcRuntimeRequest oidcRuntime) {
            checkNotBuilt();
            this.oidcRuntime = Optional.of(Preconditions.checkNotNull(oidcRuntime, "oidcRuntime cannot be null"));
            return this;
        }

        /**
         * Error Prone flags callers that drop the result, since the builder cannot produce another
         * instance.
         */
        @CheckReturnValue
        public CloudRuntimePlatformRequest build() {
            checkNotBuilt();
            // The flag is set before construction, so the builder is spent even if validation in
            // the constructor throws.
            _buildInvoked = true;
            // The builder's own set instance is passed along; the constructor only wraps it.
            return new CloudRuntimePlatformRequest(credential, networkEgresses, cloudIdentity, oidcRuntime);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
