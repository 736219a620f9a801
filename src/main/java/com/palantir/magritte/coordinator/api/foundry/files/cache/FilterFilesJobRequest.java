/*
 * Carries one request to run a file-filter job over a dataset branch. It holds a request
 * identifier, a bearer token for fetching metadata, the dataset RID, the branch name, the filter
 * criteria and the files to filter. Instances are immutable and are made only through the nested
 * Builder, which Jackson also drives when reading JSON. build() hands the collected values to the
 * private constructor, which rejects nulls before storing anything. Equality and hashing cover all
 * six fields, with the hash cached after first use, and a builder produces exactly one instance.
 */
package com.palantir.magritte.coordinator.api.foundry.files.cache;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.api.FileDescription;
import com.palantir.magritte.api.FilterCriteria;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.BearerToken;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(builder = FilterFilesJobRequest.Builder.class)
public final class FilterFilesJobRequest {
    private final UUID requestId;

    /**
     * Credential for fetching metadata; like every other field it takes part in equals, hashCode
     * and toString.
     */
    private final BearerToken tokenToFetchMetadata;

    private final ResourceIdentifier datasetRid;

    private final String branch;

    private final FilterCriteria filterCriteria;

    private final List<FileDescription> files;

    /**
     * Cached hash where 0 means not yet computed, so an object whose real hash happens to be 0
     * recomputes it on every call.
     */
    private int memoizedHashCode;

    private FilterFilesJobRequest(UUID requestId, BearerToken tokenToFetchMetadata, ResourceIdentifier datasetRid, String branch, FilterCriteria filterCriteria, List<FileDescription> files) {
        // Validation runs before any assignment, so no instance with a null field is ever created;
        // build() is the only caller.
        validateFields(requestId, tokenToFetchMetadata, datasetRid, branch, filterCriteria, files);
        this.requestId = requestId;
        this.tokenToFetchMetadata = tokenToFetchMetadata;
        this.datasetRid = datasetRid;
        this.branch = branch;
        this.filterCriteria = filterCriteria;
        // The stored list goes through ConjureCollections.unmodifiableList, so the list returned
        // by getFiles() is not meant to be changed by callers.
        this.files = ConjureCollections.unmodifiableList(files);
    }

    @JsonProperty("requestId")
    @Safe
    public UUID getRequestId() {
        return requestId;
    }

    @JsonProperty("tokenToFetchMetadata")
    public BearerToken getTokenToFetchMetadata() {
        return tokenToFetchMetadata;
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
        // Identity is the fast path; null or any other type compares unequal.
        return this == other || (other instanceof FilterFilesJobRequest && equalTo((FilterFilesJobRequest) other));
    }

