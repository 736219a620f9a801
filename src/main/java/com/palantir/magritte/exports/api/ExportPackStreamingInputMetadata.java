/*
 * Holds the immutable description of one streaming input to an export pack: the dataset id, a view
 * resource identifier, an optional branch and an optional last exported stream view, each mapped
 * to a same-named JSON property. Values enter only through the nested Builder, which Jackson also
 * uses for deserialization. Required setters reject null, the two Optionals default to empty, and
 * build() works once per builder. Construction runs validateFields, which reports every null field
 * together in one SafeIllegalArgumentException. equals and hashCode use all four fields, and the
 * hash is cached and reused to reject mismatches early.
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
@JsonDeserialize(builder = ExportPackStreamingInputMetadata.Builder.class)
public final class ExportPackStreamingInputMetadata {
    private final DatasetId datasetId;
    private final ResourceIdentifier viewRid;
    private final Optional<String> branch;
    private final Optional<StreamExportInputViewMetadata> latestExportedView;
    /**
     * A zero here means the hash has not been computed; a genuine hash of 0 is therefore
     * recomputed on each call.
     */
    private int memoizedHashCode;

    private ExportPackStreamingInputMetadata(DatasetId datasetId, ResourceIdentifier viewRid, Optional<String> branch,
            Optional<StreamExportInputViewMetadata> latestExportedView) {
        // Checks all four inputs before assigning any of them. In practice only datasetId and
        // viewRid can arrive null from the builder, since the Optionals are never null there.
        validateFields(datasetId, viewRid, branch, latestExportedView);
        this.datasetId = datasetId;
        this.viewRid = viewRid;
        this.branch = branch;
        this.latestExportedView = latestExportedView;
    }

    @JsonProperty("datasetId")
    public DatasetId getDatasetId() {
        return datasetId;
    }

    @JsonProperty("viewRid")
    @Safe
    public ResourceIdentifier getViewRid() {
        return viewRid;
    }

    @JsonProperty("branch")
    @Unsafe
    public Optional<String> getBranch() {
        return branch;
    }

    @JsonProperty("latestExportedView")
    public Optional<StreamExportInputViewMetadata> getLatestExportedView() {
        return latestExportedView;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof ExportPackStreamingInputMetadata
                && equalTo((ExportPackStreamingInputMetadata) other);
    }

    private boolean equalTo(ExportPackStreamingInputMetadata other) {
        // Only when both sides have cached, differing hashes does this return early. Otherwise the
        // four fields decide equality.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return datasetId.equals(other.datasetId)
                && viewRid.equals(other.viewRid)
                && branch.equals(other.branch)
                && latestExportedView.equals(other.latestExportedView);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // The fields are folded in declaration order: datasetId, viewRid, branch, then
            // latestExportedView. Reordering them would change every hash value but not
            // correctness.
            int hash = 1;
            hash = 31 * hash + datasetId.hashCode();
            hash = 31 * hash + viewRid.hashCode();
            hash = 31 * hash + branch.hashCode();
            hash = 31 * hash + latestExportedView.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        // Includes the branch value, hence the @Unsafe marking on the result.
        return "ExportPackStreamingInputMetadata{"
                + "datasetId: " + datasetId + ", "
                + "viewRid: " + viewRid + ", "
                + "branch: " + branch + ", "
                + "latestExportedView: " + latestExportedView
                + "}";
    }

    private static void validateFields(DatasetId datasetId, ResourceIdentifier viewRid, Optional<String> branch,
            Optional<StreamExportInputViewMetadata> latestExportedView) {
        // Allocated lazily, so a fully populated object builds no list. A builder with no viewRid,
        // for example, produces missingFields [viewRid].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, datasetId, "datasetId");
        missingFields = addFieldIfMissing(missingFields, viewRid, "viewRid");
        missingFields = addFieldIfMissing(missingFields, branch, "branch");
        missingFields = addFieldIfMissing(missingFields, latestExportedView, "latestExportedView");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Appends fieldName only for a null value, creating the list on first need. The possibly new
     * list is returned and must be reassigned.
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
     * Returns a new builder for {@link ExportPackStreamingInputMetadata}.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link ExportPackStreamingInputMetadata ExportPackStreamingInputMetadata}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     *
     * <p>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @SuppressWarnings({"ClassCanBeStatic", "UnnecessaryFinal"})
    public static final class Builder {
        // Once true, every mutator and build() fails via checkNotBuilt, making the builder
        // single-use.
        boolean _buildInvoked;
        private DatasetId datasetId;
        @Safe private ResourceIdentifier viewRid;
        // Empty defaults mean the two optional properties may be absent from JSON or left unset by
        // callers.
        private Optional<@Unsafe String> branch = Optional.empty();
        private Optional<StreamExportInputViewMetadata> latestExportedView = Optional.empty();

        private Builder() {}

        // Goes through the setters, so the copied values get the same null and not-built checks.
        // Later calls can overwrite individual fields.
        public Builder from(ExportPackStreamingInputMetadata other) {
            checkNotBuilt();
            datasetId(other.getDatasetId());
            viewRid(other.getViewRid());
            branch(other.getBranch());
            latestExportedView(other.getLatestExportedView());
            return this;
        }

        @JsonSetter("datasetId")
        public Builder datasetId(@Nonnull DatasetId datasetId) {
            checkNotBuilt();
            this.datasetId = Preconditions.checkNotNull(datasetId, "datasetId cannot be null");
            return this;
        }

        // Rejects null at once. Without Nulls.SKIP, a JSON null for viewRid also fails here rather
        // than being ignored.
        @JsonSetter("viewRid")
        public Builder viewRid(@Nonnull @Safe ResourceIdentifier viewRid) {
            checkNotBuilt();
            this.viewRid = Preconditions.checkNotNull(viewRid, "viewRid cannot be null");
            return this;
        }

        // Nulls.SKIP means a JSON null for branch leaves the empty default in place.
        @JsonSetter(value = "branch", nulls = Nulls.SKIP)
        public Builder branch(@Nonnull Optional<@Unsafe String> branch) {
            checkNotBuilt();
            this.branch = Preconditions.checkNotNull(branch, "branch cannot be null");
            return this;
        }

        // Plain-value overload that stores a present Optional. The null check runs first so the
        // failure message names the field.
        public Builder branch(@Nonnull @Unsafe String branch) {
            checkNotBuilt();
            this.branch = Optional.of(Preconditions.checkNotNull(branch, "branch cannot be null"));
            return this;
        }

        // A JSON null is skipped, keeping Optional.empty(). A Java null passed directly still
        // throws.
        @JsonSetter(value = "latestExportedView", nulls = Nulls.SKIP)
        public Builder latestExportedView(
                @Nonnull Optional<StreamExportInputViewMetadata> latestExportedView) {
            checkNotBuilt();
            this.latestExportedView = Preconditions.checkNotNull(latestExportedView, "latestExportedView cannot be null");
            return this;
        }

        // Wraps a non-null view as present. Having no @JsonSetter, it is used only by Java
        // callers.
        public Builder latestExportedView(
                @Nonnull StreamExportInputViewMetadata latestExportedView) {
            checkNotBuilt();
            this.latestExportedView = Optional.of(Preconditions.checkNotNull(
                    latestExportedView, "latestExportedView cannot be null"));
            return this;
        }

        /**
         * Builds a new {@link ExportPackStreamingInputMetadata ExportPackStreamingInputMetadata}.
         *
         * @return An immutable instance of ExportPackStreamingInputMetadata
         * @throws IllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public ExportPackStreamingInputMetadata build() {
            // The flag is raised before the constructor validates, so a build that throws still
            // leaves this builder unusable.
            checkNotBuilt();
            _buildInvoked = true;
            return new ExportPackStreamingInputMetadata(datasetId, viewRid, branch, latestExportedView);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
