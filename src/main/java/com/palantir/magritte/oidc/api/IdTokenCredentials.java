package com.palantir.magritte.oidc.api;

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
@JsonDeserialize(builder = IdTokenCredentials.Builder.class)
public final class IdTokenCredentials {
    private final IdToken token;

    private IdTokenCredentials(IdToken token) {
        validateFields(token);
        this.token = token;
    }

    /**
     * Serialized ID token. In the OIDC_OAUTH2_TOKEN2 family the value is a base64-encoded CBOR object. The principal decodes the token to a set of claims it supports
and then validates content and signature of those claims. In the OIDC_JWT family the value is in the JWT format and the principal leverages any library suitable for the task. 
     */
    @JsonProperty("token")
    public IdToken getToken() {
        return token;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof IdTokenCredentials && equalTo((IdTokenCredentials) other));
    }

    private boolean equalTo(IdTokenCredentials other) {
        return token.equals(other.token);
    }

    @Override
    public int hashCode() {
        return token.hashCode();
    }

    @DoNotLog
    @Override
    public String toString() {
        // Embeds the raw token through IdToken.toString, hence the DoNotLog marking.
        return "IdTokenCredentials{token: " + token + "}";
    }

    public static IdTokenCredentials of(IdToken token) {
        return builder()
                .token(token)
                .build();
    }

    private static void validateFields(IdToken token) {
        // Stays null unless a field is missing, so the common path allocates no list.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, token, "token");
        if (missingFields != null) {
            // Reached only through direct construction with null; the builder setter already
            // rejects null, so this catches a build without a token.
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
        private IdToken token;

        private Builder() {
        }

        /**
         * Copies through the null-checked setter, so copying into a built builder throws.
         */
        public Builder from(IdTokenCredentials other) {
            checkNotBuilt();
            token(other.getToken());
            return this;
        }

        /**
         * Serialized ID token. In the OIDC_OAUTH2_TOKEN2 family the value is a base64-encoded CBOR object. The principal decodes the token to a set of claims it supports
and then validates content and signature of those claims. In the OIDC_JWT family the value is in the JWT format and the principal leverages any library suitable for the task. 
         */
        @JsonSetter("token")
        public Builder token(@Nonnull IdToken token) {
            checkNotBuilt();
            this.token = Preconditions.checkNotNull(token, "token cannot be null");
            return this;
        }

        @CheckReturnValue
        public IdTokenCredentials build() {
            checkNotBuilt();
            // Set before construction, so a build that fails validation still marks the builder as
            // used and cannot be retried.
            this._buildInvoked = true;
            return new IdTokenCredentials(
                    token);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
