/*
 * Immutable value holding whether exporting is enabled for a source, the set of markings that may
 * be exported, and whether export is enabled without checking markings. Jackson reads it through
 * the nested Builder and writes it through the annotated getters. Callers and Jackson fill a
 * Builder and call build(), which locks the builder, rejects the object if either boolean was
 * never set, and hands its marking set to the private constructor. Equality compares all three
 * fields, and the hash code is computed once and cached.
 */
package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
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
@JsonDeserialize(builder = ExportStateForSourceResponse.Builder.class)
public final class ExportStateForSourceResponse {
    private final boolean isEnabled;

    private final Set<MarkingId> exportableMarkings;

    private final boolean isEnabledWithoutMarkingsValidation;

    /**
     * Cached result of hashCode(); 0 means not yet computed, so a hash that really equals 0 is
     * recomputed on every call.
     */
    private int memoizedHashCode;

    private ExportStateForSourceResponse(boolean isEnabled, Set<MarkingId> exportableMarkings,
            boolean isEnabledWithoutMarkingsValidation) {
        // Throws SafeIllegalArgumentException naming exportableMarkings if the set is null;
        // without it, the wrap on the next line would fail with a bare NullPointerException.
        validateFields(exportableMarkings);
        this.isEnabled = isEnabled;
        // Wraps the set as a view rather than copying it. The builder's set behind the view stays
        // unchanged because every builder mutator refuses to run once build() has been called.
        this.exportableMarkings = Collections.unmodifiableSet(exportableMarkings);
        this.isEnabledWithoutMarkingsValidation = isEnabledWithoutMarkingsValidation;
    }

    @JsonProperty("isEnabled")
    @Safe
    public boolean getIsEnabled() {
        return isEnabled;
    }

    @JsonProperty("exportableMarkings")
    public Set<MarkingId> getExportableMarkings() {
        return exportableMarkings;
    }

    @JsonProperty("isEnabledWithoutMarkingsValidation")
    @Safe
    public boolean getIsEnabledWithoutMarkingsValidation() {
        return isEnabledWithoutMarkingsValidation;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || other instanceof ExportStateForSourceResponse && equalTo((ExportStateForSourceResponse) other);
    }

    private boolean equalTo(ExportStateForSourceResponse other) {
        // differing cached hash codes mean the objects cannot be equal
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return isEnabled == other.isEnabled && exportableMarkings.equals(other.exportableMarkings)
                && isEnabledWithoutMarkingsValidation == other.isEnabledWithoutMarkingsValidation;
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Example: isEnabled true, an empty marking set (hash 0) and
            // isEnabledWithoutMarkingsValidation false give 31*1+1231 = 1262, then 31*1262+0 =
            // 39122, then 31*39122+1237 = 1214019.
            int hash = 1;
            hash = 31 * hash + Boolean.hashCode(isEnabled);
            hash = 31 * hash + exportableMarkings.hashCode();
            hash = 31 * hash + Boolean.hashCode(isEnabledWithoutMarkingsValidation);
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        // The output includes the marking set, so this method is marked @Unsafe for logging like
        // the class.
        return "ExportStateForSourceResponse{isEnabled: " + isEnabled + ", exportableMarkings: " + exportableMarkings
                + ", isEnabledWithoutMarkingsValidation: " + isEnabledWithoutMarkingsValidation + "}";
    }

    /**
     * Routes through the builder so the same checks apply; a null exportableMarkings is rejected
     * by the builder's null check before build() runs.
     */
    public static ExportStateForSourceResponse of(@Safe boolean isEnabled, Set<MarkingId> exportableMarkings,
            @Safe boolean isEnabledWithoutMarkingsValidation) {
        return builder().isEnabled(isEnabled).exportableMarkings(exportableMarkings)
                .isEnabledWithoutMarkingsValidation(isEnabledWithoutMarkingsValidation).build();
    }

