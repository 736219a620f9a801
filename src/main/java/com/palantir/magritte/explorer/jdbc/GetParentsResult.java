/*
 * Pairs a table locator with its parents result as an immutable value, serialized through the
 * getters and deserialized through the nested Builder. The Builder holds both fields as null until
 * set, and its setters refuse null. build() works once and hands the fields to the private
 * constructor, which fails if either is still missing. Equality and hashing use both fields, and
 * the hash is cached on first use.
 */
package com.palantir.magritte.explorer.jdbc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = GetParentsResult.Builder.class)
public final class GetParentsResult {
    private final TableLocator locator;

    private final ParentsResult parents;

    private int memoizedHashCode;

    /**
     * Validation precedes assignment, so a builder missing either field throws here instead of
     * producing an instance.
     */
    private GetParentsResult(TableLocator locator, ParentsResult parents) {
        validateFields(locator, parents);
        this.locator = locator;
        this.parents = parents;
        this.memoizedHashCode = 0;
    }

    @JsonProperty("locator")
    public TableLocator getLocator() {
        return locator;
    }

    @JsonProperty("parents")
    public ParentsResult getParents() {
        return parents;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other) || (other instanceof GetParentsResult && equalTo((GetParentsResult) other));
    }

    private boolean equalTo(GetParentsResult other) {
        // Differing cached hashes settle inequality at once. With an uncached side, the fields are
        // compared directly.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return locator.equals(other.locator) && parents.equals(other.parents);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Equals 31 * (31 + locator hash) + parents hash. For example, 0 and 7 give 961 + 7 =
            // 968.
            hash = 31 * hash + locator.hashCode();
            hash = 31 * hash + parents.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "GetParentsResult{" + "locator: " + locator + ", parents: " + parents + "}";
    }

    public static GetParentsResult of(TableLocator locator, ParentsResult parents) {
        return builder().locator(locator).parents(parents).build();
    }

    private static void validateFields(TableLocator locator, ParentsResult parents) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, locator, "locator");
        // For example, setting only locator leaves parents null, so the error lists just
        // [parents].
        missingFields = addFieldIfMissing(missingFields, parents, "parents");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Creates the list only when the first missing field turns up, and returns prev unchanged
     * otherwise.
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
         * No default value; build() fails unless locator() was called first.
         */
        private TableLocator locator;

        private ParentsResult parents;

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the setters, so the null checks and single-use check still apply.
         */
        public Builder from(GetParentsResult other) {
            checkNotBuilt();
            locator(other.getLocator());
            parents(other.getParents());
            return this;
        }

        @JsonSetter(value = "locator")
        public Builder locator(@Nonnull TableLocator locator) {
            checkNotBuilt();
            this.locator = Preconditions.checkNotNull(locator, "locator cannot be null");
            return this;
        }

        /**
         * A JSON null for "parents" reaches this setter and fails the null check.
         */
        @JsonSetter(value = "parents")
        public Builder parents(@Nonnull ParentsResult parents) {
            checkNotBuilt();
            this.parents = Preconditions.checkNotNull(parents, "parents cannot be null");
            return this;
        }

        @CheckReturnValue
        public GetParentsResult build() {
            checkNotBuilt();
            // Flagged before construction, so even a failed build leaves this builder unusable.
            _buildInvoked = true;
            return new GetParentsResult(locator, parents);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
