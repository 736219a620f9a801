/*
 * Identifies a dataset to export by DatasetId plus an optional branch name, as an immutable value
 * made through its Builder, which Jackson also uses for JSON input while ignoring unknown
 * properties. datasetId is required. The builder starts branch at Optional.empty(), and a JSON
 * null for branch is skipped, so the default stays. Setters reject null, a builder builds once,
 * and the constructor re-checks both fields before assigning them. Equality compares both fields,
 * and the hash is cached on first use.
 */
package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.store.extract.api.DatasetId;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = ExportInputDataset.Builder.class)
public final class ExportInputDataset {
    private final DatasetId datasetId;
    private final Optional<@Unsafe String> branch;
    /**
     * Zero marks an uncomputed hash, so a real hash of 0 is recomputed on each call.
     */
    private int memoizedHashCode;

    private ExportInputDataset(
            DatasetId datasetId,
            Optional<@Unsafe String> branch) {
        // Because the builder starts branch at Optional.empty() and its setters refuse null, a
        // build call can only fail here for a missing datasetId.
        validateFields(datasetId, branch);
        this.datasetId = datasetId;
        this.branch = branch;
    }

    @JsonProperty(value = "datasetId")
    public DatasetId getDatasetId() {
        return datasetId;
    }

    /**
     * The Foundry branch from which to export the dataset, e.g. "master".
     */
    @JsonProperty(value = "branch")
    public Optional<@Unsafe String> getBranch() {
        return branch;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ExportInputDataset
                        && equalTo((ExportInputDataset) other));
    }

    private boolean equalTo(ExportInputDataset other) {
        // Unequal cached hashes prove the objects differ; if either is still 0, the fields are
        // compared.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return datasetId.equals(other.datasetId)
                && branch.equals(other.branch);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + datasetId.hashCode();
            // Optional.empty() hashes to 0, so a dataset with no branch hashes to 31 times (31 +
            // the datasetId hash).
            hash = 31 * hash + branch.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "ExportInputDataset{"
                + "datasetId: " + datasetId
                + ", branch: " + branch
                + "}";
    }

    /**
     * This always produces a present branch; a null branch fails in Optional.of with
     * NullPointerException before the builder sees it.
     */
    public static ExportInputDataset of(DatasetId datasetId, @Unsafe String branch) {
        return builder()
                .datasetId(datasetId)
                .branch(Optional.of(branch))
                .build();
    }

    private static void validateFields(
            DatasetId datasetId,
            Optional<@Unsafe String> branch) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, datasetId, "datasetId");
        missingFields = addFieldIfMissing(missingFields, branch, "branch");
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
        private DatasetId datasetId;

        /**
         * Starts empty, so a dataset built or read from JSON without a branch is still valid.
         */
        private Optional<@Unsafe String> branch = Optional.empty();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(ExportInputDataset other) {
            checkNotBuilt();
            datasetId(other.getDatasetId());
            branch(other.getBranch());
            return this;
        }

        @JsonSetter(value = "datasetId")
        public Builder datasetId(@Nonnull DatasetId datasetId) {
            checkNotBuilt();
            this.datasetId = Preconditions.checkNotNull(datasetId, "datasetId cannot be null");
            return this;
        }

        /**
         * The Foundry branch from which to export the dataset, e.g. "master".
         */
        @JsonSetter(value = "branch", nulls = Nulls.SKIP)
        public Builder branch(@Nonnull Optional<@Unsafe String> branch) {
            // With nulls = Nulls.SKIP, an explicit JSON null never calls this setter, so the
            // current value, empty by default, is kept instead of failing the null check.
            checkNotBuilt();
            this.branch = Preconditions.checkNotNull(branch, "branch cannot be null");
            return this;
        }

        /**
         * The Foundry branch from which to export the dataset, e.g. "master".
         */
        public Builder branch(@Nonnull @Unsafe String branch) {
            checkNotBuilt();
            // Wraps the plain string, so branch("x") and branch(Optional.of("x")) leave the
            // builder in the same state.
            this.branch = Optional.of(Preconditions.checkNotNull(branch, "branch cannot be null"));
            return this;
        }

        @CheckReturnValue
        public ExportInputDataset build() {
            checkNotBuilt();
            // Set before the constructor validates, so a failed build still blocks any later
            // setter or build call.
            _buildInvoked = true;
            return new ExportInputDataset(
                    datasetId,
                    branch);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
