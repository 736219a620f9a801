/*
 * Couples a required credential id with a set of secret names as an immutable value. The nested
 * single-use Builder, also driven by Jackson, collects names into a mutable set. Names can replace
 * the set, be appended as a batch, or be added one at a time. Build hands that set to the
 * constructor, which exposes it only through a read-only view. The constructor rejects null
 * fields, and equality and hashing use both fields with a cached hash.
 */
package com.palantir.magritte.store.source.v2.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.foundry.credential.api.CredentialId;
import com.palantir.foundry.credential.api.SecretName;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = CredentialResponse.Builder.class)
public final class CredentialResponse {
    private final CredentialId credentialId;
    private final Set<SecretName> secretNames;

    private CredentialResponse(CredentialId credentialId, Set<SecretName> secretNames) {
        validateFields(credentialId, secretNames);
        this.credentialId = credentialId;
        // The read-only wrapper stops callers of getSecretNames from changing the set. The builder
        // that filled it blocks all further setters once build has run.
        this.secretNames = Collections.unmodifiableSet(secretNames);
    }

    @JsonProperty(value = "credentialId")
    public CredentialId getCredentialId() {
        return credentialId;
    }

    @JsonProperty(value = "secretNames")
    public Set<SecretName> getSecretNames() {
        return secretNames;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof CredentialResponse && equalTo((CredentialResponse) other));
    }

    private boolean equalTo(CredentialResponse other) {
        // Zero means not computed, so only two cached hashes that differ end the check early.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Set equality ignores order, so the same names added in any order compare equal.
        return credentialId.equals(other.credentialId) && secretNames.equals(other.secretNames);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + credentialId.hashCode();
            // A set's hash is the sum of its element hashes, so it is order-independent and
            // matches the order-free equality above.
            hash = 31 * hash + secretNames.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "CredentialResponse{credentialId: " + credentialId + ", secretNames: " + secretNames + "}";
    }

    /**
     * A null credentialId or a null set fails in the setters before build is reached.
     */
    public static CredentialResponse of(CredentialId credentialId, Set<SecretName> secretNames) {
        return builder().credentialId(credentialId).secretNames(secretNames).build();
    }

    private static void validateFields(CredentialId credentialId, Set<SecretName> secretNames) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, credentialId, "credentialId");
        // Through the builder, secretNames can never be missing here, because it defaults to an
        // empty set and its setters reject null; only an unset credentialId reaches the error.
        missingFields = addFieldIfMissing(missingFields, secretNames, "secretNames");

        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    @Nullable
    private static List<String> addFieldIfMissing(@Nullable List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    private int memoizedHashCode;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;

        private CredentialId credentialId;

        /**
         * Starts empty. JSON that omits secretNames, or gives null for it (thanks to Nulls.SKIP),
         * therefore yields an empty set rather than a missing-field error.
         */
        private Set<SecretName> secretNames = ConjureCollections.newSet();

        private Builder() {}

        /**
         * Replaces both fields with other's values, discarding any names already collected.
         */
        public Builder from(CredentialResponse other) {
            checkNotBuilt();
            credentialId(other.getCredentialId());
            secretNames(other.getSecretNames());
            return this;
        }

        @JsonSetter(value = "credentialId")
        public Builder credentialId(@Nonnull CredentialId credentialId) {
            checkNotBuilt();
            this.credentialId = Preconditions.checkNotNull(credentialId, "credentialId cannot be null");
            return this;
        }

        /**
         * Replaces the whole collected set with the given names; duplicates in the input collapse
         * according to SecretName equality.
         */
        @JsonSetter(value = "secretNames", nulls = Nulls.SKIP)
        public Builder secretNames(@Nonnull Iterable<SecretName> secretNames) {
            checkNotBuilt();
            this.secretNames =
                    ConjureCollections.newSet(Preconditions.checkNotNull(secretNames, "secretNames cannot be null"));
            return this;
        }

        /**
         * Unlike the Iterable setter, keeps the names already collected and adds these; a name
         * already present is not duplicated.
         */
        public Builder addAllSecretNames(@Nonnull Iterable<SecretName> secretNames) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.secretNames, Preconditions.checkNotNull(secretNames, "secretNames cannot be null"));
            return this;
        }

        /**
         * Adds a single name to the current set, keeping those already collected.
         */
        public Builder secretNames(SecretName secretNames) {
            checkNotBuilt();
            this.secretNames.add(secretNames);
            return this;
        }

        @CheckReturnValue
        public CredentialResponse build() {
            checkNotBuilt();
            // The flag is set first, so this builder can no longer add to the set handed to the
            // object just built.
            _buildInvoked = true;
            return new CredentialResponse(credentialId, secretNames);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
