/*
 * Wraps a dataset resource identifier and a branch name in an immutable request that can only be
 * made through the nested single-use Builder, which both the static of factory and Jackson
 * deserialization go through. Builder setters reject null at once, and the private constructor
 * runs validateFields so a build with unset fields fails with one exception naming every missing
 * field. Equality and hashing cover both fields, and the hash is cached after its first
 * computation so equals can reject unequal requests early.
 */
package com.palantir.magritte.coordinator.api.metadata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Marked unsafe because the branch is unsafe, even though the dataset identifier is declared safe;
 * JSON input is read through Builder, not a constructor.
 */
@Unsafe
@JsonDeserialize(builder = GetMostRecentTransactionMetadataRequest.Builder.class)
public final class GetMostRecentTransactionMetadataRequest {
    private final ResourceIdentifier datasetRid;

    private final String branch;

    private GetMostRecentTransactionMetadataRequest(
            ResourceIdentifier datasetRid,
            String branch) {
        // Runs before any field is assigned, so no instance exists with a null field; the setters
        // already reject explicit nulls, so this catches fields that were never set.
        validateFields(datasetRid, branch);
        this.datasetRid = datasetRid;
        this.branch = branch;
    }

    @SuppressWarnings("all")
    @JsonProperty("datasetRid")
    @Safe
    public ResourceIdentifier getDatasetRid() {
        return datasetRid;
    }

    @SuppressWarnings("all")
    @JsonProperty("branch")
    @Unsafe
    public String getBranch() {
        return branch;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other)
                || ((other instanceof GetMostRecentTransactionMetadataRequest)
                        && equalTo((GetMostRecentTransactionMetadataRequest) other));
    }

    private boolean equalTo(GetMostRecentTransactionMetadataRequest other) {
        // Equal objects must have equal hashes, so when both sides have a cached hash and they
        // differ, the field comparison is skipped; a zero on either side means not yet computed
        // and gives no shortcut.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return datasetRid.equals(other.datasetRid) && branch.equals(other.branch);
    }

    /**
     * Zero means not computed yet; a request whose real hash is zero is recomputed on every call,
     * with the same result.
     */
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Starting from 1, the two steps give 961 + 31 * datasetRid hash + branch hash, with
            // int overflow wrapping silently.
            hash = 31 * hash + datasetRid.hashCode();
            hash = 31 * hash + branch.hashCode();
            memoizedHashCode = result = hash;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "GetMostRecentTransactionMetadataRequest{datasetRid: "
                + datasetRid
                + ", branch: "
                + branch
                + "}";
    }

    public static GetMostRecentTransactionMetadataRequest of(
            @Safe ResourceIdentifier datasetRid,
            @Unsafe String branch) {
        return builder()
                .datasetRid(datasetRid)
                .branch(branch)
                .build();
    }

    private static void validateFields(
            ResourceIdentifier datasetRid,
            String branch) {
        // For example, build() on a fresh builder collects [datasetRid, branch] and throws once
        // with both names rather than stopping at the first.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, datasetRid, "datasetRid");
        missingFields = addFieldIfMissing(missingFields, branch, "branch");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Allocates the list only on the first missing field, so when every field is present nothing
     * is created and null comes back.
     */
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

    /**
     * Unknown JSON properties are dropped instead of failing deserialization.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        @Safe
        private ResourceIdentifier datasetRid;

        @Unsafe
        private String branch;

        private Builder() {}

        /**
         * Copies through the public setters, so the same null and already-built checks apply to
         * the copied values.
         */
        public Builder from(GetMostRecentTransactionMetadataRequest other) {
            checkNotBuilt();
            datasetRid(other.getDatasetRid());
            branch(other.getBranch());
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

        @CheckReturnValue
        public GetMostRecentTransactionMetadataRequest build() {
            checkNotBuilt();
            // The flag is set before the constructor validates, so a build that throws for missing
            // fields still leaves this builder unusable; a new builder is needed to retry.
            _buildInvoked = true;
            return new GetMostRecentTransactionMetadataRequest(
                    datasetRid,
                    branch);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!this._buildInvoked, "Build has already been called");
        }

        /**
         * Starts false; once true, every setter and build throw an IllegalStateException from
         * checkNotBuilt.
         */
        boolean _buildInvoked;
    }
}
