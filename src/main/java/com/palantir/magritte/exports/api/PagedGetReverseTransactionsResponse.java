/*
 * Immutable page of reverse-transaction results: a list of transaction reports plus an optional
 * token for the next page. Callers and Jackson both build it through the nested Builder. The
 * builder starts with an empty list and Optional.empty, so either field may be left out. build
 * hands the list to the constructor, which stores it through ConjureCollections.unmodifiableList.
 * hashCode is computed lazily and cached in memoizedHashCode, and equalTo uses the cached values
 * as a quick inequality test.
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

@SuppressWarnings({"unused", "checkstyle:all", "deprecation"})
@JsonDeserialize(builder = PagedGetReverseTransactionsResponse.Builder.class)
public final class PagedGetReverseTransactionsResponse {
    // Handed out directly by getTransactions; it is the read-only list produced in the
    // constructor.
    private final List<MagritteExportTransactionReportWithRid> transactions;

    // Optional.empty marks the last page; never null, since validateFields rejects null.
    private final Optional<PageToken> nextPageToken;

    // Zero means not yet computed; a genuine hash of zero is simply recomputed on each call.
    private int memoizedHashCode;

    private PagedGetReverseTransactionsResponse(
            List<MagritteExportTransactionReportWithRid> transactions, Optional<PageToken> nextPageToken) {
        validateFields(transactions, nextPageToken);
        this.transactions = ConjureCollections.unmodifiableList(transactions);
        this.nextPageToken = nextPageToken;
    }

    @JsonProperty(value = "transactions")
    public List<MagritteExportTransactionReportWithRid> getTransactions() {
        return transactions;
    }

    @JsonProperty(value = "nextPageToken")
    public Optional<PageToken> getNextPageToken() {
        return nextPageToken;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof PagedGetReverseTransactionsResponse
                        && equalTo((PagedGetReverseTransactionsResponse) other));
    }

    private boolean equalTo(PagedGetReverseTransactionsResponse other) {
        // Cached hashes that are both set and differ prove inequality without comparing lists. A
        // zero on either side means unknown, and the full comparison runs.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return transactions.equals(other.transactions) && nextPageToken.equals(other.nextPageToken);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Starts at 1 and folds each field with 31. With hashes t and n the result is
            // 31*(31+t)+n = 961+31t+n, computed in int arithmetic that may wrap.
            result = 1;
            result = 31 * result + transactions.hashCode();
            result = 31 * result + nextPageToken.hashCode();
            // The write is unsynchronized; concurrent callers compute from the same final fields
            // and store the same result.
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "PagedGetReverseTransactionsResponse{"
                + "transactions: " + transactions + ", nextPageToken: " + nextPageToken + "}";
    }

    // Wraps the token with Optional.of, so this shortcut needs a non-null token and a null one
    // throws NullPointerException. A page without a token is made through the builder by leaving
    // nextPageToken unset.
    public static PagedGetReverseTransactionsResponse of(
            List<MagritteExportTransactionReportWithRid> transactions, PageToken nextPageToken) {
        return builder().transactions(transactions).nextPageToken(Optional.of(nextPageToken)).build();
    }

    private static void validateFields(
            List<MagritteExportTransactionReportWithRid> transactions, Optional<PageToken> nextPageToken) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, transactions, "transactions");
        // Both fields are checked before throwing, so one exception reports every missing name.
        missingFields = addFieldIfMissing(missingFields, nextPageToken, "nextPageToken");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 2 matches the two fields checked, so the list never needs to grow.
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
         * Starts empty, so a response with no transactions needs no setter call.
         */
        private List<MagritteExportTransactionReportWithRid> transactions = ConjureCollections.newList();

        /**
         * Default used when JSON omits the token or sends null for it.
         */
        private Optional<PageToken> nextPageToken = Optional.empty();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(PagedGetReverseTransactionsResponse other) {
            checkNotBuilt();
            transactions(other.getTransactions());
            nextPageToken(other.getNextPageToken());
            return this;
        }

        @JsonSetter(
                value = "transactions",
                nulls = Nulls.SKIP)
        public Builder transactions(@Nonnull Iterable<MagritteExportTransactionReportWithRid> transactions) {
            checkNotBuilt();
            // Replaces any earlier contents rather than appending; addAllTransactions appends
            // instead.
            this.transactions =
                    ConjureCollections.newList(Preconditions.checkNotNull(transactions, "transactions cannot be null"));
            return this;
        }

        /**
         * Appends to the current list. Example: transactions([a]) then addAllTransactions([b, c])
         * leaves [a, b, c].
         */
        public Builder addAllTransactions(@Nonnull Iterable<MagritteExportTransactionReportWithRid> transactions) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.transactions, Preconditions.checkNotNull(transactions, "transactions cannot be null"));
            return this;
        }

        /**
         * Appends one element. Example: after addAllTransactions([a]), passing b gives [a, b].
         */
        public Builder transactions(MagritteExportTransactionReportWithRid transactions) {
            checkNotBuilt();
            this.transactions.add(transactions);
            return this;
        }

        @JsonSetter(
                value = "nextPageToken",
                nulls = Nulls.SKIP)
        public Builder nextPageToken(@Nonnull Optional<PageToken> nextPageToken) {
            checkNotBuilt();
            this.nextPageToken = Preconditions.checkNotNull(nextPageToken, "nextPageToken cannot be null");
            return this;
        }

        /**
         * A null argument fails with the message here rather than becoming Optional.empty.
         */
        public Builder nextPageToken(@Nonnull PageToken nextPageToken) {
            checkNotBuilt();
            this.nextPageToken = Optional.of(Preconditions.checkNotNull(nextPageToken, "nextPageToken cannot be null"));
            return this;
        }

        @CheckReturnValue
        public PagedGetReverseTransactionsResponse build() {
            checkNotBuilt();
            // Setting the flag first means no later setter on this builder can change the list
            // passed to the constructor.
            _buildInvoked = true;
            return new PagedGetReverseTransactionsResponse(transactions, nextPageToken);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
