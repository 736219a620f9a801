/*
 * Records progress of a running extraction as a required processed count and an optional total,
 * held immutably and mapped to and from JSON. Construction always passes through the nested
 * single-use Builder, which starts total as Optional.empty() and rejects nulls in its setters, so
 * only a never-set numProcessed reaches the constructor's missing-field check. The hash code is
 * computed lazily and cached, and equality uses the cached values as a quick mismatch test before
 * comparing fields.
 */
package com.palantir.magritte.media.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.SafeLong;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(
        builder = MediaExtractRunningStatus.Builder.class)
@Safe
public final class MediaExtractRunningStatus {

    private final SafeLong numProcessed;
    /**
     * Empty means the total count is not known; after construction it is non-null.
     */
    private final Optional<SafeLong> total;

    private MediaExtractRunningStatus(SafeLong numProcessed, Optional<SafeLong> total) {
        validateFields(numProcessed, total);
        this.numProcessed = numProcessed;
        this.total = total;
    }

    @JsonProperty("numProcessed")
    @Safe
    public SafeLong getNumProcessed() {
        return numProcessed;
    }

    @JsonProperty("total")
    @Safe
    public Optional<SafeLong> getTotal() {
        return total;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof MediaExtractRunningStatus && equalTo((MediaExtractRunningStatus) other));
    }

    /**
     * Cached hash code where 0 means not yet computed; a state whose true hash is 0 is recomputed
     * on each call.
     */
    private int memoizedHashCode;

    private boolean equalTo(MediaExtractRunningStatus other) {
        // Only when both sides have cached a hash and the hashes differ are the objects declared
        // unequal without comparing fields; equal or uncached hashes fall through to the full
        // check.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return this.numProcessed.equals(other.numProcessed) && this.total.equals(other.total);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Combines the fields as 31 * (31 * 1 + numProcessed hash) + total hash; with an empty
            // total the last term is 0, so the result is 961 + 31 times the numProcessed hash,
            // with int overflow wrapping.
            int hash = 1;
            hash = 31 * hash + numProcessed.hashCode();
            hash = 31 * hash + total.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "MediaExtractRunningStatus{" + "numProcessed: " + numProcessed + ", total: " + total + "}";
    }

    public static MediaExtractRunningStatus of(@Safe SafeLong numProcessed, @Safe SafeLong total) {
        return builder()
                .numProcessed(numProcessed)
                .total(Optional.of(total))
                .build();
    }

    private static void validateFields(@Safe SafeLong numProcessed, @Safe Optional<SafeLong> total) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, numProcessed, "numProcessed");
        // Reports "total" only if the Optional itself is null; an absent total arrives as
        // Optional.empty() and passes.
        missingFields = addFieldIfMissing(missingFields, total, "total");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Sized for the two fields checked above.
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

        @Safe
        private SafeLong numProcessed;
        /**
         * Defaults to empty so a builder, or JSON without a total, yields an unknown total instead
         * of failing validation.
         */
        private Optional<@Safe SafeLong> total = Optional.empty();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(MediaExtractRunningStatus other) {
            checkNotBuilt();
            numProcessed(other.getNumProcessed());
            total(other.getTotal());
            return this;
        }

        @JsonSetter("numProcessed")
        public Builder numProcessed(@Nonnull @Safe SafeLong numProcessed) {
            checkNotBuilt();
            this.numProcessed = Preconditions.checkNotNull(numProcessed, "numProcessed cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP makes Jackson ignore an explicit JSON null for total, keeping the empty
         * default rather than calling this setter with null.
         */
        @JsonSetter(
                value = "total",
                nulls = Nulls.SKIP)
        public Builder total(@Nonnull Optional<@Safe SafeLong> total) {
            checkNotBuilt();
            this.total = Preconditions.checkNotNull(total, "total cannot be null");
            return this;
        }

        public Builder total(@Nonnull @Safe SafeLong total) {
            checkNotBuilt();
            this.total =
                    Optional.of(Preconditions.checkNotNull(total, "total cannot be null"));
            return this;
        }

        @CheckReturnValue
        public MediaExtractRunningStatus build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new MediaExtractRunningStatus(numProcessed, total);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
