/*
 * Wraps a single secret bearer token as an immutable value that Jackson reads and writes under the
 * property name bearerToken. Instances come only from DefaultBuilder, whether through builder(),
 * of() or deserialization, and build() passes the token to the private constructor, which rejects
 * null. equals and hashCode delegate straight to the token with no cached hash, and each builder
 * can build only once.
 */
package com.palantir.magritte.api;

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

/**
 * Bearer Token authentication.
 */
@JsonDeserialize(builder = BearerTokenAuth.DefaultBuilder.class)
@DoNotLog
public final class BearerTokenAuth {
    private final SecretValue bearerToken;

    private BearerTokenAuth(SecretValue bearerToken) {
        // Needed besides the setter's null check because deserialization that never sees a
        // bearerToken property leaves the builder field null and still calls build().
        validateFields(bearerToken);
        this.bearerToken = bearerToken;
    }

    @JsonProperty("bearerToken")
    public SecretValue getBearerToken() {
        return bearerToken;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof BearerTokenAuth && equalTo((BearerTokenAuth) other));
    }

    private boolean equalTo(BearerTokenAuth other) {
        return bearerToken.equals(other.bearerToken);
    }

    @Override
    public int hashCode() {
        // Delegating keeps hashCode consistent with equalTo, which compares only the token.
        return bearerToken.hashCode();
    }

    @DoNotLog
    @Override
    public String toString() {
        return "BearerTokenAuth{" + "bearerToken: " + bearerToken + "}";
    }

    /**
     * A null token fails in the bearerToken() setter before build() runs.
     */
    public static BearerTokenAuth of(SecretValue bearerToken) {
        return BearerTokenAuth.builder()
                .bearerToken(bearerToken)
                .build();
    }

    /**
     * With one field the missing list is either null or [bearerToken], so the error names exactly
     * that field.
     */
    private static void validateFields(@Nullable SecretValue bearerToken) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, bearerToken, "bearerToken");
        if (missingFields!= null)  {
            throw new SafeIllegalArgumentException(
                "Some required fields have not been set",
                SafeArg.of(
                    "missingFields", missingFields));
        }
    }

    /**
     * Allocates the list only when the field is null; capacity 1 matches the single field.
     */
    private static List<String> addFieldIfMissing(@Nullable List<String> prev, @Nullable Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields== null) {
                missingFields = new ArrayList<String>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * The first stage offers only bearerToken() or from(), so build() is unreachable until a token
     * is supplied.
     */
    public static BearerTokenAuth.BearerTokenStageBuilder builder() {
        return new BearerTokenAuth.DefaultBuilder();
    }

    public interface BearerTokenStageBuilder {
        BearerTokenAuth.Completed_StageBuilder bearerToken(@Nonnull SecretValue bearerToken);

        BearerTokenAuth.Builder from(BearerTokenAuth other);
    }

    public interface Completed_StageBuilder {
        @CheckReturnValue
        BearerTokenAuth build();
    }

    /**
     * Returned by from() and bearerToken(), so a token copied from another instance can still be
     * replaced before build().
     */
    public interface Builder extends BearerTokenAuth.BearerTokenStageBuilder, BearerTokenAuth.Completed_StageBuilder {
        @Override
        BearerTokenAuth.Builder bearerToken(@Nonnull SecretValue bearerToken);

        @Override
        BearerTokenAuth.Builder from(BearerTokenAuth other);

        @CheckReturnValue
        @Override
        BearerTokenAuth build();
    }

    static final class DefaultBuilder implements BearerTokenAuth.Builder {
        private SecretValue bearerToken;

        /**
         * Set by the first build(); later calls to bearerToken(), from() or build() fail the state
         * check, so one builder yields one instance.
         */
        boolean _buildInvoked;

        private DefaultBuilder() {
        }

        /**
         * Routes the copy through bearerToken(), so the not-built and null checks apply to it too.
         */
        @Override
        public BearerTokenAuth.Builder from(BearerTokenAuth other) {
            checkNotBuilt();
            bearerToken(other.getBearerToken());
            return this;
        }

        @JsonSetter("bearerToken")
        @Override
        public BearerTokenAuth.Builder bearerToken(@Nonnull SecretValue bearerToken) {
            checkNotBuilt();
            this.bearerToken=Preconditions.checkNotNull(bearerToken, "bearerToken cannot be null");
            return this;
        }

        @CheckReturnValue
        @Override
        public BearerTokenAuth build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new BearerTokenAuth(
                    bearerToken);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
