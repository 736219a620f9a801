package com.palantir.foundry.credential.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Immutable set of named secrets; DoNotLog because its values are secret.
 */
@DoNotLog
@JsonDeserialize(builder = Credential.Builder.class)
public final class Credential {

    private final Map<SecretName, SecretValue> secrets;
    private int memoizedHashCode;

    private Credential(Map<SecretName, SecretValue> secrets) {
        validateFields(secrets);
        // The map is wrapped read-only; the builder always passes a fresh LinkedHashMap and stops
        // changing it once build has run, so the view cannot change afterwards and keeps insertion
        // order.
        this.secrets = Collections.unmodifiableMap(secrets);
    }

    /**
     * Secret name to secret value
     */
    @JsonProperty("secrets")
    public Map<SecretName, SecretValue> getSecrets() {
        return secrets;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof Credential && equalTo((Credential) other);
    }

    private boolean equalTo(Credential other) {
        // Skips the map comparison only when both cached hashes are known and differ.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return secrets.equals(other.secrets);
    }

    @Override
    public int hashCode() {
        int h = memoizedHashCode;
        if (h == 0) {
            // A map hash is the sum of its entry hashes, so it does not depend on entry order; an
            // empty map hashes to 0 and is recomputed on each call.
            h = secrets.hashCode();
            memoizedHashCode = h;
        }
        return h;
    }

    @DoNotLog
    @Override
    public String toString() {
        // Prints every secret value, so this string must not be logged.
        return "Credential{secrets: " + secrets + "}";
    }

    public static Credential of(Map<SecretName, SecretValue> secrets) {
        return builder().secrets(secrets).build();
    }

    private static void validateFields(Map<SecretName, SecretValue> secrets) {
        List<String> missingFields = null;
        // This check is not reached through the builder, which never holds a null map; an empty
        // map passes.
        missingFields = addFieldIfMissing(missingFields, secrets, "secrets");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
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

    /**
     * Builds instances of type {@link Credential Credential}. Initialize attributes and then invoke the
     * {@link #build()} method to create an immutable instance.
     *
     * <p>
     * <em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection, but instead
     * used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;
        /**
         * Starts empty, so building without setting secrets gives a Credential with no entries
         * rather than an error.
         */
        private Map<SecretName, SecretValue> secrets = new LinkedHashMap<SecretName, SecretValue>();

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code Credential} instance.
         *
         * @param other the instance from which to copy values
         * @return this {@code Builder} instance
         */
        public Builder from(Credential other) {
            checkNotBuilt();
            secrets(other.getSecrets());
            return this;
        }

        /**
         * Replaces the {@link Credential#getSecrets() secrets} map with a copy of the given map.
         *
         * @param secrets The entries that will make up the secrets map
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter(value = "secrets", nulls = Nulls.SKIP)
        public Builder secrets(@Nonnull Map<SecretName, SecretValue> secrets) {
            checkNotBuilt();
            // Takes a copy, so later changes to the caller's map do not affect this builder; this
            // call replaces entries already added rather than merging with them.
            this.secrets = new LinkedHashMap<SecretName, SecretValue>(
                    Preconditions.checkNotNull(secrets, "secrets cannot be null"));
            return this;
        }

        /**
         * Put all mappings from the given map as entries to {@link Credential#getSecrets() secrets}.
         *
         * @param secrets The entries that will be added to the secrets map
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder putAllSecrets(@Nonnull Map<SecretName, SecretValue> secrets) {
            checkNotBuilt();
            // Merges into the current entries; where keys repeat, the later value wins.
            this.secrets.putAll(Preconditions.checkNotNull(secrets, "secrets cannot be null"));
            return this;
        }

        /**
         * Put a single mapping from the given key to the given value to {@link Credential#getSecrets() secrets}.
         *
         * @param key The key in the secrets map
         * @param value The associated value in the secrets map
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder secrets(SecretName key, SecretValue value) {
            checkNotBuilt();
            // Key and value are not null-checked here, unlike the map setters.
            this.secrets.put(key, value);
            return this;
        }

        /**
         * Builds a new {@link Credential Credential} using the set fields.
         *
         * <p>
         * {@code this} Builder is not reusable after build() is called.
         *
         * @return An immutable instance of Credential
         * @throws IllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public Credential build() {
            checkNotBuilt();
            // The flag is set before the map is handed to the instance, so later builder calls
            // cannot change the built Credential's map.
            _buildInvoked = true;
            return new Credential(secrets);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
