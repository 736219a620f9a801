/*
 * Holds an immutable request with an optional credential name, description and credential, built
 * through the nested Builder, which Jackson also uses to deserialize it. Builder setters store
 * Optionals, build() passes them to the private constructor, and validateFields rejects any null
 * reference before the final fields are assigned. A builder can build only once: every mutator and
 * build() call checkNotBuilt first. equals and hashCode compare the three Optionals by value, and
 * the hash is cached in memoizedHashCode after the first computation.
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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(
        builder = SetNamedCredentialRequest.Builder.class)
public final class SetNamedCredentialRequest {
    /**
     * Absence is expressed as Optional.empty(). A null reference here would have made
     * validateFields throw.
     */
    private final Optional<CredentialName> name;

    private final Optional<CredentialDescription> description;

    private final Optional<Credential> credential;

    /**
     * Cached hash, where 0 means not yet computed. It is filled lazily by hashCode, so an object
     * whose real hash is 0 recomputes it on every call.
     */
    private int memoizedHashCode;

    private SetNamedCredentialRequest(
            Optional<CredentialName> name,
            Optional<CredentialDescription> description,
            Optional<Credential> credential) {
        // Validation runs before any assignment, so a failed check throws before any field is set.
        SetNamedCredentialRequest.validateFields(name, description, credential);
        this.name = name;
        this.description = description;
        this.credential = credential;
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

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof SetNamedCredentialRequest && this.equalTo((SetNamedCredentialRequest) other));
    }

    private boolean equalTo(SetNamedCredentialRequest other) {
        // Shortcut: when both objects have cached hashes and the hashes differ, the objects cannot
        // be equal, so the field comparisons are skipped. If either cache is still 0, the full
        // comparison runs.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Optional.equals compares contents, so two empty names are equal and an empty name never
        // equals a present one.
        return name.equals(other.name)
                && description.equals(other.description)
                && credential.equals(other.credential);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Uses the 31-multiplier fold: with field hashes a, b and c the result is 29791 + 961a
            // + 31b + c, wrapping on int overflow.
            int h = 1;
            h = 31 * h + name.hashCode();
            h = 31 * h + description.hashCode();
            h = 31 * h + credential.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @DoNotLog
    public String toString() {
        // Each Optional prints as Optional.empty or Optional[value].
        return "SetNamedCredentialRequest{name: " + name + ", description: " + description + ", credential: " + credential + "}";
    }

    public static SetNamedCredentialRequest of(
            CredentialName name,
            CredentialDescription description,
            Credential credential) {
        // Optional.of throws NullPointerException on a null argument, so this factory needs all
        // three values. Use the builder to leave a field empty.
        return builder()
                .name(Optional.of(name))
                .description(Optional.of(description))
                .credential(Optional.of(credential))
                .build();
    }

    private static void validateFields(
            Optional<CredentialName> name,
            Optional<CredentialDescription> description,
            Optional<Credential> credential) {
        // The list stays null until a field is found missing, so nothing is allocated when all
        // fields are present.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, name, "name");
        missingFields = addFieldIfMissing(missingFields, description, "description");
        missingFields = addFieldIfMissing(missingFields, credential, "credential");
        // All missing names are collected before throwing, so one exception reports every one of
        // them, e.g. [name, credential].
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * A field counts as missing only when its reference is null; an empty Optional passes. Returns
     * prev unchanged, or prev with fieldName appended, creating the list with capacity 3, one slot
     * per field.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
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
     * Unknown JSON properties are ignored instead of failing deserialization.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Every field defaults to empty, so a builder with nothing set still builds a request
         * holding three empty Optionals.
         */
        private Optional<CredentialName> name = Optional.empty();

        private Optional<CredentialDescription> description = Optional.empty();

        private Optional<Credential> credential = Optional.empty();

        /**
         * Set by build(). Once it is true, checkNotBuilt makes every later setter or build() call
         * fail.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Overwrites all three fields of this builder, including with empty values taken from
         * other.
         */
        public Builder from(SetNamedCredentialRequest other) {
            checkNotBuilt();
            name(other.getName());
            description(other.getDescription());
            credential(other.getCredential());
            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null leaves the field at its current value (empty by default)
         * instead of calling this setter with null.
         */
        @JsonSetter(
                value = "name",
                nulls = Nulls.SKIP)
        public Builder name(@Nonnull Optional<CredentialName> name) {
            checkNotBuilt();
            this.name = Preconditions.checkNotNull(name, "name cannot be null");
            return this;
        }

        /**
         * This overload wraps a required value as present. A null argument fails the null check
         * with the given message.
         */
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

        @CheckReturnValue
        public SetNamedCredentialRequest build() {
            // The check comes before the flag is set, so a second build() fails instead of
            // returning another instance.
            checkNotBuilt();
            _buildInvoked = true;
            return new SetNamedCredentialRequest(
                    name,
                    description,
                    credential);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
