/*
 * Immutable wrapper around a single ExportOutputStatus result, read from JSON through the nested
 * Builder and written through its getter. The builder rejects a null result when it is set.
 * build() locks the builder, and the private constructor throws SafeIllegalArgumentException
 * naming result if it was never set. Equality and the hash code both delegate directly to the
 * result, with no caching.
 */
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

@JsonDeserialize(builder = ExportSucceeded.Builder.class)
public final class ExportSucceeded {
    private final ExportOutputStatus result;

    private ExportSucceeded(ExportOutputStatus result) {
        // Example: ExportSucceeded.builder().build() fails here with missingFields [result].
        validateFields(result);
        this.result = result;
    }

    @JsonProperty("result")
    public ExportOutputStatus getResult() {
        return result;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof ExportSucceeded && equalTo((ExportSucceeded) other);
    }

    private boolean equalTo(ExportSucceeded other) {
        return result.equals(other.result);
    }

    @Override
    public int hashCode() {
        // Equal objects share an equal result, so reusing its hash keeps hashCode consistent with
        // equals.
        return result.hashCode();
    }

    @Override
    public String toString() {
        return "ExportSucceeded{result: " + result + "}";
    }

    /**
     * Routes through the builder, so a null result fails in the setter.
     */
    public static ExportSucceeded of(ExportOutputStatus result) {
        return builder().result(result).build();
    }

    /** Creates a builder for a {@link ExportSucceeded}. */
    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        /**
         * Null until result(...) is called; the builder supplies no default.
         */
        private ExportOutputStatus result;

        private Builder() {}

        /** Sets the value of all fields to the value of the provided {@code ExportSucceeded}. */
        public Builder from(ExportSucceeded other) {
            checkNotBuilt();
            result(other.getResult());
            return this;
        }

        @JsonSetter("result")
        public Builder result(@Nonnull ExportOutputStatus result) {
            checkNotBuilt();
            this.result = Preconditions.checkNotNull(result, "result cannot be null");
            return this;
        }

        /** @return a new {@link ExportSucceeded} built from the set parameters */
        @CheckReturnValue
        public ExportSucceeded build() {
            checkNotBuilt();
            // Set before the constructor runs, so a failed build still locks this builder.
            _buildInvoked = true;
            return new ExportSucceeded(result);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }

    private static void validateFields(ExportOutputStatus result) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, result, "result");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    /* safeArgs */ SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Allocates the list only when the value is missing, sized for the single checked field.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }
}
