/*
 * Holds an immutable pairing of an ExportError with an ExportOutputStatus, created only through
 * the nested Builder, which Jackson also uses to read it from JSON. Each builder setter rejects
 * null and a builder builds once. The private constructor re-checks both fields and reports every
 * missing one in a single SafeIllegalArgumentException. Equality and hashing cover both fields,
 * and the hash is cached after it is first computed.
 */
package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = ExportFailed.Builder.class)
public final class ExportFailed {
    private final ExportError error;
    private final ExportOutputStatus status;
    /**
     * Caches hashCode; zero means not yet computed, so a hash that really is 0 is recomputed on
     * each call.
     */
    private int memoizedHashCode;

    private ExportFailed(ExportError error, ExportOutputStatus status) {
        // Runs before the fields are assigned, so no instance exists with a null field; a builder
        // with neither field set fails listing both names.
        validateFields(error, status);
        this.error = error;
        this.status = status;
    }

    @JsonProperty(value = "error")
    public ExportError getError() {
        return error;
    }

    @JsonProperty(value = "status")
    public ExportOutputStatus getStatus() {
        return status;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof ExportFailed && equalTo((ExportFailed) other));
    }

    private boolean equalTo(ExportFailed other) {
        // Equal objects share a hash, so two cached hashes that differ prove inequality without
        // comparing fields; a zero on either side skips this shortcut.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return error.equals(other.error)
                && status.equals(other.status);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // With hash starting at 1 the result is 961 + 31 times the error hash + the status
            // hash; for field hashes 2 and 3 that is 961 + 62 + 3 = 1026.
            hash = 31 * hash + error.hashCode();
            hash = 31 * hash + status.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "ExportFailed{"
                + "error: " + error
                + ", status: " + status
                + "}";
    }

    /**
     * A null argument fails at the builder setter's null check, before validateFields is reached.
     */
    public static ExportFailed of(ExportError error, ExportOutputStatus status) {
        return builder()
                .error(error)
                .status(status)
                .build();
    }

    private static void validateFields(ExportError error, ExportOutputStatus status) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, error, "error");
        missingFields = addFieldIfMissing(missingFields, status, "status");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is present and creates the list only on the first gap,
     * so a null result from every call means nothing is missing.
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

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private ExportError error;

        private ExportOutputStatus status;

        /**
         * Set by build and checked by every setter and by build itself, which makes each builder
         * single-use.
         */
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(ExportFailed other) {
            checkNotBuilt();
            error(other.getError());
            status(other.getStatus());
            return this;
        }

        @JsonSetter(value = "error")
        public Builder error(@Nonnull ExportError error) {
            checkNotBuilt();
            this.error = Preconditions.checkNotNull(error, "error cannot be null");
            return this;
        }

        @JsonSetter(value = "status")
        public Builder status(@Nonnull ExportOutputStatus status) {
            checkNotBuilt();
            this.status = Preconditions.checkNotNull(status, "status cannot be null");
            return this;
        }

        @CheckReturnValue
        public ExportFailed build() {
            checkNotBuilt();
            // Set before the constructor validates, so a build that throws for missing fields
            // still spends the builder and any later call fails checkState.
            _buildInvoked = true;
            return new ExportFailed(
                    error,
                    status);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
