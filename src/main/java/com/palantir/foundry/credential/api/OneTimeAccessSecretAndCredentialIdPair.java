package com.palantir.foundry.credential.api;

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

/**
 * Immutable pair of a one-time secret and a credential id, both required. Construction only goes
 * through the builder, so validation always runs.
 */
@DoNotLog
@JsonDeserialize(builder = OneTimeAccessSecretAndCredentialIdPair.Builder.class)
public final class OneTimeAccessSecretAndCredentialIdPair {
    private final OneTimeAccessSecret oneTimeAccessSecret;
    private final CredentialId credentialId;

    /**
     * Cached hash where 0 means "not computed". A true hash of 0 is recomputed on each call, and
     * concurrent writes only store the same value.
     */
    private int memoizedHashCode;

    private OneTimeAccessSecretAndCredentialIdPair(
            OneTimeAccessSecret oneTimeAccessSecret, CredentialId credentialId) {
        // Validation precedes the assignments and collects every missing field into a single
        // exception.
        validateFields(oneTimeAccessSecret, credentialId);
        this.oneTimeAccessSecret = oneTimeAccessSecret;
        this.credentialId = credentialId;
    }

    /**
     * @return The value of the {@code oneTimeAccessSecret} attribute
     */
    @JsonProperty("oneTimeAccessSecret")
    public OneTimeAccessSecret getOneTimeAccessSecret() {
        return oneTimeAccessSecret;
    }

    /**
     * @return The value of the {@code credentialId} attribute
     */
    @JsonProperty("credentialId")
    public CredentialId getCredentialId() {
        return credentialId;
    }

    /**
     * This instance is equal to all instances of {@code OneTimeAccessSecretAndCredentialIdPair} that have equal attribute
     * values.
     * @return {@code true} if {@code this} is equal to {@code other}
     */
    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof OneTimeAccessSecretAndCredentialIdPair && equalTo((OneTimeAccessSecretAndCredentialIdPair) other);
    }

    private boolean equalTo(OneTimeAccessSecretAndCredentialIdPair other) {
        // Early inequality exit when both cached hashes are known and differ. A zero on either
        // side falls through to the full field comparison.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return oneTimeAccessSecret.equals(other.oneTimeAccessSecret) && credentialId.equals(other.credentialId);
    }

    /**
     * Computes a hash code from attributes: {@code oneTimeAccessSecret}, {@code credentialId}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Order-sensitive combination. For example, a secret hash of 5 and an id hash of 7
            // give (31 + 5)*31 + 7 = 1123.
            int h = 1;
            h *= 31;
            h += oneTimeAccessSecret.hashCode();
            h *= 31;
            h += credentialId.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    /**
     * Prints the immutable value {@code OneTimeAccessSecretAndCredentialIdPair} with attribute values.
     * @return A string representation of the value
     */
    @DoNotLog
    @Override
    public String toString() {
        // The output contains the raw secret, since OneTimeAccessSecret.toString prints its value.
        // The @DoNotLog annotation marks this.
        return "OneTimeAccessSecretAndCredentialIdPair{"
                + "oneTimeAccessSecret: " + oneTimeAccessSecret
                + ", credentialId: " + credentialId
                + "}";
    }

    /**
     * Construct a new immutable {@code OneTimeAccessSecretAndCredentialIdPair} instance.
     * @param oneTimeAccessSecret The value for the {@code oneTimeAccessSecret} attribute
     * @param credentialId The value for the {@code credentialId} attribute
     * @return An immutable OneTimeAccessSecretAndCredentialIdPair instance
     */
    public static OneTimeAccessSecretAndCredentialIdPair of(OneTimeAccessSecret oneTimeAccessSecret, CredentialId credentialId) {
        // Goes through the builder, so null arguments fail at the setter with a null-check message
        // rather than as a missing-field report.
        return OneTimeAccessSecretAndCredentialIdPair.builder()
                .oneTimeAccessSecret(oneTimeAccessSecret)
                .credentialId(credentialId)
                .build();
    }

    private static void validateFields(OneTimeAccessSecret oneTimeAccessSecret, CredentialId credentialId) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, oneTimeAccessSecret, "oneTimeAccessSecret");
        missingFields = addFieldIfMissing(missingFields, credentialId, "credentialId");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * The list is created only when a field is missing. Its capacity of 2 covers both fields.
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

    /**
     * Creates a builder for {@link OneTimeAccessSecretAndCredentialIdPair OneTimeAccessSecretAndCredentialIdPair}.
     * <pre>
     * OneTimeAccessSecretAndCredentialIdPair.builder()
     *     .oneTimeAccessSecret(com.palantir.foundry.credential.api.OneTimeAccessSecret) // required {@link OneTimeAccessSecret}
     *     .credentialId(com.palantir.foundry.credential.api.CredentialId) // required {@link CredentialId}
     *     .build();
     * </pre>
     * @return A new OneTimeAccessSecretAndCredentialIdPair builder
     */
    public static OneTimeAccessSecretAndCredentialIdPair.Builder builder() {
        return new OneTimeAccessSecretAndCredentialIdPair.Builder();
    }

    /**
     * Builds instances of type {@link OneTimeAccessSecretAndCredentialIdPair OneTimeAccessSecretAndCredentialIdPair}. Initialize attributes
     * and then invoke the {@link #build()} method to create an immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Single-use guard: once build() has run, every further setter or build call throws an
         * illegal-state error.
         */
        boolean _buildInvoked;
        private OneTimeAccessSecret oneTimeAccessSecret;
        private CredentialId credentialId;

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code OneTimeAccessSecretAndCredentialIdPair} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(OneTimeAccessSecretAndCredentialIdPair instance) {
            checkNotBuilt();
            oneTimeAccessSecret(instance.getOneTimeAccessSecret());
            credentialId(instance.getCredentialId());
            return this;
        }

        /**
         * Initializes the value for the {@link OneTimeAccessSecretAndCredentialIdPair#getOneTimeAccessSecret() oneTimeAccessSecret} attribute.
         * @param oneTimeAccessSecret The value for oneTimeAccessSecret (required)
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("oneTimeAccessSecret")
        public Builder oneTimeAccessSecret(@Nonnull OneTimeAccessSecret oneTimeAccessSecret) {
            checkNotBuilt();
            this.oneTimeAccessSecret = Preconditions.checkNotNull(oneTimeAccessSecret, "oneTimeAccessSecret cannot be null");
            return this;
        }

        /**
         * Initializes the value for the {@link OneTimeAccessSecretAndCredentialIdPair#getCredentialId() credentialId} attribute.
         * @param credentialId The value for credentialId (required)
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("credentialId")
        public Builder credentialId(@Nonnull CredentialId credentialId) {
            checkNotBuilt();
            this.credentialId = Preconditions.checkNotNull(credentialId, "credentialId cannot be null");
            return this;
        }

        /**
         * Builds a new {@link OneTimeAccessSecretAndCredentialIdPair OneTimeAccessSecretAndCredentialIdPair}.
         * @return An immutable instance of OneTimeAccessSecretAndCredentialIdPair
         * @throws SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public OneTimeAccessSecretAndCredentialIdPair build() {
            checkNotBuilt();
            _buildInvoked = true;
            // A missing field surfaces here as SafeIllegalArgumentException raised from the
            // constructor.
            return new OneTimeAccessSecretAndCredentialIdPair(oneTimeAccessSecret, credentialId);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
