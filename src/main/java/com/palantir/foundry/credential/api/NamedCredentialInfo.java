/*
 * Describes one named credential as an immutable value with four required fields: an id, a name, a
 * description and a set of secret names. Instances come from a single-use nested Builder that
 * callers or Jackson fill through null-rejecting setters before build calls the private
 * constructor. The constructor validates all four fields together and stores the secret names
 * behind an unmodifiable view. The hash code is computed lazily from all four fields, cached, and
 * reused by equals to rule out unequal pairs quickly.
 */
package com.palantir.foundry.credential.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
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
@JsonDeserialize(builder = NamedCredentialInfo.Builder.class)
public final class NamedCredentialInfo {
    private final CredentialId id;

    private final CredentialName name;

    private final CredentialDescription description;

    private final Set<SecretName> secretNames;

    /**
     * Zero marks the hash as not yet computed; if the true hash is zero it is recomputed on each
     * call.
     */
    private int memoizedHashCode;

    private NamedCredentialInfo(
            CredentialId id,
            CredentialName name,
            CredentialDescription description,
            Set<SecretName> secretNames) {
        validateFields(id, name, description, secretNames);
        this.id = id;
        this.name = name;
        this.description = description;
        // The view wraps the builder's set; every builder mutator fails after build, so the set
        // cannot change through the builder later.
        this.secretNames = Collections.unmodifiableSet(secretNames);
    }

    @JsonProperty("id")
    public CredentialId getId() {
        return id;
    }

    @JsonProperty("name")
    public CredentialName getName() {
        return name;
    }

    @JsonProperty("description")
    public CredentialDescription getDescription() {
        return description;
    }

    @JsonProperty("secretNames")
    public Set<SecretName> getSecretNames() {
        return secretNames;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof NamedCredentialInfo && equalTo((NamedCredentialInfo) other));
    }

    private boolean equalTo(NamedCredentialInfo other) {
        // When both sides have cached hashes and they differ, the objects must differ, so the
        // field comparisons are skipped; an uncached side (0) goes on to compare fields.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Compares in declaration order and stops at the first mismatch; all four fields are
        // non-null after construction.
        return id.equals(other.id)
                && name.equals(other.name)
                && description.equals(other.description)
                && secretNames.equals(other.secretNames);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Folds each field into the running value as 31 * hash + fieldHash. For example, field
            // hashes 1, 2, 3 and 4 give 32, then 994, then 30817, then 955331.
            int hash = 1;
            hash = 31 * hash + id.hashCode();
            hash = 31 * hash + name.hashCode();
            hash = 31 * hash + description.hashCode();
            hash = 31 * hash + secretNames.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        // Includes every field, including description and secret names, which is why the method is
        // marked unsafe.
        return "NamedCredentialInfo{"
                + "id: " + id
                + ", name: " + name
                + ", description: " + description
                + ", secretNames: " + secretNames
                + "}";
    }

    /**
     * Checks all four fields before throwing, so one exception names every missing field. For
     * example, with id and description unset the list is ["id", "description"]. secretNames can
     * only be missing if null reached the constructor, since the builder's set starts empty.
     */
    private static void validateFields(
            CredentialId id,
            CredentialName name,
            CredentialDescription description,
            Set<SecretName> secretNames) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, id, "id");
        missingFields = addFieldIfMissing(missingFields, name, "name");
        missingFields = addFieldIfMissing(missingFields, description, "description");
        missingFields = addFieldIfMissing(missingFields, secretNames, "secretNames");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * The list is sized for the four fields and created on the first miss only; the result must be
     * reassigned because prev may be null.
     */
    private static List<String> addFieldIfMissing(
            List<String> prev, Object fieldValue, String fieldName) {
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

    /**
     * Unknown JSON properties are ignored rather than failing deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private CredentialId id;

        private CredentialName name;

        private CredentialDescription description;

        /**
         * Starts empty, so a credential built without any secret names is valid and has an empty
         * set.
         */
        private Set<SecretName> secretNames = ConjureCollections.newSet();

        private Builder() {}

        /**
         * Copies all four fields through the checked setters, so the other instance's secret names
         * replace any already collected.
         */
        public Builder from(NamedCredentialInfo other) {
            checkNotBuilt();
            id(other.getId());
            name(other.getName());
            description(other.getDescription());
            secretNames(other.getSecretNames());
            return this;
        }

        @JsonSetter("id")
        public Builder id(@Nonnull CredentialId id) {
            checkNotBuilt();
            this.id = Preconditions.checkNotNull(id, "id cannot be null");
            return this;
        }

        @JsonSetter("name")
        public Builder name(@Nonnull CredentialName name) {
            checkNotBuilt();
            this.name = Preconditions.checkNotNull(name, "name cannot be null");
            return this;
        }

        @JsonSetter("description")
        public Builder description(@Nonnull CredentialDescription description) {
            checkNotBuilt();
            this.description = Preconditions.checkNotNull(description, "description cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP makes a JSON null for secretNames keep the current set instead of calling
         * this setter with null.
         */
        @JsonSetter(value = "secretNames", nulls = Nulls.SKIP)
        public Builder secretNames(@Nonnull Iterable<SecretName> secretNames) {
            checkNotBuilt();
            // Replaces the collected set, whereas addAllSecretNames appends to it.
            this.secretNames =
                    ConjureCollections.newSet(Preconditions.checkNotNull(secretNames, "secretNames cannot be null"));
            return this;
        }

        public Builder addAllSecretNames(@Nonnull Iterable<SecretName> secretNames) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.secretNames, Preconditions.checkNotNull(secretNames, "secretNames cannot be null"));
            return this;
        }

        /**
         * Adds one name to the collected set; a name equal to one already present adds nothing.
         */
        public Builder secretNames(SecretName secretNames) {
            checkNotBuilt();
            this.secretNames.add(secretNames);
            return this;
        }

        @CheckReturnValue
        public NamedCredentialInfo build() {
            checkNotBuilt();
            // Set before the constructor validates, so a build that fails on a missing field still
            // leaves the builder unusable.
            _buildInvoked = true;
            return new NamedCredentialInfo(id, name, description, secretNames);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        /**
         * Starts false, is set only by build and is read by checkNotBuilt.
         */
        boolean _buildInvoked;
    }
}
