/*
 * Holds one page of export job history: a list of transaction reports plus an optional token for
 * the next page. The Builder keeps a mutable list that can be replaced from an Iterable, extended
 * with addAllTransactions, or extended one report at a time. build passes the list and token to
 * the constructor, which checks both for null and stores the list through
 * ConjureCollections.unmodifiableList. Jackson deserializes through the same builder and skips
 * JSON nulls, so the fields keep their empty defaults. equals and hashCode cover both fields, and
 * the hash is cached lazily.
 */
package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = PagedGetExportJobHistoryResponse.Builder.class)
public final class PagedGetExportJobHistoryResponse {
    private final List<MagritteExportTransactionReportV2> transactions;

    private final Optional<PageToken> nextPageToken;

    /**
     * Cached hash, where 0 means not yet computed; a hash that really works out to 0 is recomputed
     * on each call.
     */
    private int memoizedHashCode;

    private PagedGetExportJobHistoryResponse(
            List<MagritteExportTransactionReportV2> transactions,
            Optional<PageToken> nextPageToken) {
        validateFields(transactions, nextPageToken);
        // Every builder mutator checks the built flag, so once build runs, the builder's list can
        // no longer be changed through the builder.
        this.transactions = ConjureCollections.unmodifiableList(transactions);
        this.nextPageToken = nextPageToken;
    }

    @JsonProperty("transactions")
    public List<MagritteExportTransactionReportV2> getTransactions() {
        return transactions;
    }

    @JsonProperty("nextPageToken")
    public Optional<PageToken> getNextPageToken() {
        return nextPageToken;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof PagedGetExportJobHistoryResponse && equalTo((PagedGetExportJobHistoryResponse) other));
    }

    private boolean equalTo(PagedGetExportJobHistoryResponse other) {
        // Cheap early exit: if both hashes are already cached and differ, the objects cannot be
        // equal, so the list comparison is skipped.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }

        return transactions.equals(other.transactions)
                && nextPageToken.equals(other.nextPageToken);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;

            // Worked example: an empty list (whose List hash is 1) and an empty token (hash 0)
            // give 31 * (31 * 1 + 1) + 0 = 992.
            hash = 31 * hash + transactions.hashCode();

            hash = 31 * hash + nextPageToken.hashCode();

            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "PagedGetExportJobHistoryResponse{transactions: " + transactions + ", nextPageToken: " + nextPageToken + "}";
    }

    /**
     * Always wraps the token with Optional.of, so it cannot produce an empty nextPageToken; use
     * the builder for that case.
     */
    public static PagedGetExportJobHistoryResponse of(
            List<MagritteExportTransactionReportV2> transactions, PageToken nextPageToken) {
        return PagedGetExportJobHistoryResponse.builder()
                .transactions(transactions)
                .nextPageToken(Optional.of(nextPageToken))
                .build();
    }

    private static void validateFields(
            List<MagritteExportTransactionReportV2> transactions,
            Optional<PageToken> nextPageToken) {
        List<String> missingFields = null;
        // Through the builder, both fields start non-null and every setter keeps them non-null, so
        // this check fails only when the constructor is reached some other way.
        missingFields = addFieldIfMissing(missingFields, transactions, "transactions");
        missingFields = addFieldIfMissing(missingFields, nextPageToken, "nextPageToken");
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
                // Capacity 2 matches the two fields that can be reported as missing.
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
            ignoreUnknown = true
    )
    public static final class Builder {
        boolean _buildInvoked;

        /**
         * Defaults to an empty list, so a response without a "transactions" key deserializes to no
         * reports instead of failing validation.
         */
        private List<MagritteExportTransactionReportV2> transactions = ConjureCollections.newList();

        private Optional<PageToken> nextPageToken = Optional.empty();

        private Builder() {
        }

        public Builder from(PagedGetExportJobHistoryResponse other) {
            checkNotBuilt();
            transactions(other.getTransactions());
            nextPageToken(other.getNextPageToken());
            return this;
        }

        @JsonSetter(
                value = "transactions",
                nulls = Nulls.SKIP
        )
        public Builder transactions(@Nonnull Iterable<MagritteExportTransactionReportV2> transactions) {
            checkNotBuilt();
            // Replaces any reports added earlier, whereas addAllTransactions and the single-report
            // overload append to them.
            this.transactions = ConjureCollections.newList(Preconditions.checkNotNull(transactions, "transactions cannot be null"));
            return this;
        }

        public Builder addAllTransactions(@Nonnull Iterable<MagritteExportTransactionReportV2> transactions) {
            checkNotBuilt();
            // Appends to the current list, keeping the reports that were added earlier.
            ConjureCollections.addAll(this.transactions, Preconditions.checkNotNull(transactions, "transactions cannot be null"));
            return this;
        }

        /**
         * Shares its name with the Iterable setter but appends one report instead of replacing the
         * list.
         */
        public Builder transactions(MagritteExportTransactionReportV2 transactions) {
            checkNotBuilt();
            this.transactions.add(transactions);
            return this;
        }

        /**
         * Nulls.SKIP makes a JSON null leave the field at its empty default instead of calling
         * this setter with null.
         */
        @JsonSetter(
                value = "nextPageToken",
                nulls = Nulls.SKIP
        )
        public Builder nextPageToken(@Nonnull Optional<PageToken> nextPageToken) {
            checkNotBuilt();
            this.nextPageToken = Preconditions.checkNotNull(nextPageToken, "nextPageToken cannot be null");
            return this;
        }

        public Builder nextPageToken(@Nonnull PageToken nextPageToken) {
            checkNotBuilt();
            this.nextPageToken = Optional.of(Preconditions.checkNotNull(nextPageToken, "nextPageToken cannot be null"));
            return this;
        }

        @CheckReturnValue
        public PagedGetExportJobHistoryResponse build() {
            checkNotBuilt();
            // Marked before construction, so a build that fails validation still uses up the
            // builder.
            this._buildInvoked = true;
            return new PagedGetExportJobHistoryResponse(
                    transactions,
                    nextPageToken);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
