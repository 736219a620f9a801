/*
 * Wraps a single required ExportError in an immutable value created through its Builder, either
 * directly or when Jackson reads JSON, with unknown properties ignored. The builder rejects a null
 * error and allows one build. The constructor re-checks the field, so calling build without
 * setting an error throws SafeIllegalArgumentException naming "error". Equality and hashCode
 * depend on the error alone.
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
@JsonDeserialize(builder = ExportFailedTerminal.Builder.class)
public final class ExportFailedTerminal {
    private final ExportError error;

    private ExportFailedTerminal(ExportError error) {
        validateFields(error);
        this.error = error;
    }

    @JsonProperty(value = "error")
    public ExportError getError() {
        return error;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ExportFailedTerminal && equalTo((ExportFailedTerminal) other));
    }

    /**
     * This class keeps no cached hash, so there is no early exit and the errors are compared
     * directly.
     */
    private boolean equalTo(ExportFailedTerminal other) {
        return error.equals(other.error);
    }

    @Override
    public int hashCode() {
        // Computed on every call rather than cached; instances with equal errors hash alike.
        return error.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        return "ExportFailedTerminal{"
                + "error: " + error
                + "}";
    }

    /**
     * A null error throws from the setter's null check, so validateFields only sees a value set
     * through the builder.
     */
    public static ExportFailedTerminal of(ExportError error) {
        return builder()
                .error(error)
                .build();
    }

    private static void validateFields(ExportError error) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, error, "error");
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
                // Capacity 1 matches the single field that can be missing.
                missingFields = new ArrayList<>(1);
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

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies other's error into this builder through the setter, so it fails like any setter
         * once build has run.
         */
        public Builder from(ExportFailedTerminal other) {
            checkNotBuilt();
            error(other.getError());
            return this;
        }

        @JsonSetter(value = "error")
        public Builder error(@Nonnull ExportError error) {
            checkNotBuilt();
            this.error = Preconditions.checkNotNull(error, "error cannot be null");
            return this;
        }

        @CheckReturnValue
        public ExportFailedTerminal build() {
            checkNotBuilt();
            // Marked before construction, so even a build that throws for a missing error spends
            // the builder.
            _buildInvoked = true;
            return new ExportFailedTerminal(
                    error);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
