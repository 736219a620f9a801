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
 * Same shape as the full-view mode, but a distinct type: equals never matches an instance of the
 * other mode, even with the same flag.
 */
@Safe
@JsonDeserialize(builder = DontTruncateTableAndExportUnexportedTransactionsExportMode.Builder.class)
public final class DontTruncateTableAndExportUnexportedTransactionsExportMode {
    private final boolean ignored;

    private DontTruncateTableAndExportUnexportedTransactionsExportMode(boolean ignored) {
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
                || another instanceof DontTruncateTableAndExportUnexportedTransactionsExportMode
                        && equalTo((DontTruncateTableAndExportUnexportedTransactionsExportMode) another);
    }

    private boolean equalTo(DontTruncateTableAndExportUnexportedTransactionsExportMode another) {
        return ignored == another.ignored;
    }

    @Override
    public int hashCode() {
        // Not memoized; a boolean hash costs no more than a cache lookup.
        return Boolean.hashCode(ignored);
    }

    @Override
    @Safe
    public String toString() {
        return "DontTruncateTableAndExportUnexportedTransactionsExportMode{"
                + "ignored: " + ignored
                + "}";
    }

    public static DontTruncateTableAndExportUnexportedTransactionsExportMode of(@Safe boolean ignored) {
        return builder().ignored(ignored).build();
    }

    /**
     * Creates a builder for {@link DontTruncateTableAndExportUnexportedTransactionsExportMode DontTruncateTableAndExportUnexportedTransactionsExportMode}.
     * @return A new DontTruncateTableAndExportUnexportedTransactionsExportMode builder
     */
    public static DontTruncateTableAndExportUnexportedTransactionsExportMode.Builder builder() {
        return new DontTruncateTableAndExportUnexportedTransactionsExportMode.Builder();
    }

    /**
     * Builds instances of type {@link DontTruncateTableAndExportUnexportedTransactionsExportMode DontTruncateTableAndExportUnexportedTransactionsExportMode}.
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
         * Tracks whether ignored was ever assigned, because the default false cannot be told apart
         * from an explicit false.
         */
        private boolean _ignoredInitialized = false;

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code DontTruncateTableAndExportUnexportedTransactionsExportMode} instance.
         * @param instance The instance from which to copy values
         * @return A reference to this Builder
         */
        public Builder from(DontTruncateTableAndExportUnexportedTransactionsExportMode instance) {
            checkNotBuilt();
            ignored(instance.getIgnored());
            return this;
        }

        /**
         * Initializes the value for the {@link DontTruncateTableAndExportUnexportedTransactionsExportMode#getIgnored() ignored} attribute.
         * @param ignored The value for ignored 
         * @return A reference to this Builder
         */
        @JsonSetter("ignored")
        public Builder ignored(@Safe boolean ignored) {
            checkNotBuilt();
            this.ignored = ignored;
            // Recorded for both true and false so that any explicit value passes validation.
            _ignoredInitialized = true;
            return this;
        }

        /**
         * Throws SafeIllegalArgumentException listing "ignored" when the setter was never called,
         * including when JSON omits the field.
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
                accumulatedFields = accumulatedFields == null ? new ArrayList<>(1) : accumulatedFields;
                accumulatedFields.add(fieldName);
            }
            return accumulatedFields;
        }

        /**
         * Builds a new {@link DontTruncateTableAndExportUnexportedTransactionsExportMode DontTruncateTableAndExportUnexportedTransactionsExportMode}.
         * @return An immutable instance of DontTruncateTableAndExportUnexportedTransactionsExportMode
         * @throws SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public DontTruncateTableAndExportUnexportedTransactionsExportMode build() {
            checkNotBuilt();
            // Marked first, so the builder stays consumed even if validation throws.
            _buildInvoked = true;
            validatePrimitiveFieldsHaveBeenInitialized();
            return new DontTruncateTableAndExportUnexportedTransactionsExportMode(ignored);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
