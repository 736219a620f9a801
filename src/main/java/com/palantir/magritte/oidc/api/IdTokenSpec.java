/*
 * Immutable value that holds a map of additional claims, keyed by ClaimName, to adjust in the ID
 * token produced by a token exchange. Instances come from the Builder, whether directly, through
 * of, or through Jackson deserialization. The Builder collects entries in an insertion-ordered map
 * and hands it to the constructor, which rejects null and wraps the map read-only. The hash code
 * is computed lazily and cached, and equals uses the cached codes as a quick mismatch test.
 */
package com.palantir.magritte.oidc.api;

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
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = IdTokenSpec.Builder.class)
public final class IdTokenSpec {
    /**
     * This is a read-only view over the builder's LinkedHashMap, so iteration keeps insertion
     * order. The builder cannot change the map after build because every builder mutator checks
     * _buildInvoked first.
     */
    private final Map<ClaimName, ClaimValue> additionalClaims;

    /**
     * Zero means the hash is not yet computed, so a map whose real hash is zero gets recomputed on
     * each call; this costs time but not correctness.
     */
    private int memoizedHashCode;

    private IdTokenSpec(Map<ClaimName, ClaimValue> additionalClaims) {
        validateFields(additionalClaims);
        this.additionalClaims = Collections.unmodifiableMap(additionalClaims);
    }

    /**
     * Adjust the claims in the ID token produced in response to the token exchange.
     */
    @JsonProperty("additionalClaims")
    public Map<ClaimName, ClaimValue> getAdditionalClaims() {
        return additionalClaims;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof IdTokenSpec && equalTo((IdTokenSpec) other));
    }

    private boolean equalTo(IdTokenSpec other) {
        // Cached codes are compared only when both are set. Differing codes prove inequality, but
        // equal codes still need the full map comparison.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return additionalClaims.equals(other.additionalClaims);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // A map's hash is the sum of its entry hashes, so it does not depend on insertion
            // order, which is consistent with Map.equals.
            result = additionalClaims.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Unsafe
    @Override
    public String toString() {
        return "IdTokenSpec{additionalClaims: " + additionalClaims + "}";
    }

    public static IdTokenSpec of(Map<ClaimName, ClaimValue> additionalClaims) {
        return builder()
                .additionalClaims(additionalClaims)
                .build();
    }

    private static void validateFields(Map<ClaimName, ClaimValue> additionalClaims) {
        List<String> missingFields = null;
        // Only null counts as missing here; an empty map passes.
        missingFields = addFieldIfMissing(missingFields, additionalClaims, "additionalClaims");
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
            ignoreUnknown = true
    )
    public static final class Builder {
        /**
         * The map starts empty, so omitting additionalClaims in JSON, or never calling a setter,
         * yields a spec with no claims rather than a missing-field error.
         */
        private Map<ClaimName, ClaimValue> additionalClaims = new LinkedHashMap<>();

        private Builder() {
        }

        public Builder from(IdTokenSpec other) {
            checkNotBuilt();
            // Copies the other spec's claims and replaces anything already added to this builder.
            additionalClaims(other.getAdditionalClaims());
            return this;
        }

        /**
         * Adjust the claims in the ID token produced in response to the token exchange.
         */
        @JsonSetter(
                value = "additionalClaims",
                nulls = Nulls.SKIP
        )
        public Builder additionalClaims(@Nonnull Map<ClaimName, ClaimValue> additionalClaims) {
            // Because of Nulls.SKIP, an explicit JSON null leaves the current map in place instead
            // of reaching the null check. This overload replaces the whole map with a copy,
            // whereas putAllAdditionalClaims merges entries and overwrites any keys that already
            // exist.
            checkNotBuilt();
            this.additionalClaims = new LinkedHashMap<>(Preconditions.checkNotNull(additionalClaims, "additionalClaims cannot be null"));
            return this;
        }

        public Builder putAllAdditionalClaims(@Nonnull Map<ClaimName, ClaimValue> additionalClaims) {
            checkNotBuilt();
            this.additionalClaims.putAll(Preconditions.checkNotNull(additionalClaims, "additionalClaims cannot be null"));
            return this;
        }

        public Builder additionalClaims(ClaimName key, ClaimValue value) {
            checkNotBuilt();
            // Repeating a key replaces its value but keeps the key's original position in the
            // iteration order.
            this.additionalClaims.put(key, value);
            return this;
        }

        @CheckReturnValue
        public IdTokenSpec build() {
            checkNotBuilt();
            // The flag is set before construction, so a build that fails validation still marks
            // the builder as used, and it cannot be retried.
            this._buildInvoked = true;
            return new IdTokenSpec(
                    additionalClaims);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
