/*
 * Holds an ID token together with its expiration time, read and written as a JSON object with
 * "token" and "expiration" properties. Jackson builds instances through the nested Builder, and
 * the static of method uses the same builder, so every instance passes the constructor's null
 * check. Equality compares the expiration by instant, and the hash code is cached after its first
 * computation. The class and its toString are marked DoNotLog because they carry the token.
 */
package com.palantir.magritte.coordinator.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.oidc.api.IdToken;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog // Contains secret token.
@JsonDeserialize(builder = IdTokenResponse.Builder.class)
public final class IdTokenResponse {
    private final IdToken token;

    private final OffsetDateTime expiration;

    /**
     * Cached result of hashCode, where 0 means not yet computed; if the real hash is 0 the field
     * stays 0 and the hash is recomputed on every call.
     */
    private int memoizedHashCode;

    private IdTokenResponse(IdToken token, OffsetDateTime expiration) {
        // Runs before any field is assigned, so a builder with unset fields fails here with the
        // names of every missing field.
        validateFields(token, expiration);
        this.token = token;
        this.expiration = expiration;
    }

    @JsonProperty("token")
    public IdToken getToken() {
        return this.token;
    }

    @JsonProperty("expiration")
    @Safe
    public OffsetDateTime getExpiration() {
        return this.expiration;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof IdTokenResponse && equalTo((IdTokenResponse) other));
    }

    private boolean equalTo(IdTokenResponse other) {
        // Shortcut: when both objects have already cached a nonzero hash and those hashes differ,
        // they cannot be equal, so the field comparison is skipped; a 0 on either side falls
        // through.
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // isEqual compares instants, not offsets, so 12:00Z and 14:00+02:00 count as equal;
        // hashCode hashes toInstant() so that equal objects hash alike.
        return this.token.equals(other.token) && this.expiration.isEqual(other.expiration);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + this.token.hashCode();
            hash = 31 * hash + this.expiration.toInstant().hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @DoNotLog
    public String toString() {
        return "IdTokenResponse{token: " + token + ", expiration: " + expiration + '}';
    }

    public static IdTokenResponse of(IdToken token, @Safe OffsetDateTime expiration) {
        return builder().token(token).expiration(expiration).build();
    }

    /**
     * Gathers every null field before throwing, so a single exception names all of them; with both
     * fields null the missingFields arg is [token, expiration].
     */
    private static void validateFields(IdToken token, OffsetDateTime expiration) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, token, "token");
        missingFields = addFieldIfMissing(missingFields, expiration, "expiration");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", new Arg[] {SafeArg.of("missingFields", missingFields)});
        }
    }

    /**
     * The list is created only on the first null, so with no nulls the incoming null is returned
     * and nothing is thrown; capacity 2 matches the two fields.
     */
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

    /**
     * Single-use builder that Jackson also uses to deserialize; unknown JSON properties are
     * ignored. Once build has run, every setter and build itself throw through checkNotBuilt.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;

        private IdToken token;

        @Safe
        private OffsetDateTime expiration;

        private Builder() {}

        public Builder from(IdTokenResponse other) {
            checkNotBuilt();
            token(other.getToken());
            expiration(other.getExpiration());
            return this;
        }

        @JsonSetter("token")
        public Builder token(@Nonnull IdToken token) {
            checkNotBuilt();
            // Null is rejected when set; a field that is never set stays null and is reported by
            // validateFields when build runs.
            this.token = Preconditions.checkNotNull(token, "token cannot be null");
            return this;
        }

        @JsonSetter("expiration")
        public Builder expiration(@Nonnull @Safe OffsetDateTime expiration) {
            checkNotBuilt();
            this.expiration = Preconditions.checkNotNull(expiration, "expiration cannot be null");
            return this;
        }

        @CheckReturnValue
        public IdTokenResponse build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new IdTokenResponse(token, expiration);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
