/*
 * Immutable request naming a dataset resource identifier and a branch, both required, built
 * through a one-shot Builder that Jackson also uses for deserialization. Setters reject null at
 * once, and the constructor re-checks both fields, so building with a field never set fails with
 * the list of missing names. Equality compares both fields and uses a lazily cached hash code to
 * reject unequal pairs early.
 */
package com.palantir.magritte.coordinator.api.foundry.files.cache;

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

@Unsafe
@JsonDeserialize(builder = ClearCacheRequest.Builder.class)
public final class ClearCacheRequest {
    private final ResourceIdentifier datasetRid;

    private final String branch;

    /**
     * Zero means not yet computed; a hash that happens to be 0 is recomputed on each call and
     * disables the shortcut in equalTo.
     */
    private int memoizedHashCode;

    private ClearCacheRequest(ResourceIdentifier datasetRid, String branch) {
        validateFields(datasetRid, branch);
        this.datasetRid = datasetRid;
        this.branch = branch;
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

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof ClearCacheRequest && equalTo((ClearCacheRequest) other);
    }

    private boolean equalTo(ClearCacheRequest other) {
        // Differing cached hashes prove inequality without comparing fields; when either side has
        // not been hashed yet, the fields are compared directly.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return datasetRid.equals(other.datasetRid) && branch.equals(other.branch);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + datasetRid.hashCode();
            hash = 31 * hash + branch.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "ClearCacheRequest{" + "datasetRid: " + datasetRid + ", branch: " + branch + "}";
    }

    public static ClearCacheRequest of(@Safe ResourceIdentifier datasetRid, @Unsafe String branch) {
        return builder().datasetRid(datasetRid).branch(branch).build();
    }

    @SuppressWarnings("CyclomaticComplexity")
    private static void validateFields(ResourceIdentifier datasetRid, String branch) {
        // Collects every missing field before throwing. Calling build() after only datasetRid(...)
        // throws with missingFields ["branch"], and with neither field set both names are listed.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, datasetRid, "datasetRid");
        missingFields = addFieldIfMissing(missingFields, branch, "branch");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * The list is created only on the first missing field, so the all-present case allocates
     * nothing and returns null.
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
     * Unknown JSON properties are skipped instead of failing deserialization.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Set by build before the object is created; after that every setter and build throw
         * through checkNotBuilt, so each builder yields at most one instance.
         */
        boolean _buildInvoked;

        @Safe
        private ResourceIdentifier datasetRid;

        @Unsafe
        private String branch;

        private Builder() {}

        /**
         * Copies through the public setters, so it fails if this builder was already built and it
         * overwrites any values set earlier.
         */
        public Builder from(ClearCacheRequest other) {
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
        public ClearCacheRequest build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new ClearCacheRequest(datasetRid, branch);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