    private boolean equalTo(FilterFilesJobRequest other) {
        // Only when both hashes are already cached and differ can the objects be declared unequal
        // without comparing fields; a 0 on either side means unknown, so the full comparison runs.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0) {
            if (memoizedHashCode != other.memoizedHashCode) {
                return false;
            }
        }
        // Fields are compared with equals directly because the constructor has already guaranteed
        // none is null.
        return requestId.equals(other.requestId)
                && tokenToFetchMetadata.equals(other.tokenToFetchMetadata)
                && datasetRid.equals(other.datasetRid)
                && branch.equals(other.branch)
                && filterCriteria.equals(other.filterCriteria)
                && files.equals(other.files);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        // Folds the six field hashes with multiplier 31 in declaration order: starting from 1,
        // after requestId the value is 31 + requestId.hashCode(), and each later field multiplies
        // the running value by 31 before adding its own hash.
        if (result == 0) {
            result = 1;
            result = 31 * result + requestId.hashCode();
            result = 31 * result + tokenToFetchMetadata.hashCode();
            result = 31 * result + datasetRid.hashCode();
            result = 31 * result + branch.hashCode();
            result = 31 * result + filterCriteria.hashCode();
            result = 31 * result + files.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @DoNotLog
    public String toString() {
        // The output includes the bearer token itself; the method, like the class, is marked
        // @DoNotLog.
        return "FilterFilesJobRequest{" +"requestId: " + requestId + ", " +"tokenToFetchMetadata: " + tokenToFetchMetadata + ", " +"datasetRid: " + datasetRid + ", " +"branch: " + branch + ", " +"filterCriteria: " + filterCriteria + ", " +"files: " + files + '}';
    }

    /**
     * Collects the name of every null argument before failing, so one exception reports them all;
     * for example, a null requestId and branch give missingFields [requestId, branch]. When every
     * field is present the list stays null and nothing is allocated.
     */
    private static void validateFields(UUID requestId, BearerToken tokenToFetchMetadata, ResourceIdentifier datasetRid, String branch, FilterCriteria filterCriteria, List<FileDescription> files) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, requestId, "requestId");
        missingFields = addFieldIfMissing(missingFields, tokenToFetchMetadata, "tokenToFetchMetadata");
        missingFields = addFieldIfMissing(missingFields, datasetRid, "datasetRid");
        missingFields = addFieldIfMissing(missingFields, branch, "branch");
        missingFields = addFieldIfMissing(missingFields, filterCriteria, "filterCriteria");
        missingFields = addFieldIfMissing(missingFields, files, "files");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is present; otherwise appends the name, creating the
     * list on first use with room for all six fields.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(6);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Mutable collector for the six fields in which each setter first checks the builder is
     * unbuilt and then returns this for chaining; unknown JSON properties are ignored, so extra
     * fields in incoming JSON do not fail deserialization.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        @Safe
        private UUID requestId;

        private BearerToken tokenToFetchMetadata;

        @Safe
        private ResourceIdentifier datasetRid;

        @Unsafe
        private String branch;

        private FilterCriteria filterCriteria;

        /**
         * Starts as an empty list, so a builder that never sets files, or JSON whose files value
         * is null (skipped by Nulls.SKIP), builds a request with no files instead of failing
         * validation.
         */
        private List<FileDescription> files = ConjureCollections.newList();

        /**
         * Set by build(); once true, checkNotBuilt makes every later setter call or build call
         * throw.
         */
        boolean _buildInvoked;

        private Builder() {
        }

        /**
         * Copies through the public setters, so every value is null-checked again, and files goes
         * through files(Iterable), which replaces whatever list the builder held.
         */
        public Builder from(FilterFilesJobRequest other) {
            checkNotBuilt();
            requestId(other.getRequestId());
            tokenToFetchMetadata(other.getTokenToFetchMetadata());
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

        @JsonSetter("tokenToFetchMetadata")
        public Builder tokenToFetchMetadata(@Nonnull BearerToken tokenToFetchMetadata) {
            checkNotBuilt();
            this.tokenToFetchMetadata = Preconditions.checkNotNull(tokenToFetchMetadata, "tokenToFetchMetadata cannot be null");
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
         * Replaces any files added so far, whereas addAllFiles and files(FileDescription) append
         * to the current list.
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
         * Appends to the current list and keeps earlier entries; as the target is a list,
         * duplicates stay.
         */
        public Builder addAllFiles(@Nonnull Iterable<? extends FileDescription> files) {
            checkNotBuilt();
            ConjureCollections.addAll(this.files, Preconditions.checkNotNull(files, "files cannot be null"));
            return this;
        }

        /**
         * Appends one file to those already collected.
         */
        public Builder files(FileDescription files) {
            checkNotBuilt();
            this.files.add(files);
            return this;
        }

        /**
         * @return a new FilterFilesJobRequest
         * @throws IllegalArgumentException if any required field is null
         */
        @CheckReturnValue
        public FilterFilesJobRequest build() {
            // The flag is set before the constructor runs, so even when validation throws, this
            // builder cannot be reused for a second attempt.
            checkNotBuilt();
            _buildInvoked = true;
            return new FilterFilesJobRequest(requestId, tokenToFetchMetadata, datasetRid, branch, filterCriteria, files);
        }

        /**
         * Fails with an illegal-state error once build() has been called.
         */
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
