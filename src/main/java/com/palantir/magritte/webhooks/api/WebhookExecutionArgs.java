package com.palantir.magritte.webhooks.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = WebhookExecutionArgs.Builder.class)
@DoNotLog
public final class WebhookExecutionArgs {
    private final UUID userId;

    private final boolean dryRun;

    private final Optional<Oauth2BearerToken> oauth2AccessToken;

    private final Optional<LogLevel> logLevel;

    private int memoizedHashCode;

    private WebhookExecutionArgs(
            UUID userId,
            boolean dryRun,
            Optional<Oauth2BearerToken> oauth2AccessToken,
            Optional<LogLevel> logLevel) {
        // Rejects nulls here so the Optionals are never null and equals, hashCode and toString can
        // dereference them freely.
        validateFields(userId, oauth2AccessToken, logLevel);
        this.userId = userId;
        this.dryRun = dryRun;
        this.oauth2AccessToken = oauth2AccessToken;
        this.logLevel = logLevel;
    }

    @JsonProperty("userId")
    @Safe
    public UUID getUserId() {
        return userId;
    }

    @JsonProperty("dryRun")
    @Safe
    public boolean getDryRun() {
        return dryRun;
    }

    @JsonProperty("oauth2AccessToken")
    public Optional<Oauth2BearerToken> getOauth2AccessToken() {
        return oauth2AccessToken;
    }

