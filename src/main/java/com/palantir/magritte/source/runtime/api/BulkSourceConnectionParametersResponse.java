/*
 * Holds the response to a bulk request for source connection details: an optional egress proxy
 * token plus two maps keyed by source id, one to sets of network egress policy ids and one to
 * connection parameters. Instances come only from Builder, used directly, through of, or by
 * Jackson, which sends each JSON property to the matching Builder setter and then calls build. The
 * constructor rejects null fields and wraps both maps read-only. Equality and hashing cover all
 * three fields, and the hash is cached after its first use.
 */
package com.palantir.magritte.source.runtime.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.network.egress.api.NetworkEgressPolicyId;
import com.palantir.magritte.store.source.api.SourceId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(builder = BulkSourceConnectionParametersResponse.Builder.class)
public final class BulkSourceConnectionParametersResponse {

    private final Optional<String> egressProxyToken;
    private final Map<SourceId, Set<NetworkEgressPolicyId>> validNetworkEgressPolicies;
    private final Map<SourceId, SourceConnectionParameters> sourceConnectionParameters;

    /**
     * Cached hash where 0 means not yet computed, so an object whose real hash is 0 recomputes it
     * on every call.
     */
    private int memoizedHashCode;

    private BulkSourceConnectionParametersResponse(
            Optional<String> egressProxyToken,
            Map<SourceId, Set<NetworkEgressPolicyId>> validNetworkEgressPolicies,
            Map<SourceId, SourceConnectionParameters> sourceConnectionParameters) {
        // Validation runs before any field is assigned. Every Builder field starts non-null and
        // each whole-field setter rejects null, so values coming from build pass this check.
        validateFields(egressProxyToken, validNetworkEgressPolicies, sourceConnectionParameters);
        this.egressProxyToken = egressProxyToken;
        // The map passed in is the builder's own LinkedHashMap, not a copy. The wrapper blocks
        // writes through the getter, and the builder's one-shot guard stops the builder from
        // changing the map later. The nested sets are stored as given and are not wrapped.
        this.validNetworkEgressPolicies = Collections.unmodifiableMap(validNetworkEgressPolicies);
        this.sourceConnectionParameters = Collections.unmodifiableMap(sourceConnectionParameters);
    }

    /** The egress proxy token. */
    @JsonProperty("egressProxyToken")
    @DoNotLog
    public Optional<String> getEgressProxyToken() {
        return egressProxyToken;
    }

    /** A map of network egress ids for each of the sources provided. */
    @JsonProperty("validNetworkEgressPolicies")
    public Map<SourceId, Set<NetworkEgressPolicyId>> getValidNetworkEgressPolicies() {
        return validNetworkEgressPolicies;
    }

