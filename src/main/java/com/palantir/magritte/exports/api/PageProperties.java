/*
 * Immutable paging settings for a request: an optional page token and a required int page size.
 * Instances come only from the Builder, whether through builder(), of, or Jackson deserialization
 * routed through the builder's setters. build checks that pageSize was set, and the constructor
 * checks that pageToken is non-null. equals and hashCode cover both fields, and the hash is
 * computed lazily and then cached.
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
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = PageProperties.Builder.class)
@Safe
public final class PageProperties {
    private final Optional<PageToken> pageToken;

    private final int pageSize;

    /**
     * Cached hash, where 0 means not yet computed; a hash that really works out to 0 is recomputed
     * on each call.
     */
    private int memoizedHashCode;

    private PageProperties(
            Optional<PageToken> pageToken,
            int pageSize) {
        // Only a null Optional is rejected here; an empty Optional passes, which is what keeps the
        // token optional.
        validateFields(pageToken);
        this.pageToken = pageToken;
        this.pageSize = pageSize;
    }

    @JsonProperty("pageToken")
    public Optional<PageToken> getPageToken() {
        return pageToken;
    }

    @JsonProperty("pageSize")

    @Safe

    public int getPageSize() {
        return pageSize;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof PageProperties && equalTo((PageProperties) other));
    }

    private boolean equalTo(PageProperties other) {
        // Cheap early exit: if both hashes are already cached and differ, the objects cannot be
        // equal. An uncached side (0) falls through to the field comparison.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }

        return pageToken.equals(other.pageToken)
                && pageSize == other.pageSize;
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;

            // Worked example: with an empty token (whose hash is 0) and pageSize 10, the hash is
            // 31 * (31 * 1 + 0) + 10 = 971.
            hash = 31 * hash + pageToken.hashCode();

            hash = 31 * hash + pageSize;

            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "PageProperties{pageToken: " + pageToken + ", pageSize: " + pageSize + "}";
    }

    /**
     * Always wraps the token with Optional.of, so it cannot build an empty token; use the builder
     * for that case.
     */
    public static PageProperties of(PageToken pageToken, @Safe int pageSize) {
        return PageProperties.builder().pageToken(Optional.of(pageToken)).pageSize(pageSize).build();
    }

    private static void validateFields(Optional<PageToken> pageToken) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, pageToken, "pageToken");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Collects the names of null fields and creates the list only when the first one is found, so
     * a null result means nothing is missing.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        /**
         * Set by build; every setter and build check it, so one builder yields at most one
         * instance.
         */
        boolean _buildInvoked;

        /**
         * Defaults to empty, so leaving out the token in JSON or in the builder gives an empty
         * Optional rather than null.
         */
        private Optional<PageToken> pageToken = Optional.empty();

        @Safe
        private int pageSize;

        /**
         * An int cannot be null, so this flag records whether pageSize was set; without it a
         * missing pageSize would silently become 0.
         */
        private boolean _pageSizeInitialized = false;

        private Builder() {
        }

        public Builder from(PageProperties other) {
            checkNotBuilt();
            pageToken(other.getPageToken());
            pageSize(other.getPageSize());
            return this;
        }

        /**
         * Nulls.SKIP makes a JSON null leave the field at its empty default instead of calling
         * this setter with null.
         */
        @JsonSetter(
                value = "pageToken",
                nulls = Nulls.SKIP
        )
        public Builder pageToken(@Nonnull Optional<PageToken> pageToken) {
            checkNotBuilt();
            this.pageToken = Preconditions.checkNotNull(pageToken, "pageToken cannot be null");
            return this;
        }

        public Builder pageToken(@Nonnull PageToken pageToken) {
            checkNotBuilt();
            this.pageToken = Optional.of(Preconditions.checkNotNull(pageToken, "pageToken cannot be null"));
            return this;
        }

        @JsonSetter("pageSize")
        public Builder pageSize(@Safe int pageSize) {
            checkNotBuilt();
            this.pageSize = pageSize;
            this._pageSizeInitialized = true;
            return this;
        }

        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            // Uses the boolean overload, so the initialization flag decides whether pageSize is
            // reported as missing.
            missingFields = addFieldIfMissing(missingFields, _pageSizeInitialized, "pageSize");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException(
                        "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
            }
        }

        private static List<String> addFieldIfMissing(List<String> prev, boolean initialized, String fieldName) {
            List<String> missingFields = prev;
            if (!initialized) {
                if (missingFields == null) {
                    missingFields = new ArrayList<>(1);
                }
                missingFields.add(fieldName);
            }
            return missingFields;
        }

        @CheckReturnValue
        public PageProperties build() {
            checkNotBuilt();
            // The flag is set before validation, so a failed build still uses up the builder and
            // any retry fails the state check.
            this._buildInvoked = true;
            validatePrimitiveFieldsHaveBeenInitialized();
            return new PageProperties(
                    pageToken,
                    pageSize);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
