/*
 * Immutable JSON value pairing the attribution for the start of a source-to-stack registration
 * with the optional time that registration completed. Instances come only from the nested Builder,
 * which Jackson uses, or from the of factory. Each builder setter rejects null, and validateFields
 * checks again at construction. Because registrationCompleted defaults to Optional.empty(), only
 * registrationStarted can be reported missing through build(). The hash code is computed on first
 * use and cached in memoizedHashCode, and equalTo compares two cached hashes as a fast rejection
 * before comparing fields.
 */
package com.palantir.magritte.coordinator.external.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.resource.metadata.Attribution;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Metadata for a given mapping of magritte source to external stack.
 */
@Safe
@JsonDeserialize(builder = ExternalDestinationMetadata.Builder.class)
public final class ExternalDestinationMetadata {
    private final Attribution registrationStarted;
    /**
     * Empty rather than null while registration has not completed; the builder's default keeps it
     * non-null.
     */
    private final Optional<@Safe OffsetDateTime> registrationCompleted;

    // Lazily computed; 0 means not yet computed.
    private int memoizedHashCode;

    private ExternalDestinationMetadata(
            Attribution registrationStarted, Optional<@Safe OffsetDateTime> registrationCompleted) {
        // Validation precedes assignment, so a builder that never set registrationStarted fails
        // here with that field name listed.
        validateFields(registrationStarted, registrationCompleted);
        this.registrationStarted = registrationStarted;
        this.registrationCompleted = registrationCompleted;
    }

    @JsonProperty("registrationStarted")
    public Attribution getRegistrationStarted() {
        return registrationStarted;
    }

    /**
     * Time at which registration finished.
     */
    @JsonProperty("registrationCompleted")
    @Safe
    public Optional<@Safe OffsetDateTime> getRegistrationCompleted() {
        return registrationCompleted;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ExternalDestinationMetadata && equalTo((ExternalDestinationMetadata) other));
    }

    private boolean equalTo(ExternalDestinationMetadata other) {
        // If both hashes are already cached and differ, the objects cannot be equal. A 0 on either
        // side means not cached yet, so this shortcut is skipped and the fields are compared.
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return registrationStarted.equals(other.registrationStarted)
                && registrationCompleted.equals(other.registrationCompleted);
    }

    @Override
    public int hashCode() {
        // Reading into a local and writing back without locking means concurrent first calls may
        // each compute the hash. A hash that really computes to 0 is recomputed on every call.
        int result = memoizedHashCode;
        if (result == 0) {
            result = computeHashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    private int computeHashCode() {
        // Standard 31-multiplier combination: with start hash a and completion hash b, the result
        // is (31 + a) * 31 + b, which is 961 + 31a + b, with int overflow wrapping.
        int hash = 1;
        hash = hash * 31 + registrationStarted.hashCode();
        hash = hash * 31 + registrationCompleted.hashCode();
        return hash;
    }

    @Override
    @Safe
    public String toString() {
        return "ExternalDestinationMetadata{registrationStarted: " + registrationStarted + ", registrationCompleted: "
                + registrationCompleted + "}";
    }

    public static ExternalDestinationMetadata of(Attribution registrationStarted,
                                                 @Safe OffsetDateTime registrationCompleted) {
        // The time is always wrapped with Optional.of, so passing null throws NullPointerException
        // here. To leave the completion time empty, use the builder instead.
        return ExternalDestinationMetadata.builder().registrationStarted(registrationStarted)
                .registrationCompleted(Optional.of(registrationCompleted))
                .build();
    }

    private static void validateFields(Attribution registrationStarted,
            Optional<@Safe OffsetDateTime> registrationCompleted) {
        List<String> missingFields = null;
        // Missing names are collected in field order, so the exception lists registrationStarted
        // before registrationCompleted.
        missingFields = addFieldIfMissing(missingFields, registrationStarted, "registrationStarted");
        missingFields = addFieldIfMissing(missingFields, registrationCompleted, "registrationCompleted");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 2 matches the two fields that validateFields checks.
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
        private Attribution registrationStarted;
        /**
         * Defaults to empty, so a builder that never sets a completion time still builds a valid
         * object without one.
         */
        private Optional<@Safe OffsetDateTime> registrationCompleted = Optional.empty();

        private Builder() {}

        /**
         * The Optional from the getter goes to the Optional overload, so an empty completion time
         * is copied as empty.
         */
        public Builder from(ExternalDestinationMetadata other) {
            checkNotBuilt();
            registrationStarted(other.getRegistrationStarted());
            registrationCompleted(other.getRegistrationCompleted());
            return this;
        }

        /**
         * Initializes the value for the {@link ExternalDestinationMetadata#getRegistrationStarted() registrationStarted}
         * attribute.
         */
        @JsonSetter("registrationStarted")
        public Builder registrationStarted(@Nonnull Attribution registrationStarted) {
            checkNotBuilt();
            this.registrationStarted =
                    Preconditions.checkNotNull(registrationStarted, "registrationStarted cannot be null");
            return this;
        }

        /**
         * Initializes the optional value
         * {@link ExternalDestinationMetadata#getRegistrationCompleted() registrationCompleted} to registrationCompleted.
         */
        @JsonSetter(
                value = "registrationCompleted",
                nulls = Nulls.SKIP)
        public Builder registrationCompleted(@Nonnull Optional<@Safe OffsetDateTime> registrationCompleted) {
            // With Nulls.SKIP, Jackson does not call this setter for an explicit JSON null, so the
            // field keeps Optional.empty(). A direct Java call with null still fails the check
            // below.
            checkNotBuilt();
            this.registrationCompleted =
                    Preconditions.checkNotNull(registrationCompleted, "registrationCompleted cannot be null");
            return this;
        }

        /**
         * Initializes the optional value
         * {@link ExternalDestinationMetadata#getRegistrationCompleted() registrationCompleted} to registrationCompleted.
         */
        public Builder registrationCompleted(@Nonnull @Safe OffsetDateTime registrationCompleted) {
            // This overload wraps a present value. Calling either overload again overwrites the
            // earlier value, as long as build() has not run.
            checkNotBuilt();
            this.registrationCompleted = Optional.of(
                    Preconditions.checkNotNull(registrationCompleted, "registrationCompleted cannot be null"));
            return this;
        }

        @CheckReturnValue
        public ExternalDestinationMetadata build() {
            checkNotBuilt();
            // The flag is set before construction, so a build that fails validation still leaves
            // this builder unusable.
            _buildInvoked = true;
            return new ExternalDestinationMetadata(registrationStarted, registrationCompleted);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        /**
         * Package-private and false by default; checkNotBuilt reads it in every mutator and in
         * build.
         */
        boolean _buildInvoked;
    }
}
