/*
 * Holds an immutable request that pairs a required credential with a set of secret names to
 * remove. It is built through the nested Builder, which Jackson also uses to deserialize it.
 * build() passes the builder's values to the private constructor, which checks that neither value
 * is null and then wraps the set in a read-only view. A builder can build only once, because every
 * mutator and build() calls checkNotBuilt first. equals and hashCode compare both fields by value
 * and cache the hash in memoizedHashCode.
 */
package com.palantir.foundry.credential.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(
        builder = UpdateCredentialRequest.Builder.class)
public final class UpdateCredentialRequest {
    /**
     * This field is required and has no builder default. A builder that never set it passes null,
     * and build() throws.
     */
    private final Credential credentialsToUpdate;

    private final Set<SecretName> secretsToRemove;

    private int memoizedHashCode;

    private UpdateCredentialRequest(Credential credentialsToUpdate, Set<SecretName> secretsToRemove) {
        UpdateCredentialRequest.validateFields(credentialsToUpdate, secretsToRemove);
        this.credentialsToUpdate = credentialsToUpdate;
        // The read-only wrapper is a view over the builder's set. The builder cannot change that
        // set afterwards, because all of its mutators fail once build has run.
        this.secretsToRemove = Collections.unmodifiableSet(secretsToRemove);
    }

    @JsonProperty(value = "credentialsToUpdate")
    public Credential getCredentialsToUpdate() {
        return this.credentialsToUpdate;
    }

    @JsonProperty(value = "secretsToRemove")
    public Set<SecretName> getSecretsToRemove() {
        return this.secretsToRemove;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof UpdateCredentialRequest && this.equalTo((UpdateCredentialRequest) other));
    }

    private boolean equalTo(UpdateCredentialRequest other) {
        // When both cached hashes are nonzero and differ, the result is false without comparing
        // fields; otherwise both fields are compared.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return credentialsToUpdate.equals(other.credentialsToUpdate)
                && secretsToRemove.equals(other.secretsToRemove);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // With field hashes a and b the result is 961 + 31a + b, wrapping on int overflow; a 0
            // result is recomputed on each call.
            int h = 1;
            h = 31 * h + credentialsToUpdate.hashCode();
            h = 31 * h + secretsToRemove.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @DoNotLog
    public String toString() {
        return "UpdateCredentialRequest{credentialsToUpdate: " + credentialsToUpdate + ", secretsToRemove: " + secretsToRemove + "}";
    }

    public static UpdateCredentialRequest of(
            Credential credentialsToUpdate,
            Set<SecretName> secretsToRemove) {
        // Goes through the builder, so a null credential or a null set fails its null checks
        // before validateFields runs.
        return builder()
                .credentialsToUpdate(credentialsToUpdate)
                .secretsToRemove(secretsToRemove)
                .build();
    }

    /**
     * Reports every null field in one exception, e.g. missingFields = [credentialsToUpdate] when
     * only the set was supplied.
     */
    private static void validateFields(Credential credentialsToUpdate, Set<SecretName> secretsToRemove) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, credentialsToUpdate, "credentialsToUpdate");
        missingFields = addFieldIfMissing(missingFields, secretsToRemove, "secretsToRemove");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Only a null reference counts as missing, so an empty set is valid. The list is created
     * lazily with capacity 2, one slot per field.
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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private Credential credentialsToUpdate;

        /**
         * Starts as an empty set, so a request built without any secretsToRemove call has no
         * removals.
         */
        private Set<SecretName> secretsToRemove = ConjureCollections.newSet();

        /**
         * Set by build(). Afterwards checkNotBuilt rejects every mutator and any further build().
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * other's set is a Set, not a SecretName, so this call resolves to the Iterable overload,
         * which replaces this builder's set instead of appending to it.
         */
        public Builder from(UpdateCredentialRequest other) {
            checkNotBuilt();
            credentialsToUpdate(other.getCredentialsToUpdate());
            secretsToRemove(other.getSecretsToRemove());
            return this;
        }

        /**
         * There is no Nulls.SKIP here, so a JSON null reaches checkNotNull and fails. The
         * secretsToRemove setter instead skips nulls and keeps its empty default.
         */
        @JsonSetter(value = "credentialsToUpdate")
        public Builder credentialsToUpdate(@Nonnull Credential credentialsToUpdate) {
            checkNotBuilt();
            this.credentialsToUpdate = Preconditions.checkNotNull(credentialsToUpdate, "credentialsToUpdate cannot be null");
            return this;
        }

        @JsonSetter(value = "secretsToRemove", nulls = Nulls.SKIP)
        public Builder secretsToRemove(@Nonnull Iterable<SecretName> secretsToRemove) {
            checkNotBuilt();
            // Replaces any names added earlier, whereas addAllSecretsToRemove appends.
            this.secretsToRemove = ConjureCollections.newSet(Preconditions.checkNotNull(secretsToRemove, "secretsToRemove cannot be null"));
            return this;
        }

        public Builder addAllSecretsToRemove(@Nonnull Iterable<SecretName> secretsToRemove) {
            checkNotBuilt();
            // Appends to the current set. A name that is already present is kept only once,
            // because a set holds no duplicates.
            ConjureCollections.addAll(this.secretsToRemove, Preconditions.checkNotNull(secretsToRemove, "secretsToRemove cannot be null"));
            return this;
        }

        public Builder secretsToRemove(SecretName secretsToRemove) {
            checkNotBuilt();
            // Adds one name to the current set. A name that is already present leaves the set
            // unchanged.
            this.secretsToRemove.add(secretsToRemove);
            return this;
        }

        @CheckReturnValue
        public UpdateCredentialRequest build() {
            checkNotBuilt();
            // The flag is set before the constructor runs, so this builder stays locked even when
            // validation throws.
            _buildInvoked = true;
            return new UpdateCredentialRequest(credentialsToUpdate, secretsToRemove);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
