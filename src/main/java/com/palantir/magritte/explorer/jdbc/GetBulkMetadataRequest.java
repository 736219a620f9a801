/*
 * Holds an immutable request naming a set of table locators plus an optional cache-invalidation
 * flag, and lets Jackson build it from JSON through the nested Builder. Callers or Jackson fill a
 * Builder through its setters and call build() once. build() hands the builder's set and flag to
 * the private constructor, which checks both for null and wraps the set read-only. Equality and
 * hashing compare both fields, and the hash is cached in memoizedHashCode after the first call.
 */
package com.palantir.magritte.explorer.jdbc;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Request object for GetBulkMetadata.
 */
@Unsafe
@JsonDeserialize(builder = GetBulkMetadataRequest.Builder.class)
public final class GetBulkMetadataRequest {
    /**
     * Read-only view over the builder's set, not a copy. It stays fixed only because the builder
     * refuses every call after build().
     */
    private final Set<TableLocator> locators;

    private final Optional<Boolean> invalidateCache;

    /**
     * Zero means "not computed yet", so a real hash of zero is simply recomputed on each call.
     */
    private int memoizedHashCode;

    private GetBulkMetadataRequest(Set<TableLocator> locators, Optional<Boolean> invalidateCache) {
        // Throws before any field is assigned, and names every null field at once.
        validateFields(locators, invalidateCache);
        this.locators = Collections.unmodifiableSet(locators);
        this.invalidateCache = invalidateCache;
        this.memoizedHashCode = 0;
    }

    @JsonProperty("locators")
    public Set<TableLocator> getLocators() {
        return locators;
    }

    @JsonProperty("invalidateCache")
    @Safe
    @Deprecated
    public Optional<Boolean> getInvalidateCache() {
        return invalidateCache;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other)
                || (other instanceof GetBulkMetadataRequest && equalTo((GetBulkMetadataRequest) other));
    }

    private boolean equalTo(GetBulkMetadataRequest other) {
        // Two cached hashes that differ prove the objects are unequal, so the set comparison is
        // skipped. If either hash is still zero, the full comparison runs.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return locators.equals(other.locators) && invalidateCache.equals(other.invalidateCache);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Starting from 1, the result is 961 + 31 * locators hash + flag hash. For example,
            // hashes 2 and 3 give 961 + 62 + 3 = 1026.
            hash = 31 * hash + locators.hashCode();
            hash = 31 * hash + invalidateCache.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "GetBulkMetadataRequest{" + "locators: " + locators + ", invalidateCache: " + invalidateCache + "}";
    }

    public static GetBulkMetadataRequest of(
            Set<TableLocator> locators,
            @Safe boolean invalidateCache) {
        // Always yields a present flag, unlike the builder, whose default is Optional.empty().
        return builder().locators(locators).invalidateCache(Optional.of(invalidateCache)).build();
    }

    private static void validateFields(Set<TableLocator> locators, Optional<Boolean> invalidateCache) {
        // Stays null unless a field is missing, so the common path allocates no list.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, locators, "locators");
        missingFields = addFieldIfMissing(missingFields, invalidateCache, "invalidateCache");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Appends fieldName when fieldValue is null, creating the list on first need. It returns the
     * list, or the untouched prev, so the checks chain in one pass.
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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Defaults to an empty set, so a request built without locators passes validation and
         * holds none.
         */
        private Set<TableLocator> locators = ConjureCollections.newSet();

        /**
         * Defaults to absent. Because of Nulls.SKIP, a JSON null leaves this default in place.
         */
        private Optional<@Safe Boolean> invalidateCache = Optional.empty();

        /**
         * Set by build(). Every setter and build() itself check it, which makes the builder
         * single-use.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Goes through the public setters, so the same null checks and built-state check apply.
         * The locator set is rebuilt rather than shared with the other request.
         */
        public Builder from(GetBulkMetadataRequest other) {
            checkNotBuilt();
            locators(other.getLocators());
            invalidateCache(other.getInvalidateCache());
            return this;
        }

        /**
         * Jackson routes the JSON "locators" field here. An explicit null is skipped and leaves
         * the current set as it was.
         */
        @JsonSetter(
                value = "locators",
                nulls = Nulls.SKIP)
        public Builder locators(@Nonnull Iterable<TableLocator> locators) {
            checkNotBuilt();
            // Replaces any locators added earlier instead of merging with them.
            this.locators = ConjureCollections.newSet(Preconditions.checkNotNull(locators, "locators cannot be null"));
            return this;
        }

        /**
         * Merges into the current set; a locator equal to one already held is kept once.
         */
        public Builder addAllLocators(@Nonnull Iterable<TableLocator> locators) {
            checkNotBuilt();
            ConjureCollections.addAll(this.locators,
                    Preconditions.checkNotNull(locators, "locators cannot be null"));
            return this;
        }

        /**
         * Adds a single locator to whatever the set already holds.
         */
        public Builder locators(TableLocator locators) {
            checkNotBuilt();
            this.locators.add(locators);
            return this;
        }

        @Deprecated
        @JsonSetter(
                value = "invalidateCache",
                nulls = Nulls.SKIP)
        public Builder invalidateCache(@Nonnull Optional<@Safe Boolean> invalidateCache) {
            checkNotBuilt();
            this.invalidateCache = Preconditions.checkNotNull(invalidateCache, "invalidateCache cannot be null");
            return this;
        }

        @Deprecated
        public Builder invalidateCache(@Safe boolean invalidateCache) {
            checkNotBuilt();
            this.invalidateCache = Optional.of(invalidateCache);
            return this;
        }

        @CheckReturnValue
        public GetBulkMetadataRequest build() {
            checkNotBuilt();
            // The flag is set before the constructor runs, so even if validation throws, this
            // builder cannot be used again.
            _buildInvoked = true;
            return new GetBulkMetadataRequest(locators, invalidateCache);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
