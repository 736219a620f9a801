package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Single required field wrapper, deserialized through Builder.
 */
@JsonDeserialize(builder = ExportRunning.Builder.class)
public final class ExportRunning {
    private final ExportOutputStatus status;

    private ExportRunning(ExportOutputStatus status) {
        validateFields(status);
        this.status = status;
    }

    @JsonProperty("status")
    public ExportOutputStatus getStatus() {
        return status;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof ExportRunning
                && equalTo((ExportRunning) other);
    }

    private boolean equalTo(ExportRunning other) {
        // No hash shortcut here; with one field, equality and hash delegate straight to status.
        return status.equals(other.status);
    }

    @Override
    public int hashCode() {
        return status.hashCode();
    }

    @Override
    public String toString() {
        return "ExportRunning{"
                + "status: " + status
                + "}";
    }

    /**
     * Creates a new instance of {@link ExportRunning}.
     */
    public static ExportRunning of(ExportOutputStatus status) {
        // Routes through the builder, so a null status throws NullPointerException from the
        // setter, not the missing-field error.
        return builder().status(status).build();
    }

    /**
     * Only reachable with a null status when build() is called without ever setting it.
     */
    private static void validateFields(ExportOutputStatus status) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, status, "status");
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
                // Capacity 1 since status is the only field.
                missingFields = new ArrayList<>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Returns a new builder for {@link ExportRunning}.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link ExportRunning ExportRunning}. Initialize attributes and then invoke the
     * {@link #build()} method to create an immutable instance.
     *
     * <p>{@code Builder} is not thread-safe and generally should not be stored in a field or collection, but instead
     * used immediately to create instances.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @SuppressWarnings({"ClassCanBeStatic", "UnnecessaryFinal"})
    public static final class Builder {
        // Makes the builder single-use; later setters or build() throw IllegalStateException.
        boolean _buildInvoked;
        private ExportOutputStatus status;

        private Builder() {}

        // Uses the setter, so it fails on a builder that was already built.
        public Builder from(ExportRunning other) {
            checkNotBuilt();
            status(other.getStatus());
            return this;
        }

        @JsonSetter("status")
        public Builder status(@Nonnull ExportOutputStatus status) {
            checkNotBuilt();
            this.status = Preconditions.checkNotNull(status, "status cannot be null");
            return this;
        }

        /**
         * Builds a new {@link ExportRunning ExportRunning}.
         *
         * @return An immutable instance of ExportRunning
         * @throws IllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public ExportRunning build() {
            checkNotBuilt();
            // Set before construction so a build that throws for a missing status still cannot be
            // retried on this builder.
            _buildInvoked = true;
            return new ExportRunning(status);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
