/*
 * Immutable value pairing a message describing why an export stopped with an ExportOutputStatus.
 * Jackson reads it through the nested Builder and writes it through the annotated getters. The
 * builder's setters reject null immediately, and build() locks the builder and passes both fields
 * to the private constructor. That constructor throws one SafeIllegalArgumentException listing
 * every field still unset. Equality compares both fields, using cached hash codes as a quick
 * mismatch test.
 */
package com.palantir.magritte.exports.api;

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

@JsonDeserialize(builder = ExportStopped.Builder.class)
public final class ExportStopped {
    private final String stoppedMessage;

    private final ExportOutputStatus status;

    /**
     * Cached hashCode(); 0 means not computed yet, so a true hash of 0 is recomputed on every
     * call.
     */
    private int memoizedHashCode;

    private ExportStopped(String stoppedMessage, ExportOutputStatus status) {
        // Example: a builder given only a message fails here with missingFields [status]. A
        // builder given nothing lists [stoppedMessage, status].
        validateFields(stoppedMessage, status);
        this.stoppedMessage = stoppedMessage;
        this.status = status;
    }

    @JsonProperty("stoppedMessage")
    @Safe
    public String getStoppedMessage() {
        return stoppedMessage;
    }

    @JsonProperty("status")
    public ExportOutputStatus getStatus() {
        return status;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof ExportStopped && equalTo((ExportStopped) other);
    }

    private boolean equalTo(ExportStopped other) {
        // differing cached hash codes mean the objects cannot be equal
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Validation guarantees both fields are non-null after construction, so they are compared
        // without null checks.
        return stoppedMessage.equals(other.stoppedMessage) && status.equals(other.status);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Example: for a stoppedMessage hash m and a status hash s, the result is 31*(31+m)+s,
            // that is 961+31m+s.
            int hash = 1;
            hash = 31 * hash + stoppedMessage.hashCode();
            hash = 31 * hash + status.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "ExportStopped{stoppedMessage: " + stoppedMessage + ", status: " + status + "}";
    }

    /**
     * Goes through the builder, so a null argument is rejected by its setter before build() runs.
     */
    public static ExportStopped of(@Safe String stoppedMessage, ExportOutputStatus status) {
        return builder().stoppedMessage(stoppedMessage).status(status).build();
    }

    /** Creates a builder for a {@link ExportStopped}. */
    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        /**
         * Stays null until its setter runs; if build() is called first, the constructor's
         * validation reports it.
         */
        @Safe
        private String stoppedMessage;

        private ExportOutputStatus status;

        private Builder() {}

        /** Sets the value of all fields to the value of the provided {@code ExportStopped}. */
        public Builder from(ExportStopped other) {
            checkNotBuilt();
            stoppedMessage(other.getStoppedMessage());
            status(other.getStatus());
            return this;
        }

        @JsonSetter("stoppedMessage")
        public Builder stoppedMessage(@Nonnull @Safe String stoppedMessage) {
            checkNotBuilt();
            // Rejects null at set time, so a field reaches the constructor as null only when its
            // setter was never called.
            this.stoppedMessage = Preconditions.checkNotNull(stoppedMessage, "stoppedMessage cannot be null");
            return this;
        }

        @JsonSetter("status")
        public Builder status(@Nonnull ExportOutputStatus status) {
            checkNotBuilt();
            this.status = Preconditions.checkNotNull(status, "status cannot be null");
            return this;
        }

        /** @return a new {@link ExportStopped} built from the set parameters */
        @CheckReturnValue
        public ExportStopped build() {
            checkNotBuilt();
            // Locked before the constructor validates, so a build that throws for missing fields
            // still leaves the builder unusable.
            _buildInvoked = true;
            return new ExportStopped(stoppedMessage, status);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }

    private static void validateFields(String stoppedMessage, ExportOutputStatus status) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, stoppedMessage, "stoppedMessage");
        missingFields = addFieldIfMissing(missingFields, status, "status");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    /* safeArgs */ SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged for a present value and creates the list on the first missing one,
     * sized for the two checked fields.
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
}
