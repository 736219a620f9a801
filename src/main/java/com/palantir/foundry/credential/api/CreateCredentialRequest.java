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
 * Immutable wrapper around one required Credential; marked DoNotLog because the credential carries
 * secret values, so neither the request nor its string form should reach logs.
 */
@DoNotLog
@JsonDeserialize(builder = CreateCredentialRequest.Builder.class)
public final class CreateCredentialRequest {

    private final Credential credential;

    private CreateCredentialRequest(Credential credential) {
        // Validation runs before the field is assigned, so no instance ever exists with a null
        // credential; a builder that never set it fails here with missingFields listing
        // "credential".
        validateFields(credential);
        this.credential = credential;
    }

    @JsonProperty("credential")
    public Credential getCredential() {
        return credential;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // The instanceof test also handles null, so equals(null) returns false without reaching
        // equalTo.
        return this == other || other instanceof CreateCredentialRequest && equalTo((CreateCredentialRequest) other);
    }

    private boolean equalTo(CreateCredentialRequest other) {
        return credential.equals(other.credential);
    }

    @Override
    public int hashCode() {
        return credential.hashCode();
    }

    @DoNotLog
    @Override
    public String toString() {
        // This string includes the credential's own toString, which in turn includes the secrets
        // map, which is why the method is DoNotLog.
        return "CreateCredentialRequest{credential: " + credential + "}";
    }

    public static CreateCredentialRequest of(Credential credential) {
        // Passing null fails earlier, in the builder setter, with a null-check error rather than
        // the missing-fields error.
        return builder().credential(credential).build();
    }

    private static void validateFields(Credential credential) {
        // The list stays null until a field is missing, so a valid request allocates nothing.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, credential, "credential");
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
                // Capacity 1 matches the single field that can be reported.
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
     * Builds instances of type {@link CreateCredentialRequest CreateCredentialRequest}. Initialize attributes and then
     * invoke the {@link #build()} method to create an immutable instance.
     *
     * <p>
     * <em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection, but instead
     * used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Package-private flag set once by build; every mutator checks it, so a builder yields at
         * most one instance.
         */
        boolean _buildInvoked;
        private Credential credential;

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code CreateCredentialRequest} instance.
         *
         * @param other the instance from which to copy values
         * @return this {@code Builder} instance
         */
        public Builder from(CreateCredentialRequest other) {
            checkNotBuilt();
            credential(other.getCredential());
            return this;
        }

        /**
         * Initializes the value for the {@link CreateCredentialRequest#getCredential() credential} attribute.
         *
         * @param credential The value for credential
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("credential")
        public Builder credential(@Nonnull Credential credential) {
            checkNotBuilt();
            // Rejects null at the setter, so build can only report credential as missing when the
            // setter was never called.
            this.credential = Preconditions.checkNotNull(credential, "credential cannot be null");
            return this;
        }

        /**
         * Builds a new {@link CreateCredentialRequest CreateCredentialRequest} using the set fields.
         *
         * <p>
         * {@code this} Builder is not reusable after build() is called.
         *
         * @return An immutable instance of CreateCredentialRequest
         * @throws IllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public CreateCredentialRequest build() {
            checkNotBuilt();
            // The flag is set before construction, so even if validation throws, this builder
            // cannot be retried.
            _buildInvoked = true;
            return new CreateCredentialRequest(credential);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
