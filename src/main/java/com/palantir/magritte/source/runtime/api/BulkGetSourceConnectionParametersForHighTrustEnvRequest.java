/*
 * Describes a request for connection parameters for a set of SourceIds, together with two required
 * boolean flags, generateEgressProxyToken and getNetworkEgressPolices. The nested Builder collects
 * the ids and flags. A primitive boolean cannot be null, so the builder records each flag
 * assignment in a separate initialized marker, and build() fails unless both were set. The private
 * constructor then checks the id set for null and wraps it read-only. hashCode combines all three
 * fields once and caches the result, and equality compares all three after a cached-hash shortcut.
 */
package com.palantir.magritte.source.runtime.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.store.source.api.SourceId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = BulkGetSourceConnectionParametersForHighTrustEnvRequest.Builder.class)
public final class BulkGetSourceConnectionParametersForHighTrustEnvRequest {
    private final Set<SourceId> sourceIds;

    private final boolean generateEgressProxyToken;

    private final boolean getNetworkEgressPolices;

    /**
     * 0 means not yet computed; a request whose real hash is 0 recomputes it on every call.
     */
    private int memoizedHashCode;

    private BulkGetSourceConnectionParametersForHighTrustEnvRequest(Set<SourceId> sourceIds, boolean generateEgressProxyToken, boolean getNetworkEgressPolices) {
        validateFields(sourceIds);
        // The set is a read-only view over the builder's set, which the builder cannot change
        // after build(); the booleans are stored by value.
        this.sourceIds = Collections.unmodifiableSet(sourceIds);
        this.generateEgressProxyToken = generateEgressProxyToken;
        this.getNetworkEgressPolices = getNetworkEgressPolices;
    }

    @JsonProperty("sourceIds")
    public Set<SourceId> getSourceIds() {
        return sourceIds;
    }

    @JsonProperty("generateEgressProxyToken")
    @com.palantir.logsafe.Safe
    public boolean getGenerateEgressProxyToken() {
        return generateEgressProxyToken;
    }

    @JsonProperty("getNetworkEgressPolices")
    @com.palantir.logsafe.Safe
    public boolean getGetNetworkEgressPolices() {
        return getNetworkEgressPolices;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
            || (other instanceof BulkGetSourceConnectionParametersForHighTrustEnvRequest && equalTo((BulkGetSourceConnectionParametersForHighTrustEnvRequest) other));
    }

    private boolean equalTo(BulkGetSourceConnectionParametersForHighTrustEnvRequest other) {
        // differing memoized hash codes rule out equality
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Set.equals ignores order, so ids added in any sequence match; both flags must then be
        // identical.
        return sourceIds.equals(other.sourceIds) && generateEgressProxyToken == other.generateEgressProxyToken && getNetworkEgressPolices == other.getNetworkEgressPolices;
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Combines the fields in order with multiplier 31; with an empty set (hash 0), true
            // and false this gives 31*1+0=31, then 31*31+1231=2192, then 31*2192+1237=69189.
            int hash = 1;
            hash = 31 * hash + sourceIds.hashCode();
            hash = 31 * hash + Boolean.hashCode(generateEgressProxyToken);
            hash = 31 * hash + Boolean.hashCode(getNetworkEgressPolices);
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Lists all three fields, including both flag values.
        return "BulkGetSourceConnectionParametersForHighTrustEnvRequest{sourceIds: " + sourceIds + ", generateEgressProxyToken: " + generateEgressProxyToken + ", getNetworkEgressPolices: " + getNetworkEgressPolices + "}";
    }

    /**
     * Passing both flags through their setters marks them initialized, so this can only fail on a
     * null set, which the null check in sourceIds(Iterable) rejects.
     */
    public static BulkGetSourceConnectionParametersForHighTrustEnvRequest of(Set<SourceId> sourceIds, @com.palantir.logsafe.Safe boolean generateEgressProxyToken, @com.palantir.logsafe.Safe boolean getNetworkEgressPolices) {
        return builder()
                .sourceIds(sourceIds)
                .generateEgressProxyToken(generateEgressProxyToken)
                .getNetworkEgressPolices(getNetworkEgressPolices)
                .build();
    }