    @Deprecated
    @JsonProperty("logLevel")
    public Optional<LogLevel> getLogLevel() {
        return logLevel;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof WebhookExecutionArgs
                        && equalTo((WebhookExecutionArgs) other));
    }

    /**
     * The shortcut only applies once both hash codes are cached and nonzero; a zero means not yet
     * computed.
     */
    private boolean equalTo(WebhookExecutionArgs other) {
        // Differing cached hash codes mean the objects cannot be equal.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return userId.equals(other.userId)
                && dryRun == other.dryRun
                && oauth2AccessToken.equals(other.oauth2AccessToken)
                && logLevel.equals(other.logLevel);
    }

    @Override
    public int hashCode() {
        // Zero serves as "not computed", so an object whose real hash is zero recomputes it on
        // every call, which is harmless because the fields are final.
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + userId.hashCode();
            hash = 31 * hash + Boolean.hashCode(dryRun);
            hash = 31 * hash + oauth2AccessToken.hashCode();
            hash = 31 * hash + logLevel.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @DoNotLog
    public String toString() {
        return "WebhookExecutionArgs{"
                + "userId: "
                + userId
                + ", dryRun: "
                + dryRun
                + ", oauth2AccessToken: "
                + oauth2AccessToken
                + ", logLevel: "
                + logLevel
                + "}";
    }

    private static void validateFields(
            UUID userId,
            Optional<Oauth2BearerToken> oauth2AccessToken,
            Optional<LogLevel> logLevel) {
        // The list is created lazily so the common case with nothing missing allocates nothing;
        // all missing names are reported together in one exception.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, userId, "userId");
        missingFields = addFieldIfMissing(missingFields, oauth2AccessToken, "oauth2AccessToken");
        missingFields = addFieldIfMissing(missingFields, logLevel, "logLevel");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev,
            Object fieldValue, String fieldName) {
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
        return new WebhookExecutionArgs.Builder();
    }

    /**
     * Unknown JSON properties are ignored so payloads with extra fields still deserialize.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        @Safe private UUID userId;

        /**
         * A primitive cannot be null, so a separate flag records whether dryRun was ever set.
         */
        @Safe private boolean dryRun;

        private Optional<Oauth2BearerToken> oauth2AccessToken = Optional.empty();

        private Optional<LogLevel> logLevel = Optional.empty();

        /**
         * Once build succeeds or fails after this point, every further setter or build on this
         * builder throws.
         */
        boolean _buildInvoked;

        private boolean _dryRunInitialized = false;

        private Builder() {}

        /**
        * Copies all attribute values from another {@link WebhookExecutionArgs} instance.
        * @param other The instance to copy from
        * @return {@code this} builder for use in a chained invocation
        */
        public Builder from(WebhookExecutionArgs other) {
            // Copies every field, including the deprecated logLevel, and marks dryRun as
            // initialized.
            checkNotBuilt();
            userId(other.getUserId());
            dryRun(other.getDryRun());
            oauth2AccessToken(other.getOauth2AccessToken());
            logLevel(other.getLogLevel());
            return this;
        }

        /**
        * Initializes the value for the {@link WebhookExecutionArgs#getUserId() userId} attribute.
        * @param userId The value for userId
        * @return {@code this} builder for use in a chained invocation
        */
        @JsonSetter("userId")
        public Builder userId(@Nonnull @Safe UUID userId) {
            checkNotBuilt();
            this.userId = Preconditions.checkNotNull(
                            userId, "userId cannot be null");
            return this;
        }

        /**
        * Initializes the value for the {@link WebhookExecutionArgs#getDryRun() dryRun} attribute.
        * @param dryRun The value for dryRun
        * @return {@code this} builder for use in a chained invocation
        */
        @JsonSetter("dryRun")
        public Builder dryRun(@Safe boolean dryRun) {
            checkNotBuilt();
            this.dryRun = dryRun;
            _dryRunInitialized = true;
            return this;
        }

        /**
        * Initializes the value for the {@link WebhookExecutionArgs#getOauth2AccessToken() oauth2AccessToken} attribute.
        * @param oauth2AccessToken The value for oauth2AccessToken
        * @return {@code this} builder for use in a chained invocation
        */
        @JsonSetter(
                value = "oauth2AccessToken",
                nulls = Nulls.SKIP
        )
        public Builder oauth2AccessToken(@Nonnull Optional<Oauth2BearerToken> oauth2AccessToken) {
            checkNotBuilt();
            this.oauth2AccessToken = Preconditions.checkNotNull(
                            oauth2AccessToken, "oauth2AccessToken cannot be null");
            return this;
        }

        /**
        * Initializes the value for the {@link WebhookExecutionArgs#getOauth2AccessToken() oauth2AccessToken} attribute.
        * @param oauth2AccessToken The value for oauth2AccessToken
        * @return {@code this} builder for use in a chained invocation
        */
        public Builder oauth2AccessToken(@Nonnull Oauth2BearerToken oauth2AccessToken) {
            checkNotBuilt();
            this.oauth2AccessToken = Optional.of(Preconditions.checkNotNull(
                            oauth2AccessToken, "oauth2AccessToken cannot be null"));
            return this;
        }

        /**
        * Initializes the value for the {@link WebhookExecutionArgs#getLogLevel() logLevel} attribute.
        * @param logLevel The value for logLevel
        * @return {@code this} builder for use in a chained invocation
        */
        @Deprecated
        @JsonSetter(
                value = "logLevel",
                nulls = Nulls.SKIP
        )
        public Builder logLevel(@Nonnull Optional<LogLevel> logLevel) {
            checkNotBuilt();
            this.logLevel = Preconditions.checkNotNull(
                            logLevel, "logLevel cannot be null");
            return this;
        }

        /**
        * Initializes the value for the {@link WebhookExecutionArgs#getLogLevel() logLevel} attribute.
        * @param logLevel The value for logLevel
        * @return {@code this} builder for use in a chained invocation
        */
        @Deprecated
        public Builder logLevel(@Nonnull LogLevel logLevel) {
            checkNotBuilt();
            this.logLevel = Optional.of(Preconditions.checkNotNull(
                            logLevel, "logLevel cannot be null"));
            return this;
        }

        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            // Without this check a missing dryRun would silently become false.
            missingFields = addFieldIfMissing(missingFields, _dryRunInitialized, "dryRun");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException(
                        "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
            }
        }

        private static List<String> addFieldIfMissing(List<String> prev,
                boolean initialized, String fieldName) {
            List<String> missingFields = prev;
            if (!initialized) {
                if (missingFields == null) {
                    missingFields = new ArrayList<>(1);
                }
                missingFields.add(fieldName);
            }
            return missingFields;
        }

        /**
        * Builds a new {@link WebhookExecutionArgs WebhookExecutionArgs}.
        * @return An immutable instance of WebhookExecutionArgs
        * @throws IllegalArgumentException if any required attributes are missing
        */
        @CheckReturnValue
        public WebhookExecutionArgs build() {
            checkNotBuilt();
            // The flag is set before validation, so even a build that throws leaves the builder
            // unusable.
            _buildInvoked = true;
            validatePrimitiveFieldsHaveBeenInitialized();
            return new WebhookExecutionArgs(userId, dryRun, oauth2AccessToken, logLevel);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
