/*
 * Holds an immutable map from export transaction identifiers to their reports, which Jackson
 * writes under "reports" and reads through the nested Builder. Callers use of(map) or builder(),
 * fill the map with reports, putAllReports or the key/value overload, then call build() once.
 * After that, every builder method rejects further calls. The built object wraps the builder's own
 * LinkedHashMap in an unmodifiable view, so entries keep insertion order. Equality and hashing
 * depend on the map alone, and the hash is cached on first use.
 */
package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = BulkTransactionReportResponse.Builder.class)
public final class BulkTransactionReportResponse {
    /**
     * Unmodifiable view over the map the builder filled, with no copy made here. Its contents stay
     * fixed only because the builder refuses changes once build() has run.
     */
    private final Map<MagritteExportTransactionRid, MagritteExportTransactionReport> reports;

    private BulkTransactionReportResponse(Map<MagritteExportTransactionRid, MagritteExportTransactionReport> _reports) {
        validateFields(_reports);
        this.reports = Collections.unmodifiableMap(_reports);
    }

    @JsonProperty("reports")
    public Map<MagritteExportTransactionRid, MagritteExportTransactionReport> getReports() {
        return reports;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof BulkTransactionReportResponse
                        && equalTo((BulkTransactionReportResponse) other));
    }

    /**
     * Cached hash, where 0 means not yet computed; a map whose real hash is 0 is simply rehashed
     * on every call. Since the map never changes, any thread that fills this in stores the same
     * value.
     */
    private int memoizedHashCode;

    private boolean equalTo(BulkTransactionReportResponse other) {
        // Shortcut: when both sides have cached hashes and they differ, the maps cannot be equal,
        // so the full comparison is skipped. Otherwise it falls through to comparing the maps.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return reports.equals(other.reports);
    }

    @Override
    public int hashCode() {
        if (memoizedHashCode == 0) {
            memoizedHashCode = reports.hashCode();
        }
        return memoizedHashCode;
    }

    @Override
    public String toString() {
        return "BulkTransactionReportResponse{"
                + "reports: " + reports
                + "}";
    }

    public static BulkTransactionReportResponse of(
            Map<MagritteExportTransactionRid, MagritteExportTransactionReport> reports) {
        return builder()
                .reports(reports)
                .build();
    }

    private static void validateFields(
            Map<MagritteExportTransactionRid, MagritteExportTransactionReport> _reports) {
        // The list stays null until some field is missing, so a valid object allocates nothing
        // here.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, _reports, "reports");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged for a non-null value; otherwise creates the list on first use, sized
     * 1 for the one required field, and appends the name, e.g. a null map yields ["reports"].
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private Map<MagritteExportTransactionRid, MagritteExportTransactionReport> reports;

        /**
         * Set by build() and checked first by every builder method, which keeps the map shared
         * with the built object from changing afterwards.
         */
        boolean _buildInvoked;

        private Builder() {
            this.reports = new LinkedHashMap<>();
        }

        public BulkTransactionReportResponse.Builder from(BulkTransactionReportResponse other) {
            checkNotBuilt();
            reports(other.getReports());
            return this;
        }

        /**
         * Replaces the whole map with an insertion-ordered copy, discarding earlier entries;
         * Nulls.SKIP means a JSON null leaves the current, initially empty, map in place.
         */
        @JsonSetter(value = "reports", nulls = Nulls.SKIP)
        public BulkTransactionReportResponse.Builder reports(
                @Nonnull Map<MagritteExportTransactionRid, MagritteExportTransactionReport> _reports) {
            checkNotBuilt();
            this.reports = new LinkedHashMap<>(Preconditions.checkNotNull(_reports, "reports cannot be null"));
            return this;
        }

        /**
         * Merges into the current map; for a key already present, the value from _reports wins.
         */
        public BulkTransactionReportResponse.Builder putAllReports(
                @Nonnull Map<MagritteExportTransactionRid, MagritteExportTransactionReport> _reports) {
            checkNotBuilt();
            this.reports.putAll(Preconditions.checkNotNull(_reports, "reports cannot be null"));
            return this;
        }

        public BulkTransactionReportResponse.Builder reports(
                MagritteExportTransactionRid key, MagritteExportTransactionReport value) {
            checkNotBuilt();
            this.reports.put(key, value);
            return this;
        }

        @CheckReturnValue
        public BulkTransactionReportResponse build() {
            // The flag is set before construction, so a builder stays unusable even if the
            // constructor throws.
            checkNotBuilt();
            _buildInvoked = true;
            return new BulkTransactionReportResponse(reports);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