    /**
     * Only the set is checked here; the flags are checked in the builder before construction.
     */
    private static void validateFields(Set<SourceId> sourceIds) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, sourceIds, "sourceIds");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", com.palantir.logsafe.SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Appends fieldName only when fieldValue is null, allocating lazily; the builder has its own
     * boolean-based overload for the flags.
     */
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
            ignoreUnknown = true
    )
    public static final class Builder {
        /**
         * Starts empty, so building without adding ids yields an empty set rather than a
         * validation failure.
         */
        private Set<SourceId> sourceIds = com.palantir.conjure.java.lib.internal.ConjureCollections.newSet();

        @com.palantir.logsafe.Safe
        private boolean generateEgressProxyToken;

        @com.palantir.logsafe.Safe
        private boolean getNetworkEgressPolices;

        /**
         * Records whether generateEgressProxyToken was assigned, since false is both the default
         * and a legal value; only its setter turns this to true.
         */
        private boolean _generateEgressProxyTokenInitialized = false;

        /**
         * Same role for getNetworkEgressPolices.
         */
        private boolean _getNetworkEgressPolicesInitialized = false;

        boolean _buildInvoked;

        private Builder() {
        }

        /**
         * Copies all three fields through the setters, so both flags count as initialized on this
         * builder.
         */
        public Builder from(BulkGetSourceConnectionParametersForHighTrustEnvRequest other) {
            checkNotBuilt();
            sourceIds(other.getSourceIds());
            generateEgressProxyToken(other.getGenerateEgressProxyToken());
            getNetworkEgressPolices(other.getGetNetworkEgressPolices());
            return this;
        }

        /**
         * Nulls.SKIP keeps a JSON null for sourceIds from calling this setter, so the current set
         * is kept.
         */
        @JsonSetter(
                value = "sourceIds",
                nulls = Nulls.SKIP
        )
        public Builder sourceIds(@Nonnull Iterable<? extends SourceId> sourceIds) {
            checkNotBuilt();
            // Replaces the set, and duplicates in the input collapse under the Set contract: [a,
            // a, b] becomes {a, b}.
            this.sourceIds = com.palantir.conjure.java.lib.internal.ConjureCollections.newSet(com.palantir.logsafe.Preconditions.checkNotNull(sourceIds, "sourceIds cannot be null"));
            return this;
        }

        public Builder addAllSourceIds(@Nonnull Iterable<? extends SourceId> sourceIds) {
            checkNotBuilt();
            // Adds to the current set; ids already present are unaffected.
            com.palantir.conjure.java.lib.internal.ConjureCollections.addAll(this.sourceIds, com.palantir.logsafe.Preconditions.checkNotNull(sourceIds, "sourceIds cannot be null"));
            return this;
        }

        public Builder sourceIds(SourceId sourceIds) {
            checkNotBuilt();
            // Adding an id that is already present leaves the set unchanged.
            this.sourceIds.add(sourceIds);
            return this;
        }

        /**
         * Any call, even with false, counts as setting the flag; when Jackson reads JSON that
         * omits this property, the setter is never called and build() fails.
         */
        @JsonSetter("generateEgressProxyToken")
        public Builder generateEgressProxyToken(@com.palantir.logsafe.Safe boolean generateEgressProxyToken) {
            checkNotBuilt();
            this.generateEgressProxyToken = generateEgressProxyToken;
            _generateEgressProxyTokenInitialized = true;
            return this;
        }

        @JsonSetter("getNetworkEgressPolices")
        public Builder getNetworkEgressPolices(@com.palantir.logsafe.Safe boolean getNetworkEgressPolices) {
            checkNotBuilt();
            this.getNetworkEgressPolices = getNetworkEgressPolices;
            _getNetworkEgressPolicesInitialized = true;
            return this;
        }

        /**
         * Collects the names of unset flags and throws if any are missing; with only
         * generateEgressProxyToken set, the error lists [getNetworkEgressPolices].
         */
        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            missingFields = addFieldIfMissing(missingFields, _generateEgressProxyTokenInitialized, "generateEgressProxyToken");
            missingFields = addFieldIfMissing(missingFields, _getNetworkEgressPolicesInitialized, "getNetworkEgressPolices");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException("Some required fields have not been set", com.palantir.logsafe.SafeArg.of("missingFields", missingFields));
            }
        }

        /**
         * Boolean counterpart of the outer helper: adds the name when initialized is false, and
         * the initial capacity of 2 fits both flags.
         */
        private static List<String> addFieldIfMissing(List<String> prev, boolean initialized, String fieldName) {
            List<String> missingFields = prev;
            if (!initialized) {
                if (missingFields == null) {
                    missingFields = new ArrayList<>(2);
                }
                missingFields.add(fieldName);
            }
            return missingFields;
        }

        @CheckReturnValue
        public BulkGetSourceConnectionParametersForHighTrustEnvRequest build() {
            checkNotBuilt();
            // The flag is set before the initialization check, so a build that throws for a
            // missing flag leaves this builder unusable, and a new builder is needed.
            _buildInvoked = true;
            validatePrimitiveFieldsHaveBeenInitialized();
            // Runs only after both flags passed the check; the constructor then validates the set
            // itself.
            return new BulkGetSourceConnectionParametersForHighTrustEnvRequest(sourceIds, generateEgressProxyToken, getNetworkEgressPolices);
        }

        /**
         * Fails through checkState once build() has run; every mutator and build() call this
         * first.
         */
        private void checkNotBuilt() {
            com.palantir.logsafe.Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
