/*
 * Holds the immutable description of one dataset input to an export pack: the dataset id, its
 * latest committed transaction, an optional last exported view and an optional branch, each mapped
 * to a JSON property of the same name. Instances come only from the nested Builder, which Jackson
 * also uses for deserialization. Setters reject null, the two Optional fields default to empty,
 * and each builder may call build() only once. The private constructor runs validateFields, which
 * collects the name of every null field and throws a single SafeIllegalArgumentException listing
 * them. equals and hashCode cover all four fields, with the hash cached after first use and reused
 * as a quick mismatch test in equalTo.
 */
package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.store.extract.api.DatasetId;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = ExportPackDatasetInputMetadata.Builder.class)
public final class ExportPackDatasetInputMetadata {
    private final DatasetId datasetId;
    private final ResourceIdentifier latestCommittedTransactionOnDataset;
    private final Optional<DatasetExportInputViewMetadata> latestExportedView;
    private final Optional<String> branch;
    /**
     * Cache for hashCode, where 0 means not yet computed, so an object whose real hash is 0
     * recomputes it on every call. The field is not volatile, but since all inputs are final,
     * racing threads would compute and store the same value.
     */
    private int memoizedHashCode;

    private ExportPackDatasetInputMetadata(
            DatasetId datasetId,
            ResourceIdentifier latestCommittedTransactionOnDataset,
            Optional<DatasetExportInputViewMetadata> latestExportedView,
            Optional<String> branch) {
        // Validation runs before any assignment, so a missing value fails construction instead of
        // yielding a partly filled object. Through the builder, only datasetId and
        // latestCommittedTransactionOnDataset can actually be null here, because both Optionals
        // start empty and their setters refuse null.
        validateFields(datasetId, latestCommittedTransactionOnDataset, latestExportedView, branch);
        this.datasetId = datasetId;
        this.latestCommittedTransactionOnDataset = latestCommittedTransactionOnDataset;
        this.latestExportedView = latestExportedView;
        this.branch = branch;
    }

    @JsonProperty("datasetId")
    public DatasetId getDatasetId() {
        return datasetId;
    }

    @JsonProperty("latestCommittedTransactionOnDataset")
    @Safe
    public ResourceIdentifier getLatestCommittedTransactionOnDataset() {
        return latestCommittedTransactionOnDataset;
    }

    @JsonProperty("latestExportedView")
    public Optional<DatasetExportInputViewMetadata> getLatestExportedView() {
        return latestExportedView;
    }

    @JsonProperty("branch")
    @Unsafe
    public Optional<String> getBranch() {
        return branch;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof ExportPackDatasetInputMetadata
                && equalTo((ExportPackDatasetInputMetadata) other);
    }

    private boolean equalTo(ExportPackDatasetInputMetadata other) {
        // If both hashes are already cached and differ, the objects cannot be equal, so the field
        // comparison is skipped. A 0 on either side means the hash is unknown, and the full
        // comparison runs.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return datasetId.equals(other.datasetId)
                && latestCommittedTransactionOnDataset.equals(other.latestCommittedTransactionOnDataset)
                && latestExportedView.equals(other.latestExportedView)
                && branch.equals(other.branch);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Combines the fields with the usual 31 multiplier in declaration order. With field
            // hashes a, b, c and d the result is 31*(31*(31*(31+a)+b)+c)+d, and int overflow wraps
            // silently.
            int hash = 1;
            hash = 31 * hash + datasetId.hashCode();
            hash = 31 * hash + latestCommittedTransactionOnDataset.hashCode();
            hash = 31 * hash + latestExportedView.hashCode();
            hash = 31 * hash + branch.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        // Prints every field, including the branch, which is why the whole string is marked
        // @Unsafe.
        return "ExportPackDatasetInputMetadata{"
                + "datasetId: " + datasetId + ", "
                + "latestCommittedTransactionOnDataset: " + latestCommittedTransactionOnDataset + ", "
                + "latestExportedView: " + latestExportedView + ", "
                + "branch: " + branch
                + "}";
    }

