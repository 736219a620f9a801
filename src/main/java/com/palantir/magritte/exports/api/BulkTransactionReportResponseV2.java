/*
 * Holds an immutable map from export transaction identifiers to version-2 transaction reports,
 * serialized by Jackson as "reports" and deserialized through the nested Builder. A caller fills
 * the builder with reports, putAllReports or single key/value puts and calls build() exactly once,
 * after which every builder method fails its state check. The response wraps the builder's
 * LinkedHashMap in an unmodifiable view without copying, so insertion order is kept. Equality and
 * the lazily cached hash both come from the map alone.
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

@JsonDeserialize(builder = BulkTransactionReportResponseV2.Builder.class)
public final class BulkTransactionReportResponseV2 {
    /**
     * View over the builder's own map rather than a copy; it stays constant because the builder
     * locks itself once build() has run.
     */
    private final Map<MagritteExportTransactionRid, MagritteExportTransactionReportV2> reports;

    private BulkTransactionReportResponseV2(
            Map<MagritteExportTransactionRid, MagritteExportTransactionReportV2> _reports) {
        // Validation happens before wrapping, so a null map is reported as a missing "reports"
        // field instead of failing inside Collections.unmodifiableMap.
        validateFields(_reports);
        this.reports = Collections.unmodifiableMap(_reports);
    }

    @JsonProperty("reports")
    public Map<MagritteExportTransactionRid, MagritteExportTransactionReportV2> getReports() {
        return reports;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof BulkTransactionReportResponseV2
                        && equalTo((BulkTransactionReportResponseV2) other));
    }

    /**
     * Zero means not yet computed, so a map hashing to exactly 0 is recomputed on each call; the
     * result is always the same because the map cannot change.
     */
    private int memoizedHashCode;

    private boolean equalTo(BulkTransactionReportResponseV2 other) {
        // When both hashes are cached and unequal, the objects differ and the map comparison is
        // skipped.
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
        return "BulkTransactionReportResponseV2{"
                + "reports: " + reports
                + "}";
    }

    /**
     * Delegates to the builder so the argument is null-checked and copied into a fresh
     * LinkedHashMap before construction.
     */
    public static BulkTransactionReportResponseV2 of(
            Map<MagritteExportTransactionRid, MagritteExportTransactionReportV2> reports) {
        return builder()
                .reports(reports)
                .build();
    }

    private static void validateFields(
            Map<MagritteExportTransactionRid, MagritteExportTransactionReportV2> _reports) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, _reports, "reports");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Collects missing field names lazily: prev passes through when the value is present, and a
     * null value adds its name to a list created with capacity 1.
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
        private Map<MagritteExportTransactionRid, MagritteExportTransactionReportV2> reports;

        /**
         * Once true, every builder method throws through checkNotBuilt, protecting the map now
         * owned by the built response.
         */
        boolean _buildInvoked;

        private Builder() {
            // Initialised to an empty map, so building without adding anything gives a response
            // with no reports rather than a validation error.
            this.reports = new LinkedHashMap<>();
        }

        public BulkTransactionReportResponseV2.Builder from(BulkTransactionReportResponseV2 other) {
            checkNotBuilt();
            reports(other.getReports());
            return this;
        }

        /**
         * Swaps in a copy of the given map, dropping anything added before. Because of Nulls.SKIP,
         * a JSON null is ignored instead of failing the null check.
         */
        @JsonSetter(value = "reports", nulls = Nulls.SKIP)
        public BulkTransactionReportResponseV2.Builder reports(
                @Nonnull Map<MagritteExportTransactionRid, MagritteExportTransactionReportV2> _reports) {
            checkNotBuilt();
            this.reports = new LinkedHashMap<>(Preconditions.checkNotNull(_reports, "reports cannot be null"));
            return this;
        }

        /**
         * Adds every entry to the existing map, overwriting values for keys that are already
         * present.
         */
        public BulkTransactionReportResponseV2.Builder putAllReports(
                @Nonnull Map<MagritteExportTransactionRid, MagritteExportTransactionReportV2> _reports) {
            checkNotBuilt();
            this.reports.putAll(Preconditions.checkNotNull(_reports, "reports cannot be null"));
            return this;
        }

        /**
         * Puts one entry; a repeated key replaces the earlier report for that key.
         */
        public BulkTransactionReportResponseV2.Builder reports(
                MagritteExportTransactionRid key, MagritteExportTransactionReportV2 value) {
            checkNotBuilt();
            this.reports.put(key, value);
            return this;
        }

        @CheckReturnValue
        public BulkTransactionReportResponseV2 build() {
            // The flag is set before the constructor runs, so a build that fails validation cannot
            // be retried on the same builder.
            checkNotBuilt();
            _buildInvoked = true;
            return new BulkTransactionReportResponseV2(reports);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
