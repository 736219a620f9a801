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
 * Like CreateNamedCredentialRequest but with no parent identifier: name, description and
 * credential are all required, and the whole object is DoNotLog because of the secrets.
 */
@DoNotLog
@JsonDeserialize(builder = CreateTemporaryNamedCredentialRequest.Builder.class)
public final class CreateTemporaryNamedCredentialRequest {

    private final CredentialName name;
    private final CredentialDescription description;
    private final Credential credential;
    /**
     * Lazily cached hash; zero means not yet computed.
     */
    private int memoizedHashCode;

    private CreateTemporaryNamedCredentialRequest(
            CredentialName name, CredentialDescription description, Credential credential) {
        // Validation runs before assignment, so a constructed instance never holds a null field.
        validateFields(name, description, credential);
        this.name = name;
        this.description = description;
        this.credential = credential;
    }

    @JsonProperty("name")
    public CredentialName getName() {
        return name;
    }

    @JsonProperty("description")
    public CredentialDescription getDescription() {
        return description;
    }

    @JsonProperty("credential")
    public Credential getCredential() {
        return credential;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || other instanceof CreateTemporaryNamedCredentialRequest
                        && equalTo((CreateTemporaryNamedCredentialRequest) other);
    }

    private boolean equalTo(CreateTemporaryNamedCredentialRequest other) {
        // Short-circuits only when both cached hashes exist and differ; otherwise the
        // field-by-field comparison decides.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return name.equals(other.name)
                && description.equals(other.description)
                && credential.equals(other.credential);
    }

    @Override
    public int hashCode() {
        int h = memoizedHashCode;
        if (h == 0) {
            // Example: with field hashes a, b and c the result is ((31 + a) * 31 + b) * 31 + c,
            // with int overflow wrapping.
            h = 1;
            h = h * 31 + name.hashCode();
            h = h * 31 + description.hashCode();
            h = h * 31 + credential.hashCode();
            memoizedHashCode = h;
        }
        return h;
    }

    @DoNotLog
    @Override
    public String toString() {
        return "CreateTemporaryNamedCredentialRequest{name: " + name + ", description: " + description
                + ", credential: " + credential + "}";
    }

    public static CreateTemporaryNamedCredentialRequest of(
            CredentialName name, CredentialDescription description, Credential credential) {
        // Null arguments fail at the matching setter with a null-check error before build is
        // reached.
        return builder()
                .name(name)
                .description(description)
                .credential(credential)
                .build();
    }

    private static void validateFields(
            CredentialName name, CredentialDescription description, Credential credential) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, name, "name");
        missingFields = addFieldIfMissing(missingFields, description, "description");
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
                // Capacity 3, one slot for each required field.
                missingFields = new ArrayList<>(3);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link CreateTemporaryNamedCredentialRequest CreateTemporaryNamedCredentialRequest}.
     * Initialize attributes and then invoke the {@link #build()} method to create an immutable instance.
     *
     * <p>
     * <em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection, but instead
     * used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;
        private CredentialName name;
        private CredentialDescription description;
        private Credential credential;

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code CreateTemporaryNamedCredentialRequest}
         * instance.
         *
         * @param other the instance from which to copy values
         * @return this {@code Builder} instance
         */
        public Builder from(CreateTemporaryNamedCredentialRequest other) {
            // Fails if this builder has already built, before any field is copied.
            checkNotBuilt();
            name(other.getName());
            description(other.getDescription());
            credential(other.getCredential());
            return this;
        }

        /**
         * Initializes the value for the {@link CreateTemporaryNamedCredentialRequest#getName() name} attribute.
         *
         * @param name The value for name
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("name")
        public Builder name(@Nonnull CredentialName name) {
            checkNotBuilt();
            this.name = Preconditions.checkNotNull(name, "name cannot be null");
            return this;
        }

        /**
         * Initializes the value for the {@link CreateTemporaryNamedCredentialRequest#getDescription() description}
         * attribute.
         *
         * @param description The value for description
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("description")
        public Builder description(@Nonnull CredentialDescription description) {
            checkNotBuilt();
            this.description = Preconditions.checkNotNull(description, "description cannot be null");
            return this;
        }

        /**
         * Initializes the value for the {@link CreateTemporaryNamedCredentialRequest#getCredential() credential}
         * attribute.
         *
         * @param credential The value for credential
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("credential")
        public Builder credential(@Nonnull Credential credential) {
            checkNotBuilt();
            this.credential = Preconditions.checkNotNull(credential, "credential cannot be null");
            return this;
        }

        /**
         * Builds a new {@link CreateTemporaryNamedCredentialRequest CreateTemporaryNamedCredentialRequest} using the
         * set fields.
         *
         * <p>
         * {@code this} Builder is not reusable after build() is called.
         *
         * @return An immutable instance of CreateTemporaryNamedCredentialRequest
         * @throws IllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public CreateTemporaryNamedCredentialRequest build() {
            checkNotBuilt();
            // Marks the builder used before the constructor can throw, so a failed build cannot be
            // retried on the same builder.
            _buildInvoked = true;
            return new CreateTemporaryNamedCredentialRequest(name, description, credential);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