    /**
     * Collects missing field names so that one exception can report them together;
     * exportableMarkings is the only reference field checked here.
     */
    private static void validateFields(Set<MarkingId> exportableMarkings) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, exportableMarkings, "exportableMarkings");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    /* safeArgs */ SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is present. The list is created only on the first
     * missing field, so a fully populated object allocates nothing.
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

    /** Creates a builder for a {@link ExportStateForSourceResponse}. */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are skipped rather than failing deserialization.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        @Safe
        private boolean isEnabled;

        /**
         * Starts empty, so JSON that omits exportableMarkings, or sets it to null (skipped by the
         * setter), builds with an empty set.
         */
        private Set<MarkingId> exportableMarkings = ConjureCollections.newSet();

        @Safe
        private boolean isEnabledWithoutMarkingsValidation;

        /**
         * Primitive booleans default to false, so these flags are what tell an explicit false
         * apart from a value that was never set; build() requires both to be true.
         */
        private boolean _isEnabledInitialized = false;

        private boolean _isEnabledWithoutMarkingsValidationInitialized = false;

        private Builder() {}

        /** Sets the value of all fields to the value of the provided {@code ExportStateForSourceResponse}. */
        public Builder from(ExportStateForSourceResponse other) {
            checkNotBuilt();
            isEnabled(other.getIsEnabled());
            exportableMarkings(other.getExportableMarkings());
            isEnabledWithoutMarkingsValidation(other.getIsEnabledWithoutMarkingsValidation());
            return this;
        }

        @JsonSetter("isEnabled")
        public Builder isEnabled(@Safe boolean isEnabled) {
            checkNotBuilt();
            this.isEnabled = isEnabled;
            _isEnabledInitialized = true;
            return this;
        }

        @JsonSetter(value = "exportableMarkings", nulls = Nulls.SKIP)
        public Builder exportableMarkings(@Nonnull Iterable<MarkingId> exportableMarkings) {
            checkNotBuilt();
            this.exportableMarkings = ConjureCollections.newSet(Preconditions.checkNotNull(exportableMarkings, "exportableMarkings cannot be null"));
            return this;
        }

        /**
         * Appends the given elements to the set built so far instead of replacing it.
         */
        public Builder addAllExportableMarkings(@Nonnull Iterable<MarkingId> exportableMarkings) {
            checkNotBuilt();
            ConjureCollections.addAll(this.exportableMarkings, Preconditions.checkNotNull(exportableMarkings, "exportableMarkings cannot be null"));
            return this;
        }

        /**
         * Adds one marking to the set built so far.
         */
        public Builder exportableMarkings(MarkingId exportableMarkings) {
            checkNotBuilt();
            this.exportableMarkings.add(exportableMarkings);
            return this;
        }

        @JsonSetter("isEnabledWithoutMarkingsValidation")
        public Builder isEnabledWithoutMarkingsValidation(@Safe boolean isEnabledWithoutMarkingsValidation) {
            checkNotBuilt();
            this.isEnabledWithoutMarkingsValidation = isEnabledWithoutMarkingsValidation;
            _isEnabledWithoutMarkingsValidationInitialized = true;
            return this;
        }

        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            // Example: a builder given only isEnabled yields missingFields
            // [isEnabledWithoutMarkingsValidation]. A builder given neither boolean lists both
            // names in that order.
            missingFields = addFieldIfMissing(missingFields, _isEnabledInitialized, "isEnabled");
            missingFields = addFieldIfMissing(missingFields, _isEnabledWithoutMarkingsValidationInitialized, "isEnabledWithoutMarkingsValidation");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException(
                        "Some required fields have not been set",
                        /* safeArgs */ SafeArg.of("missingFields", missingFields));
            }
        }

        /**
         * Boolean overload used inside Builder. It returns prev untouched when the flag is set,
         * and otherwise sizes a new list for the two tracked flags.
         */
        private static List<String> addFieldIfMissing(List<String> prev, boolean initialized, String fieldName) {
            List<String> missingFields = prev;
            if (!initialized) {
                if (missingFields == null) {
                    missingFields = new ArrayList<>(2);
                }
                missingFields.add(fieldName);
            }
            return missingFields;
        }

        /** @return a new {@link ExportStateForSourceResponse} built from the set parameters */
        @CheckReturnValue
        public ExportStateForSourceResponse build() {
            checkNotBuilt();
            // The builder is locked before validation, so even a build() that throws leaves it
            // unusable and a fresh builder is needed.
            _buildInvoked = true;
            validatePrimitiveFieldsHaveBeenInitialized();
            return new ExportStateForSourceResponse(isEnabled, exportableMarkings, isEnabledWithoutMarkingsValidation);
        }

        /**
         * Every mutator and build() call this guard first, which makes each builder single-use.
         */
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        /**
         * Package-private flag set by build(); once it is true, checkNotBuilt fails.
         */
        boolean _buildInvoked;
    }
}