    private static void validateFields(
            DatasetId datasetId,
            ResourceIdentifier latestCommittedTransactionOnDataset,
            Optional<DatasetExportInputViewMetadata> latestExportedView,
            Optional<String> branch) {
        // The list stays null until the first missing field, so nothing is allocated when all
        // fields are present. If datasetId and branch were both null, the exception would carry
        // [datasetId, branch] in checking order.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, datasetId, "datasetId");
        missingFields = addFieldIfMissing(
                missingFields, latestCommittedTransactionOnDataset, "latestCommittedTransactionOnDataset");
        missingFields = addFieldIfMissing(missingFields, latestExportedView, "latestExportedView");
        missingFields = addFieldIfMissing(missingFields, branch, "branch");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when fieldValue is non-null. Otherwise it appends fieldName, first
     * creating a list sized for the four fields if prev is null. Callers must reassign the result
     * because a new list may be returned.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(4);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Returns a new builder for {@link ExportPackDatasetInputMetadata}.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link ExportPackDatasetInputMetadata ExportPackDatasetInputMetadata}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     *
     * <p>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @SuppressWarnings({"ClassCanBeStatic", "UnnecessaryFinal"})
    public static final class Builder {
        // Set by build() and checked by every setter and by build itself through checkNotBuilt, so
        // one builder yields at most one instance and cannot be changed after that.
        boolean _buildInvoked;
        private DatasetId datasetId;
        @Safe private ResourceIdentifier latestCommittedTransactionOnDataset;
        // Defaulting to empty lets build() succeed when JSON omits these properties or the caller
        // never sets them.
        private Optional<DatasetExportInputViewMetadata> latestExportedView = Optional.empty();
        private Optional<@Unsafe String> branch = Optional.empty();

        private Builder() {}

        // Copies all four values through the public setters, so the same null and not-built checks
        // apply. Setter calls made afterwards override the copied values.
        public Builder from(ExportPackDatasetInputMetadata other) {
            checkNotBuilt();
            datasetId(other.getDatasetId());
            latestCommittedTransactionOnDataset(other.getLatestCommittedTransactionOnDataset());
            latestExportedView(other.getLatestExportedView());
            branch(other.getBranch());
            return this;
        }

        // A null argument fails here immediately rather than later at build(). A JSON null for
        // this property also reaches the check, because no Nulls.SKIP is declared.
        @JsonSetter("datasetId")
        public Builder datasetId(@Nonnull DatasetId datasetId) {
            checkNotBuilt();
            this.datasetId = Preconditions.checkNotNull(datasetId, "datasetId cannot be null");
            return this;
        }

        @JsonSetter("latestCommittedTransactionOnDataset")
        public Builder latestCommittedTransactionOnDataset(
                @Nonnull @Safe ResourceIdentifier latestCommittedTransactionOnDataset) {
            checkNotBuilt();
            this.latestCommittedTransactionOnDataset = Preconditions.checkNotNull(
                    latestCommittedTransactionOnDataset, "latestCommittedTransactionOnDataset cannot be null");
            return this;
        }

        // Nulls.SKIP makes Jackson ignore a JSON null for this property, so the empty default
        // stays and checkNotNull is never hit.
        @JsonSetter(value = "latestExportedView", nulls = Nulls.SKIP)
        public Builder latestExportedView(
                @Nonnull Optional<DatasetExportInputViewMetadata> latestExportedView) {
            checkNotBuilt();
            this.latestExportedView = Preconditions.checkNotNull(latestExportedView, "latestExportedView cannot be null");
            return this;
        }

        // Overload for callers holding a plain value; it wraps the value as a present Optional. It
        // has no @JsonSetter, so Jackson binds through the Optional variant above.
        public Builder latestExportedView(
                @Nonnull DatasetExportInputViewMetadata latestExportedView) {
            checkNotBuilt();
            this.latestExportedView = Optional.of(Preconditions.checkNotNull(
                    latestExportedView, "latestExportedView cannot be null"));
            return this;
        }

        // Same handling as latestExportedView: a JSON null is skipped and the branch stays empty,
        // while a Java null throws.
        @JsonSetter(value = "branch", nulls = Nulls.SKIP)
        public Builder branch(@Nonnull Optional<@Unsafe String> branch) {
            checkNotBuilt();
            this.branch = Preconditions.checkNotNull(branch, "branch cannot be null");
            return this;
        }

        // The null check runs before Optional.of, so a null argument gets the named message rather
        // than the Optional's own exception.
        public Builder branch(@Nonnull @Unsafe String branch) {
            checkNotBuilt();
            this.branch = Optional.of(Preconditions.checkNotNull(branch, "branch cannot be null"));
            return this;
        }

        /**
         * Builds a new {@link ExportPackDatasetInputMetadata ExportPackDatasetInputMetadata}.
         *
         * @return An immutable instance of ExportPackDatasetInputMetadata
         * @throws IllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public ExportPackDatasetInputMetadata build() {
            // The check comes before the flag is set, so a second call throws
            // IllegalStateException. The flag is set before construction, so even when validation
            // throws, this builder is spent and cannot be retried.
            checkNotBuilt();
            _buildInvoked = true;
            return new ExportPackDatasetInputMetadata(
                    datasetId, latestCommittedTransactionOnDataset, latestExportedView, branch);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
