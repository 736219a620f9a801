/*
 * Immutable value holding a credential's secrets as a map from secret name to encrypted value,
 * created only through its Builder, either directly or by Jackson deserialising JSON via the
 * builder. build() hands the builder's map to the constructor, which checks it is present and
 * exposes it read-only. The builder is single-use, and the hash code is computed lazily and
 * cached. Annotated so that logging tooling keeps instances out of logs.
 */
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

@DoNotLog
@JsonDeserialize(builder = EncryptedCredential.Builder.class)
public final class EncryptedCredential {
    /**
     * A read-only view over the map the builder owned; since that builder refuses all calls after
     * build(), nothing can change the map through it, and entries keep builder insertion order.
     */
    private final Map<SecretName, EncryptedSecretValue> secrets;

    /**
     * Zero means not yet computed. An empty map hashes to 0, so an empty credential recomputes on
     * every call, which gives the same answer each time.
     */
    private int memoizedHashCode;

    private EncryptedCredential(Map<SecretName, EncryptedSecretValue> secrets) {
        validateFields(secrets);
        this.secrets = Collections.unmodifiableMap(secrets);
    }

    /**
     * The secrets in this credential.
     */
    @JsonProperty(value = "secrets")
    public Map<SecretName, EncryptedSecretValue> getSecrets() {
        return secrets;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof EncryptedCredential && equalTo((EncryptedCredential) other));
    }

    /**
     * A mismatch of two already-computed hashes proves inequality without walking either map;
     * otherwise it falls back to full map equality.
     */
    private boolean equalTo(EncryptedCredential other) {
        // differing cached hash codes mean the objects cannot be equal
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return this.secrets.equals(other.secrets);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Map.hashCode sums the entry hashes, so the result does not depend on insertion
            // order, in line with map equality.
            result = secrets.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @DoNotLog
    public String toString() {
        // Prints each value through its own toString, which for EncryptedSecretValue is the raw
        // string, so the output is covered by the same do-not-log annotation.
        return "EncryptedCredential{" + "secrets: " + secrets + "}";
    }

    /**
     * Creates a new {@link EncryptedCredential}.
     */
    public static EncryptedCredential of(Map<SecretName, EncryptedSecretValue> secrets) {
        // Goes through the builder, so the given map is copied and later changes to it do not
        // reach the new instance.
        return builder().secrets(secrets).build();
    }

    /**
     * Checks only that the map is present; an empty map is accepted. Through the builder the map
     * is never null, since it starts empty and the setters reject a null argument.
     */
    private static void validateFields(Map<SecretName, EncryptedSecretValue> secrets) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, secrets, "secrets");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Allocates the list only on the first missing field, so the common all-present case creates
     * nothing; the caller treats a null result as "no fields missing".
     */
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
     * Unknown JSON properties are dropped instead of failing deserialisation.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Set once by build(); every mutator checks it, making the builder single-use.
         */
        boolean _buildInvoked;

        /**
         * Starts empty, so JSON without a "secrets" property, or build() with no setters, yields a
         * credential with no secrets rather than failing validation.
         */
        private Map<SecretName, EncryptedSecretValue> secrets = new LinkedHashMap<>();

        private Builder() {}

        public Builder from(EncryptedCredential other) {
            checkNotBuilt();
            secrets(other.getSecrets());
            return this;
        }

        /**
         * The secrets in this credential.
         */
        @JsonSetter(value = "secrets", nulls = Nulls.SKIP)
        public Builder secrets(@Nonnull Map<SecretName, EncryptedSecretValue> secrets) {
            // Replaces any earlier entries with a copy of the argument. Under Nulls.SKIP a JSON
            // null for "secrets" never reaches this method and the current map is kept.
            checkNotBuilt();
            this.secrets =
                    new LinkedHashMap<>(Preconditions.checkNotNull(secrets, "secrets cannot be null"));
            return this;
        }

        /**
         * Merges into the current entries; on a duplicate key the argument's value wins.
         */
        public Builder putAllSecrets(@Nonnull Map<SecretName, EncryptedSecretValue> secrets) {
            checkNotBuilt();
            this.secrets.putAll(Preconditions.checkNotNull(secrets, "secrets cannot be null"));
            return this;
        }

        /**
         * Adds one entry; an existing entry under the same name is overwritten.
         */
        public Builder secrets(SecretName key, EncryptedSecretValue value) {
            checkNotBuilt();
            this.secrets.put(key, value);
            return this;
        }

        @CheckReturnValue
        public EncryptedCredential build() {
            // The flag is set before the constructor runs, so even if validation throws, the
            // builder stays spent and a second build() fails with "Build has already been called".
            checkNotBuilt();
            _buildInvoked = true;
            return new EncryptedCredential(secrets);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
