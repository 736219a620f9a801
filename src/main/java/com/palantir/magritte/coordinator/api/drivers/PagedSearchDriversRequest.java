/*
 * Carries an optional PageProperties and an optional DriverSearchFilter for a paged driver search.
 * Both fields default to empty, so an empty JSON object or builder().build() yields a valid
 * request. Jackson and callers fill a single-use Builder, and build passes both Optionals to the
 * constructor for a null check. The hash code is cached in memoizedHashCode and reused by both
 * hashCode and equalTo.
 */
package com.palantir.magritte.coordinator.api.drivers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = PagedSearchDriversRequest.Builder.class)
public final class PagedSearchDriversRequest {
    private final Optional<PageProperties> pageProperties;

    private final Optional<DriverSearchFilter> searchFilter;

    private PagedSearchDriversRequest(
            Optional<PageProperties> pageProperties, Optional<DriverSearchFilter> searchFilter) {
        validateFields(pageProperties, searchFilter);

        this.pageProperties = pageProperties;
        this.searchFilter = searchFilter;
    }

    @JsonProperty("pageProperties")
    public Optional<PageProperties> getPageProperties() {
        return pageProperties;
    }

    @JsonProperty("searchFilter")
    public Optional<DriverSearchFilter> getSearchFilter() {
        return searchFilter;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof PagedSearchDriversRequest && equalTo((PagedSearchDriversRequest) other));
    }

    private boolean equalTo(PagedSearchDriversRequest other) {
        // Only a fast path for inequality. It applies only when both cached hashes are non-zero,
        // because zero means not yet computed.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }

        return pageProperties.equals(other.pageProperties) && searchFilter.equals(other.searchFilter);
    }

    /**
     * Zero marks "not computed", so a genuine zero hash is recomputed on each call.
     */
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // For a request with both fields empty, Optional.empty() hashes to 0. The result is 31
            // * (31 * 1 + 0) + 0 = 961, which is non-zero and therefore gets cached.
            hash = 31 * hash + pageProperties.hashCode();

            hash = 31 * hash + searchFilter.hashCode();

            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Unsafe
    @Override
    public String toString() {
        return "PagedSearchDriversRequest{"
                + "pageProperties: " + pageProperties
                + ", searchFilter: " + searchFilter
                + "}";
    }

    /**
     * Both arguments are wrapped with Optional.of, so neither may be null here. To omit one, use
     * the builder instead.
     */
    public static PagedSearchDriversRequest of(
            PageProperties pageProperties, DriverSearchFilter searchFilter) {
        return builder()
                .pageProperties(Optional.of(pageProperties))
                .searchFilter(Optional.of(searchFilter))
                .build();
    }

    private static void validateFields(
            Optional<PageProperties> pageProperties, Optional<DriverSearchFilter> searchFilter) {
        List<String> missingFields = null;

        // Through the builder both Optionals start empty and the setters reject null, so these
        // checks fail only when the constructor receives a null Optional. If both were null,
        // missingFields would be ["pageProperties", "searchFilter"].
        missingFields = addFieldIfMissing(missingFields, pageProperties, "pageProperties");
        missingFields = addFieldIfMissing(missingFields, searchFilter, "searchFilter");

        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Both defaults are empty, which is why neither field is required in JSON.
         */
        private Optional<PageProperties> pageProperties = Optional.empty();

        private Optional<DriverSearchFilter> searchFilter = Optional.empty();

        private Builder() {}

        /**
         * Copies both Optionals as they are, so copying a request without a filter keeps it
         * without one. Like every setter, it fails once build has run.
         */
        public Builder from(PagedSearchDriversRequest other) {
            checkNotBuilt();
            pageProperties(other.getPageProperties());
            searchFilter(other.getSearchFilter());
            return this;
        }

        /**
         * Nulls.SKIP keeps the Optional.empty default when the JSON value is an explicit null.
         */
        @JsonSetter(
            value = "pageProperties",
            nulls = Nulls.SKIP)
        public Builder pageProperties(@Nonnull Optional<PageProperties> pageProperties) {
            checkNotBuilt();
            this.pageProperties = Preconditions.checkNotNull(pageProperties, "pageProperties cannot be null");
            return this;
        }

        public Builder pageProperties(@Nonnull PageProperties pageProperties) {
            checkNotBuilt();
            this.pageProperties = Optional.of(Preconditions.checkNotNull(pageProperties, "pageProperties cannot be null"));
            return this;
        }

        @JsonSetter(
            value = "searchFilter",
            nulls = Nulls.SKIP)
        public Builder searchFilter(@Nonnull Optional<DriverSearchFilter> searchFilter) {
            checkNotBuilt();
            this.searchFilter = Preconditions.checkNotNull(searchFilter, "searchFilter cannot be null");
            return this;
        }

        /**
         * This overload always stores a present filter. To clear a filter set earlier, pass
         * Optional.empty() to the Optional overload.
         */
        public Builder searchFilter(@Nonnull DriverSearchFilter searchFilter) {
            checkNotBuilt();
            this.searchFilter = Optional.of(Preconditions.checkNotNull(searchFilter, "searchFilter cannot be null"));
            return this;
        }

        @CheckReturnValue
        public PagedSearchDriversRequest build() {
            checkNotBuilt();
            // Marking the builder before construction makes it single-use even when the
            // constructor throws.
            _buildInvoked = true;
            return new PagedSearchDriversRequest(pageProperties, searchFilter);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
