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

import javax.annotation.Nullable;

/**
 * Carries only the ignored flag; two instances are equal exactly when their flags match.
 */
@Safe
@JsonDeserialize(builder = DontTruncateTableAndExportFullViewExportMode.Builder.class)
public final class DontTruncateTableAndExportFullViewExportMode {
    private final boolean ignored;

    private DontTruncateTableAndExportFullViewExportMode(boolean ignored) {
        this.ignored = ignored;
    }

    @JsonProperty("ignored")
    @Safe
    public boolean getIgnored() {
        return ignored;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        return this == another
                || another instanceof DontTruncateTableAndExportFullViewExportMode
                        && equalTo((DontTruncateTableAndExportFullViewExportMode) another);
    }

    private boolean equalTo(DontTruncateTableAndExportFullViewExportMode another) {
        return ignored == another.ignored;
    }

    @Override
    public int hashCode() {
        // Not memoized, since hashing a single boolean is as cheap as reading a cache.
        return Boolean.hashCode(ignored);
    }

    @Override
    @Safe
    public String toString() {
        return "DontTruncateTableAndExportFullViewExportMode{"
                + "ignored: " + ignored
                + "}";
    }

    public static DontTruncateTableAndExportFullViewExportMode of(@Safe boolean ignored) {
        return builder().ignored(ignored).build();
    }

    /**
     * Creates a builder for {@link DontTruncateTableAndExportFullViewExportMode DontTruncateTableAndExportFullViewExportMode}.
     * @return A new DontTruncateTableAndExportFullViewExportMode builder
     */
    public static DontTruncateTableAndExportFullViewExportMode.Builder builder() {
        return new DontTruncateTableAndExportFullViewExportMode.Builder();
    }

    /**
     * Builds instances of type {@link DontTruncateTableAndExportFullViewExportMode DontTruncateTableAndExportFullViewExportMode}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;
        @Safe
        private boolean ignored;
        /**
         * A primitive boolean has no null to mark "unset", so this separate flag tells an explicit
         * false apart from a field never set.
         */
        private boolean _ignoredInitialized = false;

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code DontTruncateTableAndExportFullViewExportMode} instance.
         * @param instance The instance from which to copy values
         * @return A reference to this Builder
         */
        public Builder from(DontTruncateTableAndExportFullViewExportMode instance) {
            checkNotBuilt();
            ignored(instance.getIgnored());
            return this;
        }

        /**
         * Initializes the value for the {@link DontTruncateTableAndExportFullViewExportMode#getIgnored() ignored} attribute.
         * @param ignored The value for ignored 
         * @return A reference to this Builder
         */
        @JsonSetter("ignored")
        public Builder ignored(@Safe boolean ignored) {
            checkNotBuilt();
            this.ignored = ignored;
            // Set even when ignored is false; without it a builder given false would still fail
            // validation.
            _ignoredInitialized = true;
            return this;
        }

        /**
         * The primitive field cannot be checked by a constructor the way null references can, so
         * the builder checks it before constructing.
         */
        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            missingFields = addFieldIfMissing(missingFields, _ignoredInitialized, "ignored");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException(
                        "Some required fields have not been set",
                        SafeArg.of("missingFields", missingFields));
            }
        }

        private static List<String> addFieldIfMissing(List<String> fields, boolean initialized, String fieldName) {
            List<String> accumulatedFields = fields;
            if (!initialized) {
                // Capacity 1 matches the single required field.
                accumulatedFields = accumulatedFields == null ? new ArrayList<>(1) : accumulatedFields;
                accumulatedFields.add(fieldName);
            }
            return accumulatedFields;
        }

        /**
         * Builds a new {@link DontTruncateTableAndExportFullViewExportMode DontTruncateTableAndExportFullViewExportMode}.
         * @return An immutable instance of DontTruncateTableAndExportFullViewExportMode
         * @throws SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public DontTruncateTableAndExportFullViewExportMode build() {
            checkNotBuilt();
            // Set before validation, so a builder that fails on a missing field is unusable
            // afterwards, not retryable.
            _buildInvoked = true;
            validatePrimitiveFieldsHaveBeenInitialized();
            return new DontTruncateTableAndExportFullViewExportMode(ignored);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
