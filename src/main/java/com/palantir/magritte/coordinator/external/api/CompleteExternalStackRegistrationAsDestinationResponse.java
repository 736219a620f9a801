/*
 * Holds an immutable response with a master bearer token, a refresh token and an expiry time. It
 * is built through the static of factory or the nested Builder, which Jackson also uses to read
 * JSON. Each setter rejects null, and the private constructor checks all three fields again
 * together, so no instance can have one unset. A Builder is single use: after build() any further
 * call on it fails. equals and hashCode share a lazily cached hash, and both treat the expiry as
 * an instant, not as a local time with its offset.
 */
package com.palantir.magritte.coordinator.external.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Marked so that the object is kept out of logs; the refresh token getter and toString carry the
 * same mark.
 */
@DoNotLog
@JsonDeserialize(builder = CompleteExternalStackRegistrationAsDestinationResponse.Builder.class)
public final class CompleteExternalStackRegistrationAsDestinationResponse {
    private final com.palantir.tokens.auth.BearerToken masterToken;

    private final String refreshToken;

    private final OffsetDateTime expireAt;

    /**
     * Cached hash, where zero means not yet computed, so a value whose real hash is zero is
     * recomputed on every call. It is not final because hashCode fills it after construction.
     */
    private int memoizedHashCode;

    private CompleteExternalStackRegistrationAsDestinationResponse(
            com.palantir.tokens.auth.BearerToken masterToken, String refreshToken, OffsetDateTime expireAt) {
        // Runs before any assignment, so a null field stops construction with one exception that
        // names every missing field, rather than failing later on first use.
        validateFields(masterToken, refreshToken, expireAt);
        this.masterToken = masterToken;
        this.refreshToken = refreshToken;
        this.expireAt = expireAt;
    }

    @JsonProperty("masterToken")
    public com.palantir.tokens.auth.BearerToken getMasterToken() {
        return masterToken;
    }

    @JsonProperty("refreshToken")
    @DoNotLog
    public String getRefreshToken() {
        return refreshToken;
    }

    @JsonProperty("expireAt")
    @Safe
    public OffsetDateTime getExpireAt() {
        return expireAt;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof CompleteExternalStackRegistrationAsDestinationResponse
                        && equalTo((CompleteExternalStackRegistrationAsDestinationResponse) other));
    }

    private boolean equalTo(CompleteExternalStackRegistrationAsDestinationResponse other) {
        // Shortcut: if both sides have cached their hash and the two differ, the objects cannot be
        // equal, so the field comparison is skipped. A zero on either side means unknown, and the
        // full comparison runs.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return masterToken.equals(other.masterToken)
                && refreshToken.equals(other.refreshToken)
                && expireAt.isEqual(other.expireAt);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Starts at 1 and folds each field in with the multiplier 31, in field order, so
            // reordering these lines changes every hash.
            result = 1;
            result = 31 * result + masterToken.hashCode();
            result = 31 * result + refreshToken.hashCode();
            result = 31 * result + expireAt.toInstant().hashCode();
            memoizedHashCode = result;
        }

        return result;
    }

    @DoNotLog
    @Override
    public String toString() {
        return "CompleteExternalStackRegistrationAsDestinationResponse{" + "masterToken: " + masterToken
                + ", refreshToken: " + refreshToken + ", expireAt: " + expireAt + "}";
    }

    public static CompleteExternalStackRegistrationAsDestinationResponse of(
            com.palantir.tokens.auth.BearerToken masterToken,
            @DoNotLog String refreshToken,
            @Safe OffsetDateTime expireAt) {
        // Goes through the builder so the same null checks apply as for JSON input; a null
        // argument fails at its setter before build is reached.
        return CompleteExternalStackRegistrationAsDestinationResponse.builder()
                .masterToken(masterToken)
                .refreshToken(refreshToken)
                .expireAt(expireAt)
                .build();
    }

    private static void validateFields(
            com.palantir.tokens.auth.BearerToken masterToken, String refreshToken, OffsetDateTime expireAt) {
        // Stays null and is only allocated when the first missing field is found, so the
        // all-present path creates no list. With only masterToken set, the list ends as
        // [refreshToken, expireAt].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, masterToken, "masterToken");
        missingFields = addFieldIfMissing(missingFields, refreshToken, "refreshToken");
        missingFields = addFieldIfMissing(missingFields, expireAt, "expireAt");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is present; otherwise it appends the name, creating a
     * list sized for three fields on first use. Callers must reassign the result because prev may
     * be null.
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

    /**
     * Unknown JSON properties are dropped instead of failing deserialization, so input with extra
     * fields still reads.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private com.palantir.tokens.auth.BearerToken masterToken;

        @DoNotLog
        private String refreshToken;

        @Safe
        private OffsetDateTime expireAt;

        /**
         * Set by build(); every setter, from and build check it, so one builder yields at most one
         * instance.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the public setters, so the copy passes the same null and not-built
         * checks; the source's fields are non-null by construction.
         */
        public Builder from(CompleteExternalStackRegistrationAsDestinationResponse other) {
            checkNotBuilt();
            masterToken(other.getMasterToken());
            refreshToken(other.getRefreshToken());
            expireAt(other.getExpireAt());
            return this;
        }

        @JsonSetter("masterToken")
        public Builder masterToken(@Nonnull com.palantir.tokens.auth.BearerToken masterToken) {
            checkNotBuilt();
            this.masterToken = Preconditions.checkNotNull(masterToken, "masterToken cannot be null");
            return this;
        }

        @JsonSetter("refreshToken")
        public Builder refreshToken(@Nonnull @DoNotLog String refreshToken) {
            checkNotBuilt();
            this.refreshToken = Preconditions.checkNotNull(refreshToken, "refreshToken cannot be null");
            return this;
        }

        @JsonSetter("expireAt")
        public Builder expireAt(@Nonnull @Safe OffsetDateTime expireAt) {
            checkNotBuilt();
            this.expireAt = Preconditions.checkNotNull(expireAt, "expireAt cannot be null");
            return this;
        }

        @CheckReturnValue
        public CompleteExternalStackRegistrationAsDestinationResponse build() {
            checkNotBuilt();
            // The flag is set before the constructor runs, so even when validation throws for a
            // missing field the builder is spent and cannot be filled in and reused.
            this._buildInvoked = true;
            return new CompleteExternalStackRegistrationAsDestinationResponse(
                    this.masterToken, this.refreshToken, this.expireAt);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
