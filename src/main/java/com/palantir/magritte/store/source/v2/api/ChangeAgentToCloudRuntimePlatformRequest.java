/*
 * Holds an immutable request made of a required credential, a set of network egress policy ids,
 * and optional cloud identity and OIDC runtime values. Code callers and Jackson both create
 * instances through the nested Builder. Its setters fill mutable fields, and build() locks the
 * builder and passes those fields to the private constructor. The constructor rejects any field
 * that is still null and wraps the set as unmodifiable. Equality and hashing cover all four
 * fields, and the hash is cached per instance once computed.
 */
package com.palantir.magritte.store.source.v2.api;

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

@DoNotLog
@JsonDeserialize(builder = ChangeAgentToCloudRuntimePlatformRequest.Builder.class)
public final class ChangeAgentToCloudRuntimePlatformRequest {
    private final Credential secrets;

    private final Set<NetworkEgressPolicyId> networkEgresses;

    private final Optional<CloudIdentityRid> cloudIdentity;

    private final Optional<OidcRuntimeRequest> oidcRuntime;

    /**
     * Cached hash, filled lazily by hashCode(). A value of 0 means not yet computed, so an
     * instance whose real hash is 0 recomputes it on every call.
     */
    private int memoizedHashCode;

    private ChangeAgentToCloudRuntimePlatformRequest(
            Credential secrets,
            Set<NetworkEgressPolicyId> networkEgresses,
            Optional<CloudIdentityRid> cloudIdentity,
            Optional<OidcRuntimeRequest> oidcRuntime) {
        // Validation runs before any assignment. If fields are null, one
        // SafeIllegalArgumentException names all of them instead of failing on the first.
        validateFields(secrets, networkEgresses, cloudIdentity, oidcRuntime);
        this.secrets = secrets;
        // This is a read-only view of the builder's own set, not a copy. The view stays fixed
        // because build() has already set the flag that makes every builder mutator throw.
        this.networkEgresses = Collections.unmodifiableSet(networkEgresses);
        this.cloudIdentity = cloudIdentity;
        this.oidcRuntime = oidcRuntime;
    }

    @JsonProperty(value = "secrets")
    public Credential getSecrets() {
        return secrets;
    }

    @JsonProperty(value = "networkEgresses")
    public Set<NetworkEgressPolicyId> getNetworkEgresses() {
        return networkEgresses;
    }

    @JsonProperty(value = "cloudIdentity")
    public Optional<CloudIdentityRid> getCloudIdentity() {
        return cloudIdentity;
    }

