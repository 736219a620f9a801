/*
 * Holds paging input for a request: an optional page token and an optional page size, both stored
 * as possibly empty Optionals. Jackson reads it through the nested Builder. The Builder starts
 * both fields as empty and build() passes them to the private constructor, which rejects null. The
 * hash code is computed lazily and cached, and equals can use the cached values to reject some
 * mismatches early. A Builder can be used for one build() only.
 */
package com.palantir.magritte.coordinator.api.drivers;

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
import java.util.OptionalInt;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = PageProperties.Builder.class)
public final class PageProperties {
    /**
     * Empty rather than null means "not given"; null is rejected by validateFields.
     */
    private final Optional<PageToken> pageToken;
    private final OptionalInt pageSize;
    private int memoizedHashCode;

    private PageProperties(Optional<PageToken> pageToken, OptionalInt pageSize) {
        validateFields(pageToken, pageSize);
        this.pageToken = pageToken;
        this.pageSize = pageSize;
    }

    @JsonProperty("pageToken")
    public Optional<PageToken> getPageToken() {
        return pageToken;
    }

    @JsonProperty("pageSize")
    @Safe
    public OptionalInt getPageSize() {
        return pageSize;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof PageProperties && equalTo((PageProperties) other));
    }

    private boolean equalTo(PageProperties other) {
        // If both cached hashes are computed and differ, the objects cannot be equal. A 0 on
        // either side means "not computed yet" and falls through to the field comparison.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return pageToken.equals(other.pageToken) && pageSize.equals(other.pageSize);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Example: with an empty token and a page size of 50, hash goes 1, then 31*1 + 0 = 31
            // because an empty Optional hashes to 0, then 31*31 + 50 = 1011.
            int hash = 1;
            hash = 31 * hash + pageToken.hashCode();
            hash = 31 * hash + pageSize.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "PageProperties{" + "pageToken: " + pageToken + ", pageSize: " + pageSize + "}";
    }

    /**
     * Optional.of throws NullPointerException if pageToken is null. Use the builder to leave the
     * token empty.
     */
    public static PageProperties of(PageToken pageToken, @Safe OptionalInt pageSize) {
        return builder().pageToken(Optional.of(pageToken)).pageSize(pageSize).build();
    }

    private static void validateFields(Optional<PageToken> pageToken, OptionalInt pageSize) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, pageToken, "pageToken");
        // Through the Builder this never throws, because both fields start out empty and every
        // setter rejects null.
        missingFields = addFieldIfMissing(missingFields, pageSize, "pageSize");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * These defaults let a JSON body that omits either key still build, with that field left
         * empty.
         */
        private Optional<PageToken> pageToken = Optional.empty();
        private @Safe OptionalInt pageSize = OptionalInt.empty();

        private Builder() {}

        public Builder from(PageProperties other) {
            checkNotBuilt();
            pageToken(other.getPageToken());
            pageSize(other.getPageSize());
            return this;
        }

        /**
         * Nulls.SKIP makes Jackson ignore a JSON null, so the token keeps its earlier value, at
         * first empty.
         */
        @JsonSetter(
                value = "pageToken",
                nulls = Nulls.SKIP)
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

        @JsonSetter(
                value = "pageSize",
                nulls = Nulls.SKIP)
        public Builder pageSize(@Nonnull @Safe OptionalInt pageSize) {
            checkNotBuilt();
            this.pageSize = Preconditions.checkNotNull(pageSize, "pageSize cannot be null");
            return this;
        }

        /**
         * Any int is wrapped as given, including zero or a negative number; this class applies no
         * bound.
         */
        public Builder pageSize(@Safe int pageSize) {
            checkNotBuilt();
            this.pageSize = OptionalInt.of(pageSize);
            return this;
        }

        @CheckReturnValue
        public PageProperties build() {
            checkNotBuilt();
            // The flag is set before the constructor runs, so later setters or a second build() on
            // this Builder throw IllegalStateException.
            _buildInvoked = true;
            return new PageProperties(pageToken, pageSize);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
