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
 * Immutable key/secret pair whose fields are both required; an instance can only be created
 * through the builder, so validateFields runs on every construction path, including JSON
 * deserialization.
 */
@DoNotLog
@JsonDeserialize(builder = OneTimeAccessKeyAndSecretPair.Builder.class)
public final class OneTimeAccessKeyAndSecretPair {
    private final OneTimeAccessKey key;
    private final OneTimeAccessSecret secret;

    /**
     * Lazily cached hash; 0 means "not yet computed". The field is not volatile, but racing
     * threads only recompute the same value, so the worst case is repeated work.
     */
    private int memoizedHashCode;

    private OneTimeAccessKeyAndSecretPair(OneTimeAccessKey key, OneTimeAccessSecret secret) {
        // Validation runs before assignment, so a half-initialized instance is never produced. If
        // both fields are null, both names are reported together in one exception.
        validateFields(key, secret);
        this.key = key;
        this.secret = secret;
    }

    /**
     * @return The value of the {@code key} attribute
     */
    @JsonProperty("key")
    public OneTimeAccessKey getKey() {
        return key;
    }

    /**
     * @return The value of the {@code secret} attribute
     */
    @JsonProperty("secret")
    public OneTimeAccessSecret getSecret() {
        return secret;
    }

    /**
     * This instance is equal to all instances of {@code OneTimeAccessKeyAndSecretPair} that have equal attribute
     * values.
     * @return {@code true} if {@code this} is equal to {@code other}
     */
    @Override
    public boolean equals(@Nullable Object other) {
        // The instanceof check also rejects null, so equals(null) returns false without reaching
        // equalTo.
        return this == other || other instanceof OneTimeAccessKeyAndSecretPair && equalTo((OneTimeAccessKeyAndSecretPair) other);
    }

    private boolean equalTo(OneTimeAccessKeyAndSecretPair other) {
        // Shortcut: if both hashes are cached and they differ, the objects cannot be equal. A
        // cached value of 0 is treated as unknown, so this can only skip work and never changes
        // the result.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return key.equals(other.key) && secret.equals(other.secret);
    }

    /**
     * Computes a hash code from attributes: {@code key}, {@code secret}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Standard 31-multiplier combination. For example, key hash 2 and secret hash 3 give
            // (1*31 + 2)*31 + 3 = 1026. If the real hash happens to be 0, it is recomputed on
            // every call.
            int h = 1;
            h *= 31;
            h += key.hashCode();
            h *= 31;
            h += secret.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    /**
     * Prints the immutable value {@code OneTimeAccessKeyAndSecretPair} with attribute values.
     * @return A string representation of the value
     */
    @DoNotLog
    @Override
    public String toString() {
        // This embeds the secret's raw text, because OneTimeAccessSecret.toString returns the
        // wrapped value; the @DoNotLog annotation marks it accordingly.
        return "OneTimeAccessKeyAndSecretPair{"
                + "key: " + key
                + ", secret: " + secret
                + "}";
    }

    /**
     * Construct a new immutable {@code OneTimeAccessKeyAndSecretPair} instance.
     * @param key The value for the {@code key} attribute
     * @param secret The value for the {@code secret} attribute
     *
     * @return An immutable OneTimeAccessKeyAndSecretPair instance
     */
    public static OneTimeAccessKeyAndSecretPair of(OneTimeAccessKey key, OneTimeAccessSecret secret) {
        // Null arguments are rejected by the builder setters with a null-check failure, before
        // validateFields ever runs.
        return OneTimeAccessKeyAndSecretPair.builder()
                .key(key)
                .secret(secret)
                .build();
    }

    private static void validateFields(OneTimeAccessKey key, OneTimeAccessSecret secret) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, key, "key");
        missingFields = addFieldIfMissing(missingFields, secret, "secret");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * The list is allocated only on the first missing field, so the common all-present case
     * allocates nothing. The capacity of 2 matches the number of fields.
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
     * Creates a builder for {@link OneTimeAccessKeyAndSecretPair OneTimeAccessKeyAndSecretPair}.
     * <pre>
     * OneTimeAccessKeyAndSecretPair.builder()
     *     .key(Key) // required {@link OneTimeAccessKey}
     *     .secret(com.palantir.foundry.credential.api.OneTimeAccessSecret) // required {@link OneTimeAccessSecret}
     *     .build();
     * </pre>
     * @return A new OneTimeAccessKeyAndSecretPair builder
     */
    public static OneTimeAccessKeyAndSecretPair.Builder builder() {
        return new OneTimeAccessKeyAndSecretPair.Builder();
    }

    /**
     * Builds instances of type {@link OneTimeAccessKeyAndSecretPair OneTimeAccessKeyAndSecretPair}. Initialize attributes
     * and then invoke the {@link #build()} method to create an immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Package-private flag that makes each builder single-use. Any setter or build call after
         * build() fails with an illegal-state error.
         */
        boolean _buildInvoked;
        private OneTimeAccessKey key;
        private OneTimeAccessSecret secret;

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code OneTimeAccessKeyAndSecretPair} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(OneTimeAccessKeyAndSecretPair instance) {
            checkNotBuilt();
            key(instance.getKey());
            secret(instance.getSecret());
            return this;
        }

        /**
         * Initializes the value for the {@link OneTimeAccessKeyAndSecretPair#getKey() key} attribute.
         * @param key The value for key (required)
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("key")
        public Builder key(@Nonnull OneTimeAccessKey key) {
            checkNotBuilt();
            this.key = Preconditions.checkNotNull(key, "key cannot be null");
            return this;
        }

        /**
         * Initializes the value for the {@link OneTimeAccessKeyAndSecretPair#getSecret() secret} attribute.
         * @param secret The value for secret (required)
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("secret")
        public Builder secret(@Nonnull OneTimeAccessSecret secret) {
            checkNotBuilt();
            this.secret = Preconditions.checkNotNull(secret, "secret cannot be null");
            return this;
        }

        /**
         * Builds a new {@link OneTimeAccessKeyAndSecretPair OneTimeAccessKeyAndSecretPair}.
         * @return An immutable instance of OneTimeAccessKeyAndSecretPair
         * @throws SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public OneTimeAccessKeyAndSecretPair build() {
            // The check comes before setting the flag, so a second build() call throws instead of
            // returning a second instance.
            checkNotBuilt();
            _buildInvoked = true;
            // When key or secret was never set, the constructor's validation throws
            // SafeIllegalArgumentException, not the builder itself.
            return new OneTimeAccessKeyAndSecretPair(key, secret);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
