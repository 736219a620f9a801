/*
 * Holds a required set of network egress policy ids as an immutable value marked @Safe for
 * logging, which Jackson reads and writes under networkEgressPolicies. The nested builder collects
 * ids by replacing the set, adding one, or adding many. Build passes the collected set to the
 * private constructor, which validates it and wraps it read-only. The set's hash is computed
 * lazily and cached, and equality checks the cached hashes before comparing whole sets.
 */
package com.palantir.magritte.coordinator.external.api;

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
@JsonDeserialize(builder = CloudExternalSyncRuntimePlatform.Builder.class)
public final class CloudExternalSyncRuntimePlatform {
    private final Set<NetworkEgressPolicyId> networkEgressPolicies;

    /**
     * Left at zero until hashCode first runs; the empty set hashes to zero, so an empty value is
     * rehashed on every call and skipped by the equality shortcut.
     */
    private int memoizedHashCode;

    private CloudExternalSyncRuntimePlatform(Set<NetworkEgressPolicyId> networkEgressPolicies) {
        validateFields(networkEgressPolicies);
        // Wraps rather than rebuilds the set, so the value stays fixed only because the builder
        // refuses all mutation once build has run.
        this.networkEgressPolicies = Collections.unmodifiableSet(networkEgressPolicies);
    }

    @JsonProperty("networkEgressPolicies")
    public Set<NetworkEgressPolicyId> getNetworkEgressPolicies() {
        return networkEgressPolicies;
    }

    @java.lang.Override
    public boolean equals(@Nullable java.lang.Object other) {
        return this == other
                || (other instanceof CloudExternalSyncRuntimePlatform
                        && equalTo((CloudExternalSyncRuntimePlatform) other));
    }

    private boolean equalTo(CloudExternalSyncRuntimePlatform other) {
        // Differing cached hash codes mean the values differ.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 &&
                    this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Reached when either hash is not cached yet or both match, and compares contents
        // regardless of order.
        return networkEgressPolicies.equals(other.networkEgressPolicies);
    }

    @java.lang.Override
    public int hashCode() {
        // The cache is a plain field written without synchronization; a thread that still sees
        // zero just recomputes the same hash from the unchanging set.
        int result = memoizedHashCode;
        if (result == 0) {
            result = networkEgressPolicies.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @java.lang.Override
    @Safe
    public java.lang.String toString() {
        // The set prints through its own toString, so ids appear in the set's iteration order.
        return "CloudExternalSyncRuntimePlatform" + "{networkEgressPolicies: " + networkEgressPolicies + "}";
    }

    public static CloudExternalSyncRuntimePlatform of(Set<NetworkEgressPolicyId> networkEgressPolicies) {
        return builder().networkEgressPolicies(networkEgressPolicies).build();
    }

    private static void validateFields(Set<NetworkEgressPolicyId> networkEgressPolicies) {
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

    /**
     * {@link CloudExternalSyncRuntimePlatform Builder} for {@link CloudExternalSyncRuntimePlatform}.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Starts empty, so a builder that never receives ids still passes validation and builds an
         * empty set.
         */
        private Set<NetworkEgressPolicyId> networkEgressPolicies = ConjureCollections.newSet();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(CloudExternalSyncRuntimePlatform other) {
            checkNotBuilt();
            networkEgressPolicies(other.getNetworkEgressPolicies());
            return this;
        }

        /**
         * A JSON null is skipped and keeps the current set, while any non-null input replaces ids
         * added earlier. For example, adding p and q and then calling this with [r] leaves only
         * {r}.
         */
        @JsonSetter(value = "networkEgressPolicies", nulls = Nulls.SKIP)
        public Builder networkEgressPolicies(@Nonnull Iterable<NetworkEgressPolicyId> networkEgressPolicies) {
            checkNotBuilt();
            this.networkEgressPolicies = ConjureCollections.newSet(
                    Preconditions.checkNotNull(networkEgressPolicies, "networkEgressPolicies cannot be null"));
            return this;
        }

        /**
         * Merges into the existing set, so adding [p, q] to {q} gives {p, q}.
         */
        public Builder addAllNetworkEgressPolicies(@Nonnull Iterable<NetworkEgressPolicyId> networkEgressPolicies) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.networkEgressPolicies,
                    Preconditions.checkNotNull(networkEgressPolicies, "networkEgressPolicies cannot be null"));
            return this;
        }

        /**
         * Adds one id to the current set; an id already present leaves it unchanged.
         */
        public Builder networkEgressPolicies(NetworkEgressPolicyId networkEgressPolicies) {
            checkNotBuilt();
            this.networkEgressPolicies.add(networkEgressPolicies);
            return this;
        }

        @CheckReturnValue
        public CloudExternalSyncRuntimePlatform build() {
            checkNotBuilt();
            // Set before the constructor's validation, so a failed build still blocks any later
            // call on this builder.
            _buildInvoked = true;
            return new CloudExternalSyncRuntimePlatform(networkEgressPolicies);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
