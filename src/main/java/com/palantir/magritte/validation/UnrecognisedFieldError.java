/*
 * Records one unrecognised field name together with the set of field names that were allowed, as
 * an immutable value built through the nested builder, which Jackson also uses for reading. Both
 * values are required and non-null once built, and the allowed set is exposed read-only. The hash
 * code is computed on first use and cached in memoizedHashCode, and equals uses the cached values
 * of both sides to reject unequal pairs early.
 */
package com.palantir.magritte.validation;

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

/**
 * Data object indicating an unrecognised field was provided.
 */
@Unsafe
@JsonDeserialize(builder = UnrecognisedFieldError.Builder.class)
public final class UnrecognisedFieldError {
    private final String unrecognisedField;
    private final Set<@Unsafe String> allowedFields;
    /**
     * 0 means not yet computed; a value whose real hash is 0 is recomputed on every call, giving
     * the same result each time.
     */
    private int memoizedHashCode;

    private UnrecognisedFieldError(
            @Unsafe String unrecognisedField,
            Set<@Unsafe String> allowedFields) {
        validateFields(unrecognisedField, allowedFields);
        this.unrecognisedField = unrecognisedField;
        // Wraps the builder's own set in a read-only view; the builder cannot change that set
        // afterwards because every mutator calls checkNotBuilt first.
        this.allowedFields = Collections.unmodifiableSet(allowedFields);
    }

    @JsonProperty("unrecognisedField")
    @Unsafe
    public String getUnrecognisedField() {
        return unrecognisedField;
    }

    @JsonProperty("allowedFields")
    @Unsafe
    public Set<@Unsafe String> getAllowedFields() {
        return allowedFields;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof UnrecognisedFieldError && equalTo((UnrecognisedFieldError) other));
    }

    private boolean equalTo(UnrecognisedFieldError other) {
        // Different cached hashes prove inequality; equal or uncomputed hashes fall through to the
        // full field comparison.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return unrecognisedField.equals(other.unrecognisedField)
                && allowedFields.equals(other.allowedFields);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // With unrecognisedField "a" (hash 97) and an empty allowed set (hash 0): 31 * 1 + 97
            // = 128, then 31 * 128 + 0 = 3968.
            hash = 31 * hash + unrecognisedField.hashCode();
            hash = 31 * hash + allowedFields.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Unsafe
    @Override
    public String toString() {
        return "UnrecognisedFieldError" + "{"
                + "unrecognisedField: " + unrecognisedField
                + ", allowedFields: " + allowedFields
            + "}";
    }

    public static UnrecognisedFieldError of(
            @Unsafe String unrecognisedField,
            @Unsafe Set<@Unsafe String> allowedFields) {
        return builder()
                .unrecognisedField(unrecognisedField)
                .allowedFields(allowedFields)
                .build();
    }

    private static void validateFields(
            @Unsafe String unrecognisedField,
            Set<@Unsafe String> allowedFields) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, unrecognisedField, "unrecognisedField");
        // The builder starts allowedFields as an empty set and never stores null there, so through
        // build() only unrecognisedField can be reported missing.
        missingFields = addFieldIfMissing(missingFields, allowedFields, "allowedFields");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 2 fits both possibly missing fields.
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        @Unsafe private String unrecognisedField;
        /**
         * Starts empty, so a build without any allowedFields call yields an empty set rather than
         * failing.
         */
        private Set<@Unsafe String> allowedFields = ConjureCollections.newSet();

        private Builder() {}

        public Builder from(UnrecognisedFieldError other) {
            checkNotBuilt();

            unrecognisedField(other.getUnrecognisedField());
            allowedFields(other.getAllowedFields());
            return this;
        }

        @JsonSetter("unrecognisedField")
        public Builder unrecognisedField(@Nonnull @Unsafe String unrecognisedField) {
            checkNotBuilt();
            this.unrecognisedField = Preconditions.checkNotNull(unrecognisedField,
                    "unrecognisedField cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP makes Jackson skip a JSON null here, keeping whatever set the builder already
         * holds, instead of passing null to the check below.
         */
        @JsonSetter(value = "allowedFields", nulls = Nulls.SKIP)
        public Builder allowedFields(@Nonnull Iterable<@Unsafe String> allowedFields) {
            checkNotBuilt();
            // Replaces any earlier entries rather than adding to them; addAllAllowedFields appends
            // instead.
            this.allowedFields = ConjureCollections.newSet(Preconditions.checkNotNull(allowedFields,
                    "allowedFields cannot be null"));
            return this;
        }

        public Builder addAllAllowedFields(@Nonnull Iterable<@Unsafe String> allowedFields) {
            checkNotBuilt();
            ConjureCollections.addAll(this.allowedFields,
                    Preconditions.checkNotNull(allowedFields, "allowedFields cannot be null"));
            return this;
        }

        public Builder allowedFields(@Unsafe String allowedFields) {
            checkNotBuilt();
            // Adds one name; a name already present leaves the set unchanged, and this overload
            // does not check for null.
            this.allowedFields.add(allowedFields);
            return this;
        }

        @CheckReturnValue
        public UnrecognisedFieldError build() {
            checkNotBuilt();
            // Set before the constructor runs, so the set wrapped by the new instance can no
            // longer be changed through this builder, even if validation then throws.
            _buildInvoked = true;
            return new UnrecognisedFieldError(
                    unrecognisedField,
                    allowedFields);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
