/*
 * Wraps a map of extra claim names to claim values as an immutable, JSON-mapped request. It is
 * built through the nested Builder or the of() shortcut. build() passes the builder's
 * insertion-ordered map to the private constructor, which checks that it is non-null and wraps it
 * in an unmodifiable view. The builder rejects every call after build(), so the wrapped map cannot
 * change. The type and its toString are marked @Unsafe, keeping claim contents out of safe
 * logging.
 */
package com.palantir.magritte.coordinator.api;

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
import com.palantir.magritte.oidc.api.ClaimName;
import com.palantir.magritte.oidc.api.ClaimValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = IdTokenRequest.Builder.class)
public final class IdTokenRequest {

    /**
     * Never null after construction, but may be empty, which is the default when no claims are
     * given.
     */
    private final Map<ClaimName, ClaimValue> additionalClaims;

    private IdTokenRequest(Map<ClaimName, ClaimValue> additionalClaims) {
        validateFields(additionalClaims);
        // Wraps the builder's map without copying; it stays fixed because the builder stops
        // accepting changes after build().
        this.additionalClaims = Collections.unmodifiableMap(additionalClaims);
    }

    @JsonProperty("additionalClaims")
    public Map<ClaimName, ClaimValue> getAdditionalClaims() {
        return additionalClaims;
    }

    /**
     * This instance is equal to all instances of {@code IdTokenRequest} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code other}
     */
    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof IdTokenRequest && equalTo((IdTokenRequest) other));
    }

    private int memoizedHashCode;

    private boolean equalTo(IdTokenRequest other) {
        // Exits early only when both cached hashes exist and differ; otherwise the maps are
        // compared entry by entry, regardless of order.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return additionalClaims.equals(other.additionalClaims);
    }

    /**
     * Computes a hash code from attributes: {@code additionalClaims}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = memoizedHashCode;
        if (h == 0) {
            // With a single field, the hash is just the map's hash. An empty map gives 0, which is
            // recomputed on every call because 0 means not cached.
            h = additionalClaims.hashCode();
            memoizedHashCode = h;
        }
        return h;
    }

    /**
     * Prints the immutable value {@code IdTokenRequest} with attribute values.
     * @return A string representation of the value
     */
    @Override
    @Unsafe
    public String toString() {
        return "IdTokenRequest{"
                + "additionalClaims: " + additionalClaims
                + "}";
    }

    /**
     * Routes through the builder, so the map is copied, a null map throws at the builder's null
     * check, and the result is validated like any other.
     */
    public static IdTokenRequest of(Map<ClaimName, ClaimValue> additionalClaims) {
        return builder()
                .additionalClaims(additionalClaims)
                .build();
    }

    private static void validateFields(Map<ClaimName, ClaimValue> additionalClaims) {
        List<String> missingFields = null;
        // Through the builder this list stays null, because the map defaults to empty and the
        // setters reject null.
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
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Defaults to empty, so an absent or null additionalClaims key in JSON yields a request
         * with no claims.
         */
        private Map<ClaimName, ClaimValue> additionalClaims = new LinkedHashMap<>();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(IdTokenRequest other) {
            checkNotBuilt();
            additionalClaims(other.getAdditionalClaims());
            return this;
        }

        @JsonSetter(
                value = "additionalClaims",
                nulls = Nulls.SKIP)
        public Builder additionalClaims(@Nonnull Map<ClaimName, ClaimValue> additionalClaims) {
            checkNotBuilt();
            // Replaces any existing claims with a copy of the argument.
            this.additionalClaims = new LinkedHashMap<ClaimName, ClaimValue>(
                    Preconditions.checkNotNull(additionalClaims, "additionalClaims cannot be null"));
            return this;
        }

        public Builder putAllAdditionalClaims(@Nonnull Map<ClaimName, ClaimValue> additionalClaims) {
            checkNotBuilt();
            // Merges into existing claims; a claim name already present gets the new value.
            this.additionalClaims.putAll(Preconditions.checkNotNull(additionalClaims, "additionalClaims cannot be null"));
            return this;
        }

        public Builder additionalClaims(ClaimName key, ClaimValue value) {
            checkNotBuilt();
            // Adds one claim; a repeated name keeps the last value given.
            this.additionalClaims.put(key, value);
            return this;
        }

        @CheckReturnValue
        public IdTokenRequest build() {
            checkNotBuilt();
            // Set before construction, so a second build() throws even if the first one failed.
            _buildInvoked = true;
            return new IdTokenRequest(additionalClaims);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
