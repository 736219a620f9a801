/*
 * Immutable value pairing a required credential id with a set of secret names. It is created
 * through the nested Builder, which Jackson also uses, or through the of() shortcut that goes
 * through the same builder. The secret names default to an empty set, while credentialId has no
 * default and must be set. Equality uses the cached-hash scheme described in equalTo and hashCode,
 * and each builder permits one build().
 */
package com.palantir.magritte.store.source.api;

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

/**
 * The logsafe Unsafe marker flags instances as unsafe log content.
 */
@Unsafe
@JsonDeserialize(builder = CredentialResponse.Builder.class)
public final class CredentialResponse {
    private final CredentialId credentialId;

    private final Set<SecretName> secretNames;

    private CredentialResponse(CredentialId credentialId, Set<SecretName> secretNames) {
        // The check runs before assignment, so a missing credentialId or null set throws
        // SafeIllegalArgumentException naming each missing field.
        validateFields(credentialId, secretNames);
        this.credentialId = credentialId;
        // Wraps the builder's set in a read-only view; the builder rejects further changes after
        // build(), so the set is not changed afterwards through the builder.
        this.secretNames = Collections.unmodifiableSet(secretNames);
    }

    @JsonProperty("credentialId")
    public CredentialId getCredentialId() {
        return credentialId;
    }

    @JsonProperty("secretNames")
    public Set<SecretName> getSecretNames() {
        return secretNames;
    }

    @java.lang.Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof CredentialResponse && equalTo((CredentialResponse) other));
    }

    private boolean equalTo(CredentialResponse other) {
        // Cached hashes are compared only when both are non-zero, since 0 means "not yet
        // computed"; differing cached values prove inequality without a field comparison.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }

        return credentialId.equals(other.credentialId) && secretNames.equals(other.secretNames);
    }

    /**
     * Filled on the first hashCode() call; final fields make concurrent fills agree.
     */
    private int memoizedHashCode;

    @java.lang.Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Two-field fold: with credentialId hashing to 7 and secretNames to 9, the result is
            // 1*31+7=38, then 38*31+9=1187.
            result = 1;

            result = 31 * result + credentialId.hashCode();

            result = 31 * result + secretNames.hashCode();

            memoizedHashCode = result;
        }

        return result;
    }

    @java.lang.Override
    @Unsafe
    public String toString() {
        // Both fields are printed, which is why the method carries the Unsafe marker.
        return "CredentialResponse{" + "credentialId: " + credentialId + ", " + "secretNames: " + secretNames + '}';
    }

    /**
     * A null credentialId or set is rejected by the setter's null check before the constructor's
     * validation runs.
     */
    public static CredentialResponse of(CredentialId credentialId, Set<SecretName> secretNames) {
        return builder()
                .credentialId(credentialId)
                .secretNames(secretNames)
                .build();
    }

    private static void validateFields(CredentialId credentialId, Set<SecretName> secretNames) {
        // The list is allocated only when a field is null.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, credentialId, "credentialId");
        missingFields = addFieldIfMissing(missingFields, secretNames, "secretNames");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev as-is for a non-null value; otherwise it appends the name to a list sized for
     * two fields. A null credentialId gives ["credentialId"].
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

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are dropped during deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private CredentialId credentialId;

        private Set<SecretName> secretNames;

        boolean _buildInvoked;

        /**
         * Only secretNames gets a default (empty), so credentialId is the field that build()
         * demands.
         */
        private Builder() {
            this.secretNames = ConjureCollections.newSet();
        }

        /**
         * Reuses the setters, so the source's secret names replace whatever this builder already
         * held.
         */
        public Builder from(CredentialResponse other) {
            checkNotBuilt();
            credentialId(other.getCredentialId());
            secretNames(other.getSecretNames());
            return this;
        }

        /**
         * This setter has no Nulls.SKIP, so a JSON null fails the null check, and an absent
         * property leaves the field null until build() rejects it.
         */
        @JsonSetter("credentialId")
        public Builder credentialId(@Nonnull CredentialId credentialId) {
            checkNotBuilt();
            this.credentialId = Preconditions.checkNotNull(credentialId, "credentialId cannot be null");
            return this;
        }

        /**
         * A JSON null is skipped and the empty default remains. Otherwise the field is reassigned,
         * dropping names added earlier.
         */
        @JsonSetter(value = "secretNames", nulls = Nulls.SKIP)
        public Builder secretNames(@Nonnull Iterable<SecretName> secretNames) {
            checkNotBuilt();
            this.secretNames =
                    ConjureCollections.newSet(Preconditions.checkNotNull(secretNames, "secretNames cannot be null"));
            return this;
        }

        /**
         * Merges into the current set instead of replacing it; duplicate names collapse.
         */
        public Builder addAllSecretNames(@Nonnull Iterable<SecretName> secretNames) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.secretNames, Preconditions.checkNotNull(secretNames, "secretNames cannot be null"));
            return this;
        }

        /**
         * Adds one name to the accumulated set; a repeated name leaves the contents unchanged.
         */
        public Builder secretNames(SecretName secretNames) {
            checkNotBuilt();
            this.secretNames.add(secretNames);
            return this;
        }

        @CheckReturnValue
        public CredentialResponse build() {
            checkNotBuilt();
            // Set before the constructor runs, so even a failed build leaves this builder spent.
            _buildInvoked = true;
            return new CredentialResponse(credentialId, secretNames);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
