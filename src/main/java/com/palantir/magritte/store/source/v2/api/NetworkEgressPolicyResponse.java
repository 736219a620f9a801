/*
 * Immutable JSON response carrying a set of network egress policy ids. The nested Builder collects
 * the set through replace, add-all and single-add setters. Build passes it to the private
 * constructor, which validates it and exposes it through an unmodifiable view. Equality compares
 * the sets, and the hash code is the set's own hash, cached on first use in memoizedHashCode and
 * reused by equality as a quick mismatch check.
 */
package com.palantir.magritte.store.source.v2.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.network.egress.api.NetworkEgressPolicyId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = NetworkEgressPolicyResponse.Builder.class)
public final class NetworkEgressPolicyResponse {
    private final Set<NetworkEgressPolicyId> networkEgressPolicies;
    /**
     * Zero marks a hash that has not been computed; an empty set hashes to 0, so its hash is
     * recomputed on every call.
     */
    private int memoizedHashCode;

    private NetworkEgressPolicyResponse(Set<NetworkEgressPolicyId> networkEgressPolicies) {
        validateFields(networkEgressPolicies);
        // Wraps the builder's set, not a copy; the builder's single-use check keeps that set from
        // being changed afterwards.
        this.networkEgressPolicies = Collections.unmodifiableSet(networkEgressPolicies);
    }

    @JsonProperty("networkEgressPolicies")
    public Set<NetworkEgressPolicyId> getNetworkEgressPolicies() {
        return networkEgressPolicies;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof NetworkEgressPolicyResponse && equalTo(
                (NetworkEgressPolicyResponse) other));
    }

    private boolean equalTo(NetworkEgressPolicyResponse other) {
        // The set comparison can be skipped only when both hashes are cached and they differ.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return networkEgressPolicies.equals(other.networkEgressPolicies);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // There is no 31-multiplier mixing here; the single field's hash is used as is.
            result = networkEgressPolicies.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "NetworkEgressPolicyResponse{"
                + "networkEgressPolicies: " + networkEgressPolicies
                + "}";
    }

    /**
     * Routes through the builder, so the same null checks apply as for deserialized input.
     */
    public static NetworkEgressPolicyResponse of(Set<NetworkEgressPolicyId> networkEgressPolicies) {
        return builder().networkEgressPolicies(networkEgressPolicies).build();
    }

    private static void validateFields(Set<NetworkEgressPolicyId> networkEgressPolicies) {
        // Stays null unless a field is missing, which is how the check below knows whether to
        // throw.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, networkEgressPolicies, "networkEgressPolicies");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(1);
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
         * Once set, every mutator and build reject further calls, so a builder yields at most one
         * instance.
         */
        boolean _buildInvoked;
        /**
         * Defaults to empty, so JSON without the field yields an empty set instead of a validation
         * failure.
         */
        private Set<NetworkEgressPolicyId> networkEgressPolicies = ConjureCollections.newSet();

        private Builder() {}

        public Builder from(NetworkEgressPolicyResponse other) {
            checkNotBuilt();
            networkEgressPolicies(other.getNetworkEgressPolicies());
            return this;
        }

        /**
         * Nulls.SKIP keeps a JSON null from replacing the default empty set.
         */
        @JsonSetter(value = "networkEgressPolicies", nulls = Nulls.SKIP)
        public Builder networkEgressPolicies(@Nonnull Iterable<NetworkEgressPolicyId> networkEgressPolicies) {
            checkNotBuilt();
            // Replaces everything collected so far, so earlier single adds are lost.
            this.networkEgressPolicies = ConjureCollections.newSet(
                    Preconditions.checkNotNull(networkEgressPolicies, "networkEgressPolicies cannot be null"));
            return this;
        }

        public Builder addAllNetworkEgressPolicies(@Nonnull Iterable<NetworkEgressPolicyId> networkEgressPolicies) {
            checkNotBuilt();
            // Merges into the current set; ids already present are not duplicated.
            ConjureCollections.addAll(this.networkEgressPolicies,
                    Preconditions.checkNotNull(networkEgressPolicies, "networkEgressPolicies cannot be null"));
            return this;
        }

        public Builder networkEgressPolicies(NetworkEgressPolicyId networkEgressPolicies) {
            checkNotBuilt();
            this.networkEgressPolicies.add(networkEgressPolicies);
            return this;
        }

        @CheckReturnValue
        public NetworkEgressPolicyResponse build() {
            checkNotBuilt();
            // The builder is marked built before constructing, so a failed validation still leaves
            // it unusable.
            _buildInvoked = true;
            return new NetworkEgressPolicyResponse(networkEgressPolicies);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
