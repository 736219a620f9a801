/*
 * Holds an immutable update request in which the name, description, credential and set of secret
 * names to remove are all optional. It is built through the nested Builder, which Jackson also
 * uses to deserialize it. Builder setters store Optionals, build() passes them to the private
 * constructor, and validateFields rejects any null reference before the fields are assigned. A
 * builder can build only once, enforced by checkNotBuilt at the start of every mutator and
 * build(). equals and hashCode compare all four Optionals by value and cache the hash in
 * memoizedHashCode. There is no static factory, so instances come only from builder().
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
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(
        builder = UpdateNamedCredentialRequest.Builder.class)
public final class UpdateNamedCredentialRequest {
    private final Optional<CredentialName> name;

    private final Optional<CredentialDescription> description;

    private final Optional<Credential> credential;

    /**
     * Empty means no set was given. This is distinct from a present empty set, and the two compare
     * unequal in equals.
     */
    private final Optional<Set<SecretName>> secretsToRemove;

    private int memoizedHashCode;

    private UpdateNamedCredentialRequest(
            Optional<CredentialName> name,
            Optional<CredentialDescription> description,
            Optional<Credential> credential,
            Optional<Set<SecretName>> secretsToRemove) {
        // Validation runs before assignment, so a null Optional throws before any field is set.
        UpdateNamedCredentialRequest.validateFields(name, description, credential, secretsToRemove);
        this.name = name;
        this.description = description;
        this.credential = credential;
        this.secretsToRemove = secretsToRemove;
    }

    @JsonProperty(value = "name")
    public Optional<CredentialName> getName() {
        return this.name;
    }

    @JsonProperty(value = "description")
    public Optional<CredentialDescription> getDescription() {
        return this.description;
    }

    @JsonProperty(value = "credential")
    public Optional<Credential> getCredential() {
        return this.credential;
    }

    @JsonProperty(value = "secretsToRemove")
    public Optional<Set<SecretName>> getSecretsToRemove() {
        return this.secretsToRemove;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof UpdateNamedCredentialRequest && this.equalTo((UpdateNamedCredentialRequest) other));
    }

    private boolean equalTo(UpdateNamedCredentialRequest other) {
        // Skips the field comparison when both cached hashes are nonzero and differ, since the
        // objects then cannot be equal.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return name.equals(other.name)
                && description.equals(other.description)
                && credential.equals(other.credential)
                && secretsToRemove.equals(other.secretsToRemove);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // With field hashes a, b, c and d the result is 923521 + 29791a + 961b + 31c + d,
            // wrapping on overflow. An all-empty request hashes to 923521, because an empty
            // Optional hashes to 0.
            int h = 1;
            h = 31 * h + name.hashCode();
            h = 31 * h + description.hashCode();
            h = 31 * h + credential.hashCode();
            h = 31 * h + secretsToRemove.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @DoNotLog
    public String toString() {
        // Each Optional prints as Optional.empty or Optional[value], so an absent set and an empty
        // set read differently.
        return "UpdateNamedCredentialRequest{name: " + name + ", description: " + description + ", credential: " + credential + ", secretsToRemove: " + secretsToRemove + "}";
    }

    private static void validateFields(
            Optional<CredentialName> name,
            Optional<CredentialDescription> description,
            Optional<Credential> credential,
            Optional<Set<SecretName>> secretsToRemove) {
        // Stays null unless a field is null, so nothing is allocated when all four are set.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, name, "name");
        missingFields = addFieldIfMissing(missingFields, description, "description");
        missingFields = addFieldIfMissing(missingFields, credential, "credential");
        missingFields = addFieldIfMissing(missingFields, secretsToRemove, "secretsToRemove");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Only a null reference counts as missing, so an empty Optional passes. The list is created
     * lazily with capacity 4, one slot per field.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(4);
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
        /**
         * Every field defaults to empty, so an untouched builder builds a request with four empty
         * Optionals.
         */
        private Optional<CredentialName> name = Optional.empty();

        private Optional<CredentialDescription> description = Optional.empty();

        private Optional<Credential> credential = Optional.empty();

        private Optional<Set<SecretName>> secretsToRemove = Optional.empty();

        /**
         * Set by build(). From then on checkNotBuilt fails every mutator and any second build().
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Overwrites all four fields of this builder with other's values, including empty ones.
         */
        public Builder from(UpdateNamedCredentialRequest other) {
            checkNotBuilt();
            name(other.getName());
            description(other.getDescription());
            credential(other.getCredential());
            secretsToRemove(other.getSecretsToRemove());
            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null leaves the field at its current value (empty unless set
         * earlier).
         */
        @JsonSetter(
                value = "name",
                nulls = Nulls.SKIP)
        public Builder name(@Nonnull Optional<CredentialName> name) {
            checkNotBuilt();
            this.name = Preconditions.checkNotNull(name, "name cannot be null");
            return this;
        }

        public Builder name(@Nonnull CredentialName name) {
            checkNotBuilt();
            this.name = Optional.of(Preconditions.checkNotNull(name, "name cannot be null"));
            return this;
        }

        @JsonSetter(
                value = "description",
                nulls = Nulls.SKIP)
        public Builder description(@Nonnull Optional<CredentialDescription> description) {
            checkNotBuilt();
            this.description = Preconditions.checkNotNull(description, "description cannot be null");
            return this;
        }

        public Builder description(@Nonnull CredentialDescription description) {
            checkNotBuilt();
            this.description = Optional.of(Preconditions.checkNotNull(description, "description cannot be null"));
            return this;
        }

        @JsonSetter(
                value = "credential",
                nulls = Nulls.SKIP)
        public Builder credential(@Nonnull Optional<Credential> credential) {
            checkNotBuilt();
            this.credential = Preconditions.checkNotNull(credential, "credential cannot be null");
            return this;
        }

        public Builder credential(@Nonnull Credential credential) {
            checkNotBuilt();
            this.credential = Optional.of(Preconditions.checkNotNull(credential, "credential cannot be null"));
            return this;
        }

        /**
         * Accepts an Optional of any Set subtype. map(Function.identity()) retypes it as
         * Optional<Set<SecretName>> without an unchecked cast and keeps the same contained set. A
         * JSON null is skipped and leaves the current value.
         */
        @JsonSetter(
                value = "secretsToRemove",
                nulls = Nulls.SKIP)
        public Builder secretsToRemove(@Nonnull Optional<? extends Set<SecretName>> secretsToRemove) {
            checkNotBuilt();
            this.secretsToRemove = Preconditions.checkNotNull(secretsToRemove, "secretsToRemove cannot be null").map(Function.identity());
            return this;
        }

        /**
         * Any set given here is stored as present, even an empty one, so it differs from leaving
         * the field empty.
         */
        public Builder secretsToRemove(@Nonnull Set<SecretName> secretsToRemove) {
            checkNotBuilt();
            this.secretsToRemove = Optional.of(Preconditions.checkNotNull(secretsToRemove, "secretsToRemove cannot be null"));
            return this;
        }

        @CheckReturnValue
        public UpdateNamedCredentialRequest build() {
            checkNotBuilt();
            // The flag is set before the constructor runs, so a validation failure still leaves
            // this builder locked.
            _buildInvoked = true;
            return new UpdateNamedCredentialRequest(
                    name,
                    description,
                    credential,
                    secretsToRemove);
        }

        /**
         * The shared guard for every mutator and build(): the state check fails once _buildInvoked
         * is true.
         */
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