    /** A map of source ids to the corresponding connection parameters. */
    @JsonProperty("sourceConnectionParameters")
    public Map<SourceId, SourceConnectionParameters> getSourceConnectionParameters() {
        return sourceConnectionParameters;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof BulkSourceConnectionParametersResponse
                        && equalTo((BulkSourceConnectionParametersResponse) other));
    }

    private boolean equalTo(BulkSourceConnectionParametersResponse other) {
        // Quick rejection: when both hashes are already cached and differ, the objects cannot be
        // equal, so the field comparison is skipped. A zero on either side means not computed, and
        // the full comparison runs.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return egressProxyToken.equals(other.egressProxyToken)
                && validNetworkEgressPolicies.equals(other.validNetworkEgressPolicies)
                && sourceConnectionParameters.equals(other.sourceConnectionParameters);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        // Combines the three field hashes with the usual multiplier of 31, starting from 1. The
        // result is computed lazily and stored for later calls.
        if (result == 0) {
            int h = 1;
            h = 31 * h + egressProxyToken.hashCode();
            h = 31 * h + validNetworkEgressPolicies.hashCode();
            h = 31 * h + sourceConnectionParameters.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @DoNotLog
    @Override
    public String toString() {
        // Prints the token and both maps in full. The DoNotLog markers on the class and on this
        // method flag the output as not for logs.
        return "BulkSourceConnectionParametersResponse{"
                + "egressProxyToken: " + egressProxyToken
                + ", validNetworkEgressPolicies: " + validNetworkEgressPolicies
                + ", sourceConnectionParameters: " + sourceConnectionParameters + "}";
    }

    /**
     * Shortcut for a response with every field set. Optional.of throws NullPointerException on a
     * null token, so use the builder when the token should be empty.
     */
    public static BulkSourceConnectionParametersResponse of(
            @DoNotLog String egressProxyToken,
            Map<SourceId, Set<NetworkEgressPolicyId>> validNetworkEgressPolicies,
            Map<SourceId, SourceConnectionParameters> sourceConnectionParameters) {
        return builder()
                .egressProxyToken(Optional.of(egressProxyToken))
                .validNetworkEgressPolicies(validNetworkEgressPolicies)
                .sourceConnectionParameters(sourceConnectionParameters)
                .build();
    }

    /**
     * Gathers the name of every null field before throwing, so one exception reports all of them.
     * For example, null for both maps gives missingFields = [validNetworkEgressPolicies,
     * sourceConnectionParameters].
     */
    private static void validateFields(
            Optional<String> egressProxyToken,
            Map<SourceId, Set<NetworkEgressPolicyId>> validNetworkEgressPolicies,
            Map<SourceId, SourceConnectionParameters> sourceConnectionParameters) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, egressProxyToken, "egressProxyToken");
        missingFields = addFieldIfMissing(missingFields, validNetworkEgressPolicies, "validNetworkEgressPolicies");
        missingFields = addFieldIfMissing(missingFields, sourceConnectionParameters, "sourceConnectionParameters");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Passes a lazily created list through the calls. It stays null while every field is present,
     * so the common path allocates nothing, and its capacity of 3 matches the number of fields
     * checked.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(3);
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
         * These defaults let build() succeed with no setters called, giving an empty token and two
         * empty maps.
         */
        private Optional<@DoNotLog String> egressProxyToken = Optional.empty();
        private Map<SourceId, Set<NetworkEgressPolicyId>> validNetworkEgressPolicies = new LinkedHashMap<>();
        private Map<SourceId, SourceConnectionParameters> sourceConnectionParameters = new LinkedHashMap<>();

        private Builder() {}

        /**
         * Copies each field through the whole-field setters, which put the other object's
         * read-only maps into fresh LinkedHashMaps. Later put calls on this builder therefore work
         * and leave other unchanged.
         */
        public Builder from(BulkSourceConnectionParametersResponse other) {
            _checkNotBuilt();
            egressProxyToken(other.getEgressProxyToken());
            validNetworkEgressPolicies(other.getValidNetworkEgressPolicies());
            sourceConnectionParameters(other.getSourceConnectionParameters());
            return this;
        }

        @JsonSetter(
                value = "egressProxyToken",
                nulls = Nulls.SKIP)
        public Builder egressProxyToken(@Nonnull Optional<@DoNotLog String> egressProxyToken) {
            // Jackson uses this setter for the JSON property. Nulls.SKIP means an explicit JSON
            // null keeps the empty default instead of reaching the null check.
            _checkNotBuilt();
            this.egressProxyToken =
                    Preconditions.checkNotNull(egressProxyToken, "egressProxyToken cannot be null");
            return this;
        }

        /** The egress proxy token. */
        public Builder egressProxyToken(@Nonnull @DoNotLog String egressProxyToken) {
            _checkNotBuilt();
            this.egressProxyToken =
                    Optional.of(Preconditions.checkNotNull(egressProxyToken, "egressProxyToken cannot be null"));
            return this;
        }

        @JsonSetter(
                value = "validNetworkEgressPolicies",
                nulls = Nulls.SKIP)
        public Builder validNetworkEgressPolicies(
                @Nonnull Map<SourceId, Set<NetworkEgressPolicyId>> validNetworkEgressPolicies) {
            _checkNotBuilt();
            // Replaces any entries added so far with a copy of the given map, keeping its
            // iteration order. Later changes to the caller's map do not reach the builder.
            this.validNetworkEgressPolicies = new LinkedHashMap<>(Preconditions.checkNotNull(
                    validNetworkEgressPolicies, "validNetworkEgressPolicies cannot be null"));
            return this;
        }

        public Builder putAllValidNetworkEgressPolicies(
                @Nonnull Map<SourceId, Set<NetworkEgressPolicyId>> validNetworkEgressPolicies) {
            _checkNotBuilt();
            // Merges into the current entries, and a key already present takes the new set. For
            // example, putting {a->X} after {a->Y, b->Z} leaves {a->X, b->Z}.
            this.validNetworkEgressPolicies.putAll(Preconditions.checkNotNull(
                    validNetworkEgressPolicies, "validNetworkEgressPolicies cannot be null"));
            return this;
        }

        /** A map of network egress ids for each of the sources provided. */
        public Builder validNetworkEgressPolicies(SourceId key, Set<NetworkEgressPolicyId> value) {
            _checkNotBuilt();
            // Adds one entry to the current map, replacing any earlier value for the same key.
            this.validNetworkEgressPolicies.put(key, value);
            return this;
        }

        @JsonSetter(
                value = "sourceConnectionParameters",
                nulls = Nulls.SKIP)
        public Builder sourceConnectionParameters(
                @Nonnull Map<SourceId, SourceConnectionParameters> sourceConnectionParameters) {
            _checkNotBuilt();
            // Works like the policy-map setter: the given map replaces all entries so far, copied
            // in its own iteration order.
            this.sourceConnectionParameters = new LinkedHashMap<>(
                    Preconditions.checkNotNull(sourceConnectionParameters, "sourceConnectionParameters cannot be null"));
            return this;
        }

        public Builder putAllSourceConnectionParameters(
                @Nonnull Map<SourceId, SourceConnectionParameters> sourceConnectionParameters) {
            _checkNotBuilt();
            // Merges into the current entries, and later values win for keys already present.
            this.sourceConnectionParameters.putAll(Preconditions.checkNotNull(
                    sourceConnectionParameters, "sourceConnectionParameters cannot be null"));
            return this;
        }

        /** A map of source ids to the corresponding connection parameters. */
        public Builder sourceConnectionParameters(SourceId key, SourceConnectionParameters value) {
            _checkNotBuilt();
            this.sourceConnectionParameters.put(key, value);
            return this;
        }

        @CheckReturnValue
        public BulkSourceConnectionParametersResponse build() {
            _checkNotBuilt();
            // The flag is set before the object is built, so every later setter or build call
            // fails the guard. This matters because the new object wraps this builder's maps
            // instead of copying them, so further puts would otherwise change a built response.
            _buildInvoked = true;
            return new BulkSourceConnectionParametersResponse(
                    egressProxyToken, validNetworkEgressPolicies, sourceConnectionParameters);
        }

        boolean _buildInvoked;

        private void _checkNotBuilt() {
            // Throws once build has run, which makes each builder single-use.
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