    @JsonProperty(value = "oidcRuntime")
    public Optional<OidcRuntimeRequest> getOidcRuntime() {
        return oidcRuntime;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ChangeAgentToCloudRuntimePlatformRequest
                        && equalTo((ChangeAgentToCloudRuntimePlatformRequest) other));
    }

    private boolean equalTo(ChangeAgentToCloudRuntimePlatformRequest other) {
        // Equal objects always have equal hashes. When both sides have a cached hash and the two
        // differ, the objects cannot be equal, so the field comparison is skipped. A zero on
        // either side means not computed, and the full check runs.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return secrets.equals(other.secrets)
                && networkEgresses.equals(other.networkEgresses)
                && cloudIdentity.equals(other.cloudIdentity)
                && oidcRuntime.equals(other.oidcRuntime);
    }

    @Override
    public int hashCode() {
        // Fields are combined in declaration order with a multiplier of 31. Example: with secrets
        // hashing to s, an empty egress set and both optionals empty (each contributing 0), the
        // hash steps through 31+s, 31(31+s), 961(31+s) and 29791(31+s).
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + secrets.hashCode();
            hash = 31 * hash + networkEgresses.hashCode();
            hash = 31 * hash + cloudIdentity.hashCode();
            hash = 31 * hash + oidcRuntime.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @DoNotLog
    @Override
    public String toString() {
        // The output includes the credential, which is why this method carries @DoNotLog like the
        // class.
        return "ChangeAgentToCloudRuntimePlatformRequest{"
                + "secrets: "
                + secrets
                + ", networkEgresses: "
                + networkEgresses
                + ", cloudIdentity: "
                + cloudIdentity
                + ", oidcRuntime: "
                + oidcRuntime
                + "}";
    }

    private static void validateFields(
            Credential secrets,
            Set<NetworkEgressPolicyId> networkEgresses,
            Optional<CloudIdentityRid> cloudIdentity,
            Optional<OidcRuntimeRequest> oidcRuntime) {
        // The list starts as null, so nothing is allocated when no field is missing. Each call
        // below returns either the same list, a newly created one, or null.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, secrets, "secrets");
        missingFields = addFieldIfMissing(missingFields, networkEgresses, "networkEgresses");
        missingFields = addFieldIfMissing(missingFields, cloudIdentity, "cloudIdentity");
        missingFields = addFieldIfMissing(missingFields, oidcRuntime, "oidcRuntime");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Appends fieldName only when fieldValue is null, creating the list on first use with room for
     * all four fields. Otherwise it returns prev unchanged.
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private Credential secrets;

        /**
         * Defaults to an empty set. Omitting networkEgresses, or sending a JSON null that
         * Nulls.SKIP ignores, gives an empty set instead of a validation error.
         */
        private Set<NetworkEgressPolicyId> networkEgresses = ConjureCollections.newSet();

        private Optional<CloudIdentityRid> cloudIdentity = Optional.empty();

        private Optional<OidcRuntimeRequest> oidcRuntime = Optional.empty();

        /**
         * Set by build(). Once it is true, every setter and build() itself fail through
         * checkNotBuilt.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the public setters, so every value passes the same null checks. The
         * egress set is replaced rather than merged.
         */
        public Builder from(ChangeAgentToCloudRuntimePlatformRequest other) {
            checkNotBuilt();
            secrets(other.getSecrets());
            networkEgresses(other.getNetworkEgresses());
            cloudIdentity(other.getCloudIdentity());
            oidcRuntime(other.getOidcRuntime());
            return this;
        }

        /**
         * This setter has no Nulls.SKIP. A JSON null for secrets reaches the setter and fails the
         * null check during deserialization instead of staying unset.
         */
        @JsonSetter(value = "secrets")
        public Builder secrets(@Nonnull Credential secrets) {
            checkNotBuilt();
            this.secrets = Preconditions.checkNotNull(secrets, "secrets cannot be null");
            return this;
        }

        /**
         * Replaces the accumulated set with one built from the iterable. Use addAllNetworkEgresses
         * to keep earlier entries. Adding the same id twice leaves a single entry.
         */
        @JsonSetter(value = "networkEgresses", nulls = Nulls.SKIP)
        public Builder networkEgresses(@Nonnull Iterable<NetworkEgressPolicyId> networkEgresses) {
            checkNotBuilt();
            this.networkEgresses =
                    ConjureCollections.newSet(Preconditions.checkNotNull(networkEgresses, "networkEgresses cannot be null"));
            return this;
        }

        public Builder addAllNetworkEgresses(@Nonnull Iterable<NetworkEgressPolicyId> networkEgresses) {
            checkNotBuilt();
            ConjureCollections.addAll(this.networkEgresses, Preconditions.checkNotNull(networkEgresses, "networkEgresses cannot be null"));
            return this;
        }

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

        /**
         * Wraps a non-null value as present. To clear the field, pass Optional.empty() to the
         * other overload.
         */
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

        @CheckReturnValue
        public ChangeAgentToCloudRuntimePlatformRequest build() {
            checkNotBuilt();
            // The flag is set before construction, so this builder cannot be reused even if
            // validation throws.
            _buildInvoked = true;
            return new ChangeAgentToCloudRuntimePlatformRequest(
                    secrets, networkEgresses, cloudIdentity, oidcRuntime);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
