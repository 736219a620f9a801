/*
 * Holds a single bearer token as an immutable value that Jackson reads through the nested builder,
 * ignoring unknown JSON properties. Each instance comes from Builder.build, whether called
 * directly, via of, or during deserialization. build passes the collected token to the private
 * constructor, which rejects a missing one before the field is set. Equality and hashing delegate
 * entirely to the token, and the class is marked DoNotLog for logsafe tooling.
 */
package com.palantir.magritte.download.bootvisor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.tokens.auth.BearerToken;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(builder = CoordinatorToken.Builder.class)
public final class CoordinatorToken {
    private final BearerToken token;

    private CoordinatorToken(BearerToken token) {
        this.validateFields(token);
        this.token = token;
    }

    @JsonProperty("token")
    public BearerToken getToken() {
        return this.token;
    }

    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof CoordinatorToken && this.equalTo((CoordinatorToken) other);
    }

    private boolean equalTo(CoordinatorToken other) {
        return this.token.equals(other.token);
    }

    public int hashCode() {
        return this.token.hashCode();
    }

    @DoNotLog
    public String toString() {
        return "CoordinatorToken{" + "token: " + this.token + "}";
    }

    public static CoordinatorToken of(BearerToken token) {
        return builder().token(token).build();
    }

    /**
     * Reached when build runs without token ever being set: the setter already rejects an explicit
     * null, so this check catches the unset case; for example builder().build() throws with
     * missingFields [token].
     */
    private static void validateFields(BearerToken token) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, token, "token");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Allocates the list lazily, only on the first missing field, and returns null when nothing is
     * missing; callers chain it per field and treat a non-null result as failure.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList(1);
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
        private BearerToken token;
        /**
         * Makes each builder single-use: once build has been called, every later call to from,
         * token or build fails its state check.
         */
        boolean _buildInvoked;

        private Builder() {
        }

        /**
         * Copies through the token setter, so the same not-built and non-null checks apply.
         */
        public Builder from(CoordinatorToken other) {
            checkNotBuilt();
            this.token(other.getToken());
            return this;
        }

        @JsonSetter("token")
        public Builder token(@Nonnull BearerToken token) {
            checkNotBuilt();
            this.token = Preconditions.checkNotNull(token, "token cannot be null");
            return this;
        }

        @CheckReturnValue
        public CoordinatorToken build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new CoordinatorToken(this.token);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
