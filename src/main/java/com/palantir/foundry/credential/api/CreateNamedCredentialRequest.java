package com.palantir.foundry.credential.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Immutable request holding a name, description, parent resource identifier and credential, all
 * required; DoNotLog because the credential carries secrets.
 */
@DoNotLog
@JsonDeserialize(builder = CreateNamedCredentialRequest.Builder.class)
public final class CreateNamedCredentialRequest {

    private final CredentialName name;
    private final CredentialDescription description;
    private final ResourceIdentifier parentRid;
    private final Credential credential;
    /**
     * Zero means not yet computed; the hash is cached lazily on first hashCode call, and the race
     * between threads is benign because every thread computes the same value.
     */
    private int memoizedHashCode;

    private CreateNamedCredentialRequest(
            CredentialName name,
            CredentialDescription description,
            ResourceIdentifier parentRid,
            Credential credential) {
        // All four fields are checked together, so one exception names every missing field, for
        // example ["name", "parentRid"] when both were never set.
        validateFields(name, description, parentRid, credential);
        this.name = name;
        this.description = description;
        this.parentRid = parentRid;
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

    /**
     * The parent identifier is marked Unsafe for logging, so it must not go into safe log
     * arguments.
     */
    @JsonProperty("parentRid")
    @Unsafe
    public ResourceIdentifier getParentRid() {
        return parentRid;
    }

    @JsonProperty("credential")
    public Credential getCredential() {
        return credential;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || other instanceof CreateNamedCredentialRequest
                        && equalTo((CreateNamedCredentialRequest) other);
    }

    private boolean equalTo(CreateNamedCredentialRequest other) {
        // A fast rejection used only when both sides have cached a hash; a value of zero on either
        // side means not computed, so the full field comparison still runs.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Fields are never null after validation, so calling equals on them directly cannot throw.
        return name.equals(other.name)
                && description.equals(other.description)
                && parentRid.equals(other.parentRid)
                && credential.equals(other.credential);
    }

    @Override
    public int hashCode() {
        int h = memoizedHashCode;
        if (h == 0) {
            // Starts at 1 and folds each field in with multiplier 31; overflow simply wraps. If
            // the result happens to be 0 it is recomputed on every call, which is still correct.
            h = 1;
            h = h * 31 + name.hashCode();
            h = h * 31 + description.hashCode();
            h = h * 31 + parentRid.hashCode();
            h = h * 31 + credential.hashCode();
            memoizedHashCode = h;
        }
        return h;
    }

    @DoNotLog
    @Override
    public String toString() {
        // Includes the credential and therefore its secrets, hence DoNotLog.
        return "CreateNamedCredentialRequest{name: " + name + ", description: " + description + ", parentRid: "
                + parentRid + ", credential: " + credential + "}";
    }

    private static void validateFields(
            CredentialName name,
            CredentialDescription description,
            ResourceIdentifier parentRid,
            Credential credential) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, name, "name");
        missingFields = addFieldIfMissing(missingFields, description, "description");
        missingFields = addFieldIfMissing(missingFields, parentRid, "parentRid");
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
                // Capacity 4 covers the worst case, where every field is missing.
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
     * Builds instances of type {@link CreateNamedCredentialRequest CreateNamedCredentialRequest}. Initialize
     * attributes and then invoke the {@link #build()} method to create an immutable instance.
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

        /**
         * The Unsafe marker is kept on the builder copy too, so the identifier is treated as
         * unsafe before build as well.
         */
        @Unsafe
        private ResourceIdentifier parentRid;

        private Credential credential;

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code CreateNamedCredentialRequest} instance.
         *
         * @param other the instance from which to copy values
         * @return this {@code Builder} instance
         */
        public Builder from(CreateNamedCredentialRequest other) {
            checkNotBuilt();
            name(other.getName());
            description(other.getDescription());
            // Copying reuses the setters, so each value passes the same null and already-built
            // checks as a direct call would.
            parentRid(other.getParentRid());
            credential(other.getCredential());
            return this;
        }

        /**
         * Initializes the value for the {@link CreateNamedCredentialRequest#getName() name} attribute.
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
         * Initializes the value for the {@link CreateNamedCredentialRequest#getDescription() description} attribute.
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
         * Initializes the value for the {@link CreateNamedCredentialRequest#getParentRid() parentRid} attribute.
         *
         * @param parentRid The value for parentRid
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("parentRid")
        public Builder parentRid(@Nonnull @Unsafe ResourceIdentifier parentRid) {
            checkNotBuilt();
            this.parentRid = Preconditions.checkNotNull(parentRid, "parentRid cannot be null");
            return this;
        }

        /**
         * Initializes the value for the {@link CreateNamedCredentialRequest#getCredential() credential} attribute.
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
         * Builds a new {@link CreateNamedCredentialRequest CreateNamedCredentialRequest} using the set fields.
         *
         * <p>
         * {@code this} Builder is not reusable after build() is called.
         *
         * @return An immutable instance of CreateNamedCredentialRequest
         * @throws IllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public CreateNamedCredentialRequest build() {
            checkNotBuilt();
            _buildInvoked = true;
            // Fields never set are still null here; the constructor turns them into a single
            // missing-fields error.
            return new CreateNamedCredentialRequest(name, description, parentRid, credential);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
