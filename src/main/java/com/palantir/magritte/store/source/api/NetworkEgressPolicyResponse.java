/*
 * Wraps a set of network egress policy identifiers in an immutable response, built either from a
 * whole collection or element by element through the nested builder. The builder owns a mutable
 * set that its setters replace or extend; build marks the builder spent, and the constructor
 * stores an unmodifiable view of that same set, so the spent flag is what keeps the view from
 * changing later. The hash code is computed lazily and cached, and equality uses the cached values
 * to reject mismatches early.
 */
package com.palantir.magritte.store.source.api;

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

/**
 * An empty set is a valid value: the builder starts with an empty set, so only a null set would
 * fail validation.
 */
@Safe
@JsonDeserialize(builder = NetworkEgressPolicyResponse.Builder.class)
@SuppressWarnings({"CheckReturnValue", "checkstyle:FinalClass"})
public final class NetworkEgressPolicyResponse {
    private final Set<NetworkEgressPolicyId> networkEgressPolicies;

    // Zero means not yet computed; a set whose real hash is 0 is recomputed on each call because
    // the cache never leaves zero.
    private int memoizedHashCode;

    private NetworkEgressPolicyResponse(Set<NetworkEgressPolicyId> networkEgressPolicies) {
        validateFields(networkEgressPolicies);
        // Callers of the getter receive a read-only view; mutating it throws
        // UnsupportedOperationException.
        this.networkEgressPolicies = Collections.unmodifiableSet(networkEgressPolicies);
    }

    @JsonProperty("networkEgressPolicies")
    public Set<NetworkEgressPolicyId> getNetworkEgressPolicies() {
        return networkEgressPolicies;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof NetworkEgressPolicyResponse && equalTo((NetworkEgressPolicyResponse) other));
    }

    // Only when both sides have already cached a hash can a mismatch end the comparison early;
    // otherwise, and whenever the hashes match, the full set comparison decides.
    private boolean equalTo(NetworkEgressPolicyResponse other) {
        // Different cached hash codes mean the objects cannot be equal
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }

        return networkEgressPolicies.equals(other.networkEgressPolicies);
    }

    // Reads the field once into a local so the check and the return see the same value. For
    // example, a set hashing to 42 stores 42 on the first call, and later calls return it without
    // rehashing.
    private int memoizedHashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = networkEgressPolicies.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public int hashCode() {
        return memoizedHashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "NetworkEgressPolicyResponse{" + "networkEgressPolicies: " + networkEgressPolicies + "}";
    }

    // Accepts any set, including an empty one, which yields a response with no policies.
    public static NetworkEgressPolicyResponse of(Set<NetworkEgressPolicyId> networkEgressPolicies) {
        return builder().networkEgressPolicies(networkEgressPolicies).build();
    }

    private static void validateFields(Set<NetworkEgressPolicyId> networkEgressPolicies) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, networkEgressPolicies, "networkEgressPolicies");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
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
         * Starts empty, so a builder that never receives policies still builds a valid, empty
         * response.
         */
        private Set<NetworkEgressPolicyId> networkEgressPolicies = ConjureCollections.newSet();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(NetworkEgressPolicyResponse other) {
            checkNotBuilt();
            networkEgressPolicies(other.getNetworkEgressPolicies());
            return this;
        }

        /**
         * Replaces the whole set with one built from the iterable and drops earlier additions;
         * Nulls.SKIP keeps the current set when JSON carries null.
         */
        @JsonSetter(
                value = "networkEgressPolicies",
                nulls = Nulls.SKIP)
        public Builder networkEgressPolicies(@Nonnull Iterable<NetworkEgressPolicyId> networkEgressPolicies) {
            checkNotBuilt();
            this.networkEgressPolicies = ConjureCollections.newSet(Preconditions.checkNotNull(networkEgressPolicies, "networkEgressPolicies cannot be null"));
            return this;
        }

        /**
         * Adds to the existing set instead of replacing it, and duplicates collapse because the
         * target is a set. Example: adding [a, b] and then [b, c] leaves {a, b, c}.
         */
        public Builder addAllNetworkEgressPolicies(@Nonnull Iterable<NetworkEgressPolicyId> networkEgressPolicies) {
            checkNotBuilt();
            ConjureCollections.addAll(this.networkEgressPolicies, Preconditions.checkNotNull(networkEgressPolicies, "networkEgressPolicies cannot be null"));
            return this;
        }

        /**
         * Adds one identifier to the current set and keeps what is already there.
         */
        public Builder networkEgressPolicies(NetworkEgressPolicyId networkEgressPolicies) {
            checkNotBuilt();
            this.networkEgressPolicies.add(networkEgressPolicies);
            return this;
        }

        @CheckReturnValue
        public NetworkEgressPolicyResponse build() {
            checkNotBuilt();
            // Marking the builder built before handing over its set ensures no setter can later
            // change the set that backs the response's view.
            _buildInvoked = true;
            return new NetworkEgressPolicyResponse(networkEgressPolicies);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
