/*
 * Request body carrying one required credential id, which identifies the credential to generate a
 * one-time access key for. Instances come only from the Builder, used directly, through of(), or
 * by Jackson deserialising JSON. build() passes the id to the constructor, which rejects a missing
 * one. Marked @Safe, so the whole request, including its toString, may be logged.
 */
package com.palantir.foundry.credential.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = GenerateOneTimeAccessKeyRequest.Builder.class)
public final class GenerateOneTimeAccessKeyRequest {
    private final CredentialId credentialId;

    /**
     * Validation runs before assignment, so a constructed instance always has a non-null id.
     */
    private GenerateOneTimeAccessKeyRequest(CredentialId credentialId) {
        validateFields(credentialId);
        this.credentialId = credentialId;
    }

    @JsonProperty(value = "credentialId")
    public CredentialId getCredentialId() {
        return credentialId;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof GenerateOneTimeAccessKeyRequest && equalTo((GenerateOneTimeAccessKeyRequest) other));
    }

    private boolean equalTo(GenerateOneTimeAccessKeyRequest other) {
        return this.credentialId.equals(other.credentialId);
    }

    @Override
    public int hashCode() {
        // Computed on each call without caching; with a single field this is the id's own hash.
        return credentialId.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        // Includes the id, which is fine for logging because both the class and this method are
        // marked @Safe.
        return "GenerateOneTimeAccessKeyRequest{" + "credentialId: " + credentialId + "}";
    }

    /**
     * Creates a new {@link GenerateOneTimeAccessKeyRequest}.
     */
    public static GenerateOneTimeAccessKeyRequest of(CredentialId credentialId) {
        // Passing null here fails in the builder's setter, before build() is reached.
        return builder().credentialId(credentialId).build();
    }

    /**
     * The only way to reach the failure below is a builder on which credentialId was never set;
     * for example JSON "{}" gives a null id and build() throws with missingFields
     * ["credentialId"].
     */
    private static void validateFields(CredentialId credentialId) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, credentialId, "credentialId");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Lazily creates the list on the first missing field; a null result tells the caller that
     * every required field was present.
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Set once by build(); all mutators consult it, so the builder cannot be reused or changed
         * after building.
         */
        boolean _buildInvoked;

        /**
         * Null until set; unlike a collection field there is no default, which is what makes the
         * id required.
         */
        private CredentialId credentialId;

        private Builder() {}

        public Builder from(GenerateOneTimeAccessKeyRequest other) {
            checkNotBuilt();
            credentialId(other.getCredentialId());
            return this;
        }

        /**
         * Without a nulls setting, an explicit JSON null is passed to this setter and fails the
         * null check, unlike the skipping behaviour of EncryptedCredential's secrets setter.
         */
        @JsonSetter("credentialId")
        public Builder credentialId(@Nonnull CredentialId credentialId) {
            checkNotBuilt();
            this.credentialId =
                    Preconditions.checkNotNull(credentialId, "credentialId cannot be null");
            return this;
        }

        @CheckReturnValue
        public GenerateOneTimeAccessKeyRequest build() {
            checkNotBuilt();
            // Marked built before construction, so a validation failure still leaves the builder
            // unusable.
            _buildInvoked = true;
            return new GenerateOneTimeAccessKeyRequest(credentialId);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
