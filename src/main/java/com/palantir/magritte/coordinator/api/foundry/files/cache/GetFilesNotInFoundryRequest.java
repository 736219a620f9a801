/*
 * Holds an immutable request naming a dataset by resource identifier and branch, plus a filter, a
 * list of file descriptions and a bearer token for fetching metadata, and maps it to and from
 * JSON. Jackson reads it through the nested Builder, whose setters reject nulls. build() hands the
 * collected values to the private constructor, which runs validateFields so that every missing
 * required field is reported in one exception. Equality and hashing cover all five fields, with
 * the hash computed lazily and cached so equals can reuse it.
 */
package com.palantir.magritte.coordinator.api.foundry.files.cache;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Arg;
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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(
    builder = GetFilesNotInFoundryRequest.Builder.class)
public final class GetFilesNotInFoundryRequest {
    private final BearerToken tokenToFetchMetadata;

    private final ResourceIdentifier datasetRid;

    private final String branch;

    private final FilterCriteria filterCriteria;

    private final List<FileDescription> files;

    /**
     * Cached hash where 0 means not yet computed, so an object whose real hash is 0 recomputes it
     * on every call; it is not final because hashCode writes it on first use.
     */
    private int memoizedHashCode;

    private GetFilesNotInFoundryRequest(BearerToken tokenToFetchMetadata, ResourceIdentifier datasetRid, String branch,
            FilterCriteria filterCriteria, List<FileDescription> files) {
        validateFields(tokenToFetchMetadata, datasetRid, branch, filterCriteria, files);
        this.tokenToFetchMetadata = tokenToFetchMetadata;
        this.datasetRid = datasetRid;
        this.branch = branch;
        this.filterCriteria = filterCriteria;
        this.files = ConjureCollections.unmodifiableList(files);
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
        return this == other
                || (other instanceof GetFilesNotInFoundryRequest && equalTo((GetFilesNotInFoundryRequest) other));
    }

    private boolean equalTo(GetFilesNotInFoundryRequest other) {
        // Shortcut: when both sides have cached hashes and they differ, the objects cannot be
        // equal, so the field-by-field comparison is skipped; a 0 on either side means not cached
        // and falls through to the full comparison.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return tokenToFetchMetadata.equals(other.tokenToFetchMetadata) && datasetRid.equals(other.datasetRid)
                && branch.equals(other.branch) && filterCriteria.equals(other.filterCriteria)
                && files.equals(other.files);
    }

    @Override
    public int hashCode() {
        int result = this.memoizedHashCode;
        if (result == 0) {
            // Folds the fields with multiplier 31 in declaration order, and int overflow wraps
            // silently; after the first step, hash is 31 plus the token's hash, and each later
            // field multiplies the running value by 31 before adding its own hash.
            int hash = 1;
            hash = 31 * hash + tokenToFetchMetadata.hashCode();
            hash = 31 * hash + datasetRid.hashCode();
            hash = 31 * hash + branch.hashCode();
            hash = 31 * hash + filterCriteria.hashCode();
            hash = 31 * hash + files.hashCode();
            result = hash;
            this.memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @DoNotLog
    public String toString() {
        return "GetFilesNotInFoundryRequest{"
                + "tokenToFetchMetadata: " + tokenToFetchMetadata
                + ", datasetRid: " + datasetRid
                + ", branch: " + branch
                + ", filterCriteria: " + filterCriteria
                + ", files: " + files
                + "}";
    }

    private static void validateFields(BearerToken tokenToFetchMetadata, ResourceIdentifier datasetRid, String branch,
            FilterCriteria filterCriteria, List<FileDescription> files) {
        // Collects the names of all null fields before failing, so one exception lists every gap,
        // and the list stays null until the first one. files is never null coming from the
        // builder, because it starts as an empty list and its setters reject null. Example: a
        // builder with only datasetRid set fails with missingFields [tokenToFetchMetadata, branch,
        // filterCriteria].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, tokenToFetchMetadata, "tokenToFetchMetadata");
        missingFields = addFieldIfMissing(missingFields, datasetRid, "datasetRid");
        missingFields = addFieldIfMissing(missingFields, branch, "branch");
        missingFields = addFieldIfMissing(missingFields, filterCriteria, "filterCriteria");
        missingFields = addFieldIfMissing(missingFields, files, "files");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    new Arg[] {SafeArg.of("missingFields", missingFields)});
        }
    }

    /**
     * Allocates the list only on the first missing field, sized for the five fields, and returns
     * it so each call can pass the same value on to the next.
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
     * Mutable, single-use builder that Jackson also uses for deserialization; unknown JSON
     * properties are ignored, and once build() is called every further call fails the state check.
     */
    @JsonIgnoreProperties(
        ignoreUnknown = true)
    public static final class Builder {
        private BearerToken tokenToFetchMetadata;

        private @Safe ResourceIdentifier datasetRid;

        private @Unsafe String branch;

        private FilterCriteria filterCriteria;

        /**
         * Starts empty, so JSON with no files key, or with a files value of null (which the setter
         * skips), still builds with an empty list.
         */
        private List<FileDescription> files = ConjureCollections.newList();

        /**
         * Set by build(); checkNotBuilt reads it so the builder cannot be changed or built again
         * after handing its values to a request.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies field by field through the public setters, so the same null checks and
         * built-state check apply to the copied values.
         */
        public Builder from(GetFilesNotInFoundryRequest other) {
            checkNotBuilt();
            tokenToFetchMetadata(other.getTokenToFetchMetadata());
            datasetRid(other.getDatasetRid());
            branch(other.getBranch());
            filterCriteria(other.getFilterCriteria());
            files(other.getFiles());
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

        @JsonSetter(value = "files", nulls = Nulls.SKIP)
        public Builder files(@Nonnull Iterable<? extends FileDescription> files) {
            checkNotBuilt();
            // Replaces any files added earlier instead of appending to them; addAllFiles appends.
            this.files = ConjureCollections.newList(Preconditions.checkNotNull(files, "files cannot be null"));
            return this;
        }

        /**
         * Appends to the current list, so it can follow files(...) or repeated single-item calls.
         */
        public Builder addAllFiles(@Nonnull Iterable<? extends FileDescription> files) {
            checkNotBuilt();
            ConjureCollections.addAll(this.files, Preconditions.checkNotNull(files, "files cannot be null"));
            return this;
        }

        /**
         * Appends a single description to the current list.
         */
        public Builder files(FileDescription files) {
            checkNotBuilt();
            this.files.add(files);
            return this;
        }

        @CheckReturnValue
        public GetFilesNotInFoundryRequest build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new GetFilesNotInFoundryRequest(tokenToFetchMetadata, datasetRid, branch, filterCriteria, files);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
