/*
 * Carries one file-filter job request: the request identifier, dataset RID, branch name, filter
 * criteria and files to filter, with no credential field, unlike FilterFilesJobRequest. Instances
 * are immutable and come only from the nested Builder, which Jackson also drives when reading
 * JSON. build() passes the values to the private constructor, which rejects nulls. Equality and
 * hashing cover all five fields, the hash is cached once computed, and a builder rejects every
 * call after build().
 */
package com.palantir.magritte.coordinator.api.foundry.files.cache;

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
import com.palantir.magritte.api.FileDescription;
import com.palantir.magritte.api.FilterCriteria;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = FilterFilesJobRequestV2.Builder.class)
public final class FilterFilesJobRequestV2 {
    private final UUID requestId;

    private final ResourceIdentifier datasetRid;

    private final String branch;

    private final FilterCriteria filterCriteria;

    private final List<FileDescription> files;

    /**
     * Cached hash where 0 means not yet computed; a real hash of 0 is therefore recomputed on each
     * call.
     */
    private int memoizedHashCode;

    private FilterFilesJobRequestV2(UUID requestId, ResourceIdentifier datasetRid, String branch, FilterCriteria filterCriteria, List<FileDescription> files) {
        // Checks every field before assignment, so a partly filled instance never exists.
        validateFields(requestId, datasetRid, branch, filterCriteria, files);
        this.requestId = requestId;
        this.datasetRid = datasetRid;
        this.branch = branch;
        this.filterCriteria = filterCriteria;
        this.files = ConjureCollections.unmodifiableList(files);
    }

    @JsonProperty("requestId")
    @Safe
    public UUID getRequestId() {
        return requestId;
    }

    @JsonProperty("datasetRid")
    @Safe
    public ResourceIdentifier getDatasetRid() {
        return datasetRid;
    }

    @JsonProperty("branch")
    @Unsafe
    public String getBranch() {
        return branch;
    }

    @JsonProperty("filterCriteria")
    public FilterCriteria getFilterCriteria() {
        return filterCriteria;
    }

    @JsonProperty("files")
    public List<FileDescription> getFiles() {
        return files;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof FilterFilesJobRequestV2 && equalTo((FilterFilesJobRequestV2) other));
    }

    private boolean equalTo(FilterFilesJobRequestV2 other) {
        // A cached, differing pair of hashes proves inequality cheaply; if either side is still 0
        // the field comparison decides.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0) {
            if (memoizedHashCode != other.memoizedHashCode) {
                return false;
            }
        }
        return requestId.equals(other.requestId)
                && datasetRid.equals(other.datasetRid)
                && branch.equals(other.branch)
                && filterCriteria.equals(other.filterCriteria)
                && files.equals(other.files);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Polynomial over the five fields with multiplier 31 starting at 1; for example, if
            // every field hashed to 0 the result would be 31^5 = 28629151.
            result = 1;
            result = 31 * result + requestId.hashCode();
            result = 31 * result + datasetRid.hashCode();
            result = 31 * result + branch.hashCode();
            result = 31 * result + filterCriteria.hashCode();
            result = 31 * result + files.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "FilterFilesJobRequestV2{" +"requestId: " + requestId + ", " +"datasetRid: " + datasetRid + ", " +"branch: " + branch + ", " +"filterCriteria: " + filterCriteria + ", " +"files: " + files + '}';
    }

    /**
     * Gathers all null field names into one list so a single exception names every missing field,
     * for example [datasetRid, filterCriteria].
     */
    private static void validateFields(UUID requestId, ResourceIdentifier datasetRid, String branch, FilterCriteria filterCriteria, List<FileDescription> files) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, requestId, "requestId");
        missingFields = addFieldIfMissing(missingFields, datasetRid, "datasetRid");
        missingFields = addFieldIfMissing(missingFields, branch, "branch");
        missingFields = addFieldIfMissing(missingFields, filterCriteria, "filterCriteria");
        missingFields = addFieldIfMissing(missingFields, files, "files");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * The list is created lazily on the first missing field, sized 5 for the five fields, and is
     * otherwise returned unchanged.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(5);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the five fields for build() and for Jackson, ignoring unknown JSON properties;
     * every setter first checks that build() has not run.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        @Safe
        private UUID requestId;

        @Safe
        private ResourceIdentifier datasetRid;

        @Unsafe
        private String branch;

        private FilterCriteria filterCriteria;

        /**
         * An empty default means an absent files property, or a JSON null skipped by Nulls.SKIP,
         * gives an empty list rather than a missing-field error.
         */
        private List<FileDescription> files = ConjureCollections.newList();

        boolean _buildInvoked;

        private Builder() {
        }

        /**
         * Goes through the setters, so the values from the source pass the null checks again and
         * the files list is replaced rather than merged.
         */
        public Builder from(FilterFilesJobRequestV2 other) {
            checkNotBuilt();
            requestId(other.getRequestId());
            datasetRid(other.getDatasetRid());
            branch(other.getBranch());
            filterCriteria(other.getFilterCriteria());
            files(other.getFiles());
            return this;
        }

        @JsonSetter("requestId")
        public Builder requestId(@Nonnull @Safe UUID requestId) {
            checkNotBuilt();
            this.requestId = Preconditions.checkNotNull(requestId, "requestId cannot be null");
            return this;
        }

        @JsonSetter("datasetRid")
        public Builder datasetRid(@Nonnull @Safe ResourceIdentifier datasetRid) {
            checkNotBuilt();
            this.datasetRid = Preconditions.checkNotNull(datasetRid, "datasetRid cannot be null");
            return this;
        }

        @JsonSetter("branch")
        public Builder branch(@Nonnull @Unsafe String branch) {
            checkNotBuilt();
            this.branch = Preconditions.checkNotNull(branch, "branch cannot be null");
            return this;
        }

        @JsonSetter("filterCriteria")
        public Builder filterCriteria(@Nonnull FilterCriteria filterCriteria) {
            checkNotBuilt();
            this.filterCriteria = Preconditions.checkNotNull(filterCriteria, "filterCriteria cannot be null");
            return this;
        }

        /**
         * Replaces the files collected so far with the given iterable.
         */
        @JsonSetter(
                value = "files",
                nulls = Nulls.SKIP
        )
        public Builder files(@Nonnull Iterable<? extends FileDescription> files) {
            checkNotBuilt();
            this.files = ConjureCollections.newList(Preconditions.checkNotNull(files, "files cannot be null"));
            return this;
        }

        /**
         * Adds the given files after those already collected.
         */
        public Builder addAllFiles(@Nonnull Iterable<? extends FileDescription> files) {
            checkNotBuilt();
            ConjureCollections.addAll(this.files, Preconditions.checkNotNull(files, "files cannot be null"));
            return this;
        }

        /**
         * Appends a single file, keeping those already added.
         */
        public Builder files(FileDescription files) {
            checkNotBuilt();
            this.files.add(files);
            return this;
        }

        /**
         * @return a new FilterFilesJobRequestV2
         * @throws IllegalArgumentException if any required field is null
         */
        @CheckReturnValue
        public FilterFilesJobRequestV2 build() {
            // The build flag is set before construction, so a failed validation still leaves this
            // builder locked.
            checkNotBuilt();
            _buildInvoked = true;
            return new FilterFilesJobRequestV2(requestId, datasetRid, branch, filterCriteria, files);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
