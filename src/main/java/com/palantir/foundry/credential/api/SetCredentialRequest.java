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
 * Request body carrying one required credential; the builder is the only construction path.
 */
@DoNotLog
@JsonDeserialize(builder = SetCredentialRequest.Builder.class)
public final class SetCredentialRequest {
    private final Credential credential;

    private SetCredentialRequest(Credential credential) {
        // Runs on every construction path, including JSON, so a body without "credential" fails
        // with SafeIllegalArgumentException.
        validateFields(credential);
        this.credential = credential;
    }

    /**
     * @return The value of the {@code credential} attribute
     */
    @JsonProperty("credential")
    public Credential getCredential() {
        return credential;
    }

    /**
     * This instance is equal to all instances of {@code SetCredentialRequest} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code other}
     */
    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || other instanceof SetCredentialRequest && equalTo((SetCredentialRequest) other);
    }

    /**
     * No cached-hash shortcut here; equality and hash delegate directly to the credential.
     */
    private boolean equalTo(SetCredentialRequest other) {
        return credential.equals(other.credential);
    }

    /**
     * Computes a hash code from attributes: {@code credential}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        return credential.hashCode();
    }

    /**
     * Prints the immutable value {@code SetCredentialRequest} with attribute values.
     * @return A string representation of the value
     */
    @DoNotLog
    @Override
    public String toString() {
        // The text includes the credential's own toString, which may expose secret material.
        return "SetCredentialRequest{"
                + "credential: " + credential
                + "}";
    }

    /**
     * Construct a new immutable {@code SetCredentialRequest} instance.
     * @param credential The value for the {@code credential} attribute
     * @return An immutable SetCredentialRequest instance
     */
    public static SetCredentialRequest of(Credential credential) {
        // A null argument fails in the builder setter before validation runs.
        return SetCredentialRequest.builder()
                .credential(credential)
                .build();
    }

    private static void validateFields(Credential credential) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, credential, "credential");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 1 because this type has only one required field.
                missingFields = new ArrayList<>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link SetCredentialRequest SetCredentialRequest}.
     * <pre>
     * SetCredentialRequest.builder()
     *     .credential(com.palantir.foundry.credential.api.Credential) // required {@link Credential}
     *     .build();
     * </pre>
     * @return A new SetCredentialRequest builder
     */
    public static SetCredentialRequest.Builder builder() {
        return new SetCredentialRequest.Builder();
    }

    /**
     * Builds instances of type {@link SetCredentialRequest SetCredentialRequest}. Initialize attributes
     * and then invoke the {@link #build()} method to create an immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Makes the builder single-use; calls after build() throw an illegal-state error.
         */
        boolean _buildInvoked;
        private Credential credential;

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code SetCredentialRequest} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(SetCredentialRequest instance) {
            checkNotBuilt();
            credential(instance.getCredential());
            return this;
        }

        /**
         * Initializes the value for the {@link SetCredentialRequest#getCredential() credential} attribute.
         * @param credential The value for credential (required)
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("credential")
        public Builder credential(@Nonnull Credential credential) {
            checkNotBuilt();
            this.credential = Preconditions.checkNotNull(credential, "credential cannot be null");
            return this;
        }

        /**
         * Builds a new {@link SetCredentialRequest SetCredentialRequest}.
         * @return An immutable instance of SetCredentialRequest
         * @throws SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public SetCredentialRequest build() {
            checkNotBuilt();
            _buildInvoked = true;
            // If credential was never set, the constructor throws listing "credential" as missing.
            return new SetCredentialRequest(credential);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
