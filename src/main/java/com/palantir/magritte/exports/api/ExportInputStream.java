/*
 * Names a dataset by DatasetId together with a required branch string, as an immutable value built
 * through its Builder, which Jackson also uses for JSON input with unknown properties ignored.
 * Both fields must be set. Setters reject null, and the constructor reports every field still
 * missing in one SafeIllegalArgumentException. Each builder builds once. Equality and a cached
 * hash cover both fields.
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
import com.palantir.magritte.store.extract.api.DatasetId;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = ExportInputStream.Builder.class)
public final class ExportInputStream {
    private final DatasetId datasetId;
    private final @Unsafe String branch;
    /**
     * Zero means not yet computed; a hash that is really 0 is simply recomputed on the next call.
     */
    private int memoizedHashCode;

    private ExportInputStream(
            DatasetId datasetId,
            @Unsafe String branch) {
        // A builder given only a datasetId fails here with missingFields ["branch"]; a builder
        // given neither fails with ["datasetId", "branch"], in that order.
        validateFields(datasetId, branch);
        this.datasetId = datasetId;
        this.branch = branch;
    }

    @JsonProperty(value = "datasetId")
    public DatasetId getDatasetId() {
        return datasetId;
    }

    @JsonProperty(value = "branch")
    public @Unsafe String getBranch() {
        return branch;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ExportInputStream
                        && equalTo((ExportInputStream) other));
    }

    private boolean equalTo(ExportInputStream other) {
        // Two nonzero cached hashes that differ prove inequality, which skips the string
        // comparison.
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
            // For field hashes 5 and 7 the result is 31 × (31 × 1 + 5) + 7 = 31 × 36 + 7 = 1123.
            hash = 31 * hash + branch.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "ExportInputStream{"
                + "datasetId: " + datasetId
                + ", branch: " + branch
                + "}";
    }

    /**
     * If either argument is null, the setter's null check throws before validateFields runs.
     */
    public static ExportInputStream of(DatasetId datasetId, @Unsafe String branch) {
        return builder()
                .datasetId(datasetId)
                .branch(branch)
                .build();
    }

    private static void validateFields(
            DatasetId datasetId,
            String branch) {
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
         * Has no default, so build fails unless a branch is set.
         */
        @Unsafe
        private String branch;

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(ExportInputStream other) {
            checkNotBuilt();
            datasetId(other.getDatasetId());
            // Copying goes through the setters, so it keeps the single-use check and the null
            // rules.
            branch(other.getBranch());
            return this;
        }

        @JsonSetter(value = "datasetId")
        public Builder datasetId(@Nonnull DatasetId datasetId) {
            checkNotBuilt();
            this.datasetId = Preconditions.checkNotNull(datasetId, "datasetId cannot be null");
            return this;
        }

        @JsonSetter(value = "branch")
        public Builder branch(@Nonnull @Unsafe String branch) {
            checkNotBuilt();
            this.branch = Preconditions.checkNotNull(branch, "branch cannot be null");
            return this;
        }

        @CheckReturnValue
        public ExportInputStream build() {
            checkNotBuilt();
            // Marked before validation, so a build that throws for a missing field still spends
            // the builder.
            _buildInvoked = true;
            return new ExportInputStream(
                    datasetId,
                    branch);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
