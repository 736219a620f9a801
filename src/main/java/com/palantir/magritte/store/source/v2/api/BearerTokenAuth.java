/*
 * Wraps one SecretValue used as a bearer token. The nested Builder, which Jackson also uses for
 * JSON, sets the token with a null check. build() passes it to the private constructor, which
 * throws if it was never set. Each Builder builds once. Unlike the other credential types here, no
 * hash is cached.
 */
package com.palantir.magritte.store.source.v2.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(builder = BearerTokenAuth.Builder.class)
public final class BearerTokenAuth {
    private final SecretValue bearerToken;

    private BearerTokenAuth(SecretValue bearerToken) {
        validateFields(bearerToken);
        this.bearerToken = bearerToken;
    }

    @JsonProperty("bearerToken")
    public SecretValue getBearerToken() {
        return bearerToken;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof BearerTokenAuth && equalTo((BearerTokenAuth) other));
    }

    private boolean equalTo(BearerTokenAuth other) {
        // Without a cached hash there is no shortcut, so every call compares the tokens directly.
        return this.bearerToken.equals(other.bearerToken);
    }

    @Override
    public int hashCode() {
        // Returns exactly the token's hash, recomputed on each call.
        return this.bearerToken.hashCode();
    }

    @DoNotLog
    @Override
    public String toString() {
        // Embeds the token's string form, so the result must stay out of logs.
        return "BearerTokenAuth{bearerToken: " + bearerToken + "}";
    }

    public static BearerTokenAuth of(SecretValue bearerToken) {
        return builder().bearerToken(bearerToken).build();
    }

    private static void validateFields(SecretValue bearerToken) {
        List<String> missingFields = null;
        // The only required field. A Builder that never set the token throws, listing
        // [bearerToken].
        missingFields = addFieldIfMissing(missingFields, bearerToken, "bearerToken");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // The capacity of 1 matches the single required field.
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
        private SecretValue bearerToken;

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(BearerTokenAuth other) {
            checkNotBuilt();
            // Uses the setter, so copying still runs the null check and fails on a Builder that
            // has already built.
            bearerToken(other.getBearerToken());
            return this;
        }

        @JsonSetter("bearerToken")
        public Builder bearerToken(@Nonnull SecretValue bearerToken) {
            checkNotBuilt();
            this.bearerToken = Preconditions.checkNotNull(bearerToken, "bearerToken cannot be null");
            return this;
        }

        @CheckReturnValue
        public BearerTokenAuth build() {
            checkNotBuilt();
            // The flag is set before construction, so even a build that fails validation uses up
            // this Builder.
            _buildInvoked = true;
            return new BearerTokenAuth(bearerToken);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
