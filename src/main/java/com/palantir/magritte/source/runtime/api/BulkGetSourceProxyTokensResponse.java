/*
 * Immutable response pairing an optional egress proxy token with a map from source id to on-prem
 * proxy token, read and written as JSON through the getters and the nested Builder. The Builder
 * starts from an empty Optional and an empty insertion-ordered map. It replaces or merges entries,
 * and build() passes both fields to the private constructor, which checks them for null and
 * exposes the map read-only. Equality covers both fields with a cached hash. The token is marked
 * @DoNotLog on the class, getter, toString and Builder.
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
import com.palantir.magritte.store.source.api.SourceId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(builder = BulkGetSourceProxyTokensResponse.Builder.class)
public final class BulkGetSourceProxyTokensResponse {
    private final Optional<String> egressProxyToken;

    private final Map<SourceId, OnPremProxyToken> onPremProxyTokens;

    private BulkGetSourceProxyTokensResponse(
            Optional<String> egressProxyToken, Map<SourceId, OnPremProxyToken> onPremProxyTokens) {
        validateFields(egressProxyToken, onPremProxyTokens);
        this.egressProxyToken = egressProxyToken;
        // Read-only view over the Builder's LinkedHashMap, so callers iterate entries in the order
        // they were put; the Builder is locked after build().
        this.onPremProxyTokens = Collections.unmodifiableMap(onPremProxyTokens);
    }

    /**
     * The egress proxy token.
     */
    @DoNotLog
    @JsonProperty("egressProxyToken")
    public Optional<String> getEgressProxyToken() {
        return egressProxyToken;
    }

    /**
     * The map of source IDs to their on-prem proxy tokens.
     */
    @JsonProperty("onPremProxyTokens")
    public Map<SourceId, OnPremProxyToken> getOnPremProxyTokens() {
        return onPremProxyTokens;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof BulkGetSourceProxyTokensResponse
                && equalTo((BulkGetSourceProxyTokensResponse) other);
    }

    /**
     * Zero means "not computed yet"; an instance that truly hashes to zero recomputes each time.
     */
    private int memoizedHashCode;

    private boolean equalTo(BulkGetSourceProxyTokensResponse other) {
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Optional equality compares the contained strings, so two responses with empty tokens and
        // equal maps are equal.
        return egressProxyToken.equals(other.egressProxyToken) && onPremProxyTokens.equals(other.onPremProxyTokens);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Same 31-multiplier fold as the other request types, over the token Optional and then
            // the map.
            result = 1;
            result = 31 * result + egressProxyToken.hashCode();
            result = 31 * result + onPremProxyTokens.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @DoNotLog
    @Override
    public String toString() {
        // Prints the token value itself, which is why this method is marked @DoNotLog.
        return "BulkGetSourceProxyTokensResponse{" + "egressProxyToken: "
                + egressProxyToken + ", " + "onPremProxyTokens: "
                + onPremProxyTokens + "}";
    }

    /**
     * The token is required here: Optional.of throws NullPointerException on null, so a response
     * without a token must be built through builder().
     */
    public static BulkGetSourceProxyTokensResponse of(
            @DoNotLog String egressProxyToken, Map<SourceId, OnPremProxyToken> onPremProxyTokens) {
        return builder()
                .egressProxyToken(Optional.of(egressProxyToken))
                .onPremProxyTokens(onPremProxyTokens)
                .build();
    }

    /**
     * Both fields start non-null in the Builder, so this check only reports nulls that reach the
     * constructor some other way.
     */
    private static void validateFields(
            @Nullable Optional<String> egressProxyToken, @Nullable Map<SourceId, OnPremProxyToken> onPremProxyTokens) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, egressProxyToken, "egressProxyToken");
        missingFields = addFieldIfMissing(missingFields, onPremProxyTokens, "onPremProxyTokens");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(2);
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
         * Defaults to empty, so a response with no egress token needs no setter call.
         */
        private Optional<@DoNotLog String> egressProxyToken = Optional.empty();

        /**
         * A LinkedHashMap keeps put order, which the built response's map then reflects.
         */
        private Map<SourceId, OnPremProxyToken> onPremProxyTokens = new LinkedHashMap<>();

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Goes through the setters, so the map is copied into a new LinkedHashMap and the token
         * Optional is reused as is.
         */
        public Builder from(BulkGetSourceProxyTokensResponse other) {
            checkNotBuilt();
            egressProxyToken(other.getEgressProxyToken());
            onPremProxyTokens(other.getOnPremProxyTokens());
            return this;
        }

        /**
         * The egress proxy token.
         */
        @JsonSetter(
                value = "egressProxyToken",
                nulls = Nulls.SKIP)
        public Builder egressProxyToken(@Nonnull Optional<@DoNotLog String> egressProxyToken) {
            // Nulls.SKIP keeps the current value for a JSON null; passing Optional.empty()
            // explicitly clears a token set earlier.
            checkNotBuilt();
            this.egressProxyToken = Preconditions.checkNotNull(egressProxyToken, "egressProxyToken cannot be null");
            return this;
        }

        /**
         * The egress proxy token.
         */
        public Builder egressProxyToken(@Nonnull @DoNotLog String egressProxyToken) {
            checkNotBuilt();
            // Convenience overload that wraps a present token and rejects null before wrapping.
            this.egressProxyToken =
                    Optional.of(Preconditions.checkNotNull(egressProxyToken, "egressProxyToken cannot be null"));
            return this;
        }

        /**
         * The map of source IDs to their on-prem proxy tokens.
         */
        @JsonSetter(
                value = "onPremProxyTokens",
                nulls = Nulls.SKIP)
        public Builder onPremProxyTokens(@Nonnull Map<SourceId, OnPremProxyToken> onPremProxyTokens) {
            checkNotBuilt();
            // Replaces all entries with a copy, so later changes to the caller's map do not reach
            // this Builder.
            this.onPremProxyTokens =
                    new LinkedHashMap<>(Preconditions.checkNotNull(onPremProxyTokens, "onPremProxyTokens cannot be null"));
            return this;
        }

        /**
         * The map of source IDs to their on-prem proxy tokens.
         */
        public Builder putAllOnPremProxyTokens(@Nonnull Map<SourceId, OnPremProxyToken> onPremProxyTokens) {
            checkNotBuilt();
            // Merges into the current entries, and a key already present takes the new value; {a:
            // t1} merged with {a: t2, b: t3} gives {a: t2, b: t3}.
            this.onPremProxyTokens.putAll(
                    Preconditions.checkNotNull(onPremProxyTokens, "onPremProxyTokens cannot be null"));
            return this;
        }

        public Builder onPremProxyTokens(SourceId key, OnPremProxyToken value) {
            checkNotBuilt();
            // Adds one entry, replacing the value for an existing key.
            this.onPremProxyTokens.put(key, value);
            return this;
        }

        @CheckReturnValue
        public BulkGetSourceProxyTokensResponse build() {
            checkNotBuilt();
            // Locking first lets the response keep a view of this same map.
            _buildInvoked = true;
            return new BulkGetSourceProxyTokensResponse(this.egressProxyToken, this.onPremProxyTokens);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
