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
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = DatasetExportInputViewMetadata.Builder.class)
public final class DatasetExportInputViewMetadata {
    private final ResourceIdentifier startInputTransaction;
    private final ResourceIdentifier endInputTransaction;
    /**
     * Lazily cached hash; 0 means not yet computed, so a real hash of 0 is recomputed on every
     * call. The race is benign because every thread computes the same value.
     */
    private int memoizedHashCode;

    private DatasetExportInputViewMetadata(
            ResourceIdentifier startInputTransaction,
            ResourceIdentifier endInputTransaction) {
        // Validated before assignment so an instance with a null transaction can never exist,
        // which lets equals and hashCode dereference both fields without checks.
        DatasetExportInputViewMetadata.validateFields(startInputTransaction, endInputTransaction);
        this.startInputTransaction = startInputTransaction;
        this.endInputTransaction = endInputTransaction;
    }

    @JsonProperty("startInputTransaction")
    @Safe
    public ResourceIdentifier getStartInputTransaction() {
        return startInputTransaction;
    }

    @JsonProperty("endInputTransaction")
    @Safe
    public ResourceIdentifier getEndInputTransaction() {
        return endInputTransaction;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        return this == another
                || another instanceof DatasetExportInputViewMetadata
                        && equalTo((DatasetExportInputViewMetadata) another);
    }

    private boolean equalTo(DatasetExportInputViewMetadata another) {
        // Shortcut only when both hashes are already cached and differ; an uncomputed hash (0)
        // never decides inequality.
        if (memoizedHashCode != 0
                && another.memoizedHashCode != 0
                && memoizedHashCode != another.memoizedHashCode) {
            return false;
        }
        return startInputTransaction.equals(another.startInputTransaction)
                && endInputTransaction.equals(another.endInputTransaction);
    }

    @Override
    public int hashCode() {
        int h = memoizedHashCode;
        if (h == 0) {
            // Seeded with 1 and mixed by 31, as in List.hashCode; field order matters, so swapping
            // start and end gives a different hash.
            h = 1;
            h = 31 * h + startInputTransaction.hashCode();
            h = 31 * h + endInputTransaction.hashCode();
            memoizedHashCode = h;
        }
        return h;
    }

    @Override
    @Safe
    public String toString() {
        return "DatasetExportInputViewMetadata{"
                + "startInputTransaction: " + startInputTransaction
                + ", endInputTransaction: " + endInputTransaction
                + "}";
    }

    public static DatasetExportInputViewMetadata of(@Safe ResourceIdentifier startInputTransaction, @Safe ResourceIdentifier endInputTransaction) {
        return builder().startInputTransaction(startInputTransaction).endInputTransaction(endInputTransaction).build();
    }

    private static void validateFields(
            ResourceIdentifier startInputTransaction,
            ResourceIdentifier endInputTransaction) {
        // The list stays null until a field is missing, so the common all-present path allocates
        // nothing.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, startInputTransaction, "startInputTransaction");
        missingFields = addFieldIfMissing(missingFields, endInputTransaction, "endInputTransaction");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns the same list it was given, or a new one of capacity 2 (the field count) on the
     * first missing field.
     */
    private static List<String> addFieldIfMissing(List<String> fields, Object fieldValue, String fieldName) {
        List<String> accumulatedFields = fields;
        if (fieldValue == null) {
            accumulatedFields = accumulatedFields == null ? new ArrayList<>(2) : accumulatedFields;
            accumulatedFields.add(fieldName);
        }
        return accumulatedFields;
    }

    /**
     * Creates a builder for {@link DatasetExportInputViewMetadata DatasetExportInputViewMetadata}.
     * @return A new DatasetExportInputViewMetadata builder
     */
    public static DatasetExportInputViewMetadata.Builder builder() {
        return new DatasetExportInputViewMetadata.Builder();
    }

    /**
     * Builds instances of type {@link DatasetExportInputViewMetadata DatasetExportInputViewMetadata}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Once set, every setter and build throw IllegalStateException, so a builder yields at
         * most one instance.
         */
        boolean _buildInvoked;
        @Safe
        private ResourceIdentifier startInputTransaction;
        @Safe
        private ResourceIdentifier endInputTransaction;

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code DatasetExportInputViewMetadata} instance.
         * @param instance The instance from which to copy values
         * @return A reference to this Builder
         */
        public Builder from(DatasetExportInputViewMetadata instance) {
            checkNotBuilt();
            startInputTransaction(instance.getStartInputTransaction());
            endInputTransaction(instance.getEndInputTransaction());
            return this;
        }

        /**
         * Initializes the value for the {@link DatasetExportInputViewMetadata#getStartInputTransaction() startInputTransaction} attribute.
         * @param startInputTransaction The value for startInputTransaction 
         * @return A reference to this Builder
         */
        @JsonSetter("startInputTransaction")
        public Builder startInputTransaction(@Nonnull @Safe ResourceIdentifier startInputTransaction) {
            checkNotBuilt();
            // Explicit nulls are rejected here; a field that is never set stays null and is
            // reported by validateFields when build runs.
            this.startInputTransaction = Preconditions.checkNotNull(startInputTransaction,
                    "startInputTransaction cannot be null");
            return this;
        }

        /**
         * Initializes the value for the {@link DatasetExportInputViewMetadata#getEndInputTransaction() endInputTransaction} attribute.
         * @param endInputTransaction The value for endInputTransaction 
         * @return A reference to this Builder
         */
        @JsonSetter("endInputTransaction")
        public Builder endInputTransaction(@Nonnull @Safe ResourceIdentifier endInputTransaction) {
            checkNotBuilt();
            this.endInputTransaction = Preconditions.checkNotNull(endInputTransaction,
                    "endInputTransaction cannot be null");
            return this;
        }

        /**
         * Builds a new {@link DatasetExportInputViewMetadata DatasetExportInputViewMetadata}.
         * @return An immutable instance of DatasetExportInputViewMetadata
         * @throws SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public DatasetExportInputViewMetadata build() {
            checkNotBuilt();
            // Marked built before the constructor validates, so a build that fails on missing
            // fields still cannot be retried on this builder.
            _buildInvoked = true;
            return new DatasetExportInputViewMetadata(
                    startInputTransaction,
                    endInputTransaction);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
