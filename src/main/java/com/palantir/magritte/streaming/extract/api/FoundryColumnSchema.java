/*
 * Pairs a column's field name with its field schema object in an immutable value with a memoized
 * hash. Both parts are required: of and Jackson deserialization both go through the one-shot
 * nested Builder. Its build hands both values to the private constructor, which rejects nulls and
 * reports every missing field by name at once. equals first compares memoized hashes when both are
 * known, then compares both fields.
 */
package com.palantir.magritte.streaming.extract.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.foundry.schemas.api.types.FoundryFieldSchema;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(
        builder = FoundryColumnSchema.Builder.class)
public final class FoundryColumnSchema {
    @Unsafe
    private final String fieldName;
    private final FoundryFieldSchema foundryFieldSchema;

    /**
     * Zero means the hash has not been computed, so a real hash of 0 is recomputed on every call
     * with the same result.
     */
    private int memoizedHashCode;

    private FoundryColumnSchema(@Unsafe String fieldName, FoundryFieldSchema foundryFieldSchema) {
        // Validation comes before assignment, so no instance holds a null field. A builder given
        // only a name fails with missingFields = [foundryFieldSchema].
        validateFields(fieldName, foundryFieldSchema);
        this.fieldName = fieldName;
        this.foundryFieldSchema = foundryFieldSchema;
    }

    @JsonProperty("fieldName")
    @Unsafe
    public String getFieldName() {
        return fieldName;
    }

    @JsonProperty("foundryFieldSchema")
    public FoundryFieldSchema getFoundryFieldSchema() {
        return foundryFieldSchema;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof FoundryColumnSchema && equalTo((FoundryColumnSchema) other));
    }

    private boolean equalTo(FoundryColumnSchema other) {
        // Both hashes must be nonzero, that is, already computed, before a mismatch can prove
        // inequality. Otherwise the fields decide.
        if (memoizedHashCode != ((int) 0)
                && other.memoizedHashCode != ((int) 0)
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return fieldName.equals(other.fieldName)
                && foundryFieldSchema.equals(other.foundryFieldSchema);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // With field hashes a and b, the result is 961 + 31a + b. For example, a = 1 and b = 0
            // gives 992.
            hash = 31 * hash + fieldName.hashCode();
            hash = 31 * hash + foundryFieldSchema.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Unsafe
    @Override
    public String toString() {
        // The output includes the field name, which is marked Unsafe, so the method carries the
        // same marker.
        return "FoundryColumnSchema{" + "fieldName: "
                + fieldName + ", " + "foundryFieldSchema: "
                + foundryFieldSchema + "}";
    }

    /**
     * Each builder setter rejects null with its own message before build runs its own check.
     */
    public static FoundryColumnSchema of(@Unsafe String fieldName, FoundryFieldSchema foundryFieldSchema) {
        return builder()
                .fieldName(fieldName)
                .foundryFieldSchema(foundryFieldSchema)
                .build();
    }

    private static void validateFields(@Unsafe String fieldName, FoundryFieldSchema foundryFieldSchema) {
        List<String> missingFields = null;
        // The order of these calls fixes the order of the names reported in missingFields.
        missingFields = addFieldIfMissing(missingFields, fieldName, "fieldName");
        missingFields = addFieldIfMissing(missingFields, foundryFieldSchema, "foundryFieldSchema");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // The list is allocated lazily, so null means both fields are present. The
                // capacity of 2 equals the number of checked fields.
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
        /**
         * Both builder fields start as null and have no defaults, so each must be set before build
         * succeeds.
         */
        @Unsafe
        private String fieldName;
        private FoundryFieldSchema foundryFieldSchema;

        private Builder() {}

        /**
         * Fills the values of the fields of the given instance onto this builder, overwriting any previous values.
         */
        public final Builder from(FoundryColumnSchema instance) {
            checkNotBuilt();
            // Both values pass through the checking setters, so the copy fails on a builder that
            // has already built.
            fieldName(instance.getFieldName());
            foundryFieldSchema(instance.getFoundryFieldSchema());
            return this;
        }

        /**
         * Initializes the value for the {@link FoundryColumnSchema#getFieldName() fieldName} attribute.
         * @param fieldName The value for fieldName 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("fieldName")
        public final Builder fieldName(@Nonnull @Unsafe String fieldName) {
            checkNotBuilt();
            // The JSON setters have no null-skip option, so a JSON null for either property fails
            // here or in the next setter.
            this.fieldName = Preconditions.checkNotNull(fieldName, "fieldName cannot be null");
            return this;
        }

        /**
         * Initializes the value for the {@link FoundryColumnSchema#getFoundryFieldSchema() foundryFieldSchema} attribute.
         * @param foundryFieldSchema The value for foundryFieldSchema 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("foundryFieldSchema")
        public final Builder foundryFieldSchema(@Nonnull FoundryFieldSchema foundryFieldSchema) {
            checkNotBuilt();
            this.foundryFieldSchema = Preconditions.checkNotNull(foundryFieldSchema, "foundryFieldSchema cannot be null");
            return this;
        }

        /**
         * Builds a new {@link FoundryColumnSchema FoundryColumnSchema}.
         * @return An immutable instance of FoundryColumnSchema
         */
        @CheckReturnValue
        public FoundryColumnSchema build() {
            checkNotBuilt();
            // The flag flips before construction, so a failed validation still leaves this builder
            // unusable for a retry.
            _buildInvoked = true;
            return new FoundryColumnSchema(fieldName, foundryFieldSchema);
        }

        private void checkNotBuilt() {
            // Every setter, from, and build call this first, so any call after a build throws
            // instead of changing state.
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
