/*
 * An immutable pair of an export transaction rid and its MagritteExportTransactionReport,
 * serialized as the JSON properties "rid" and "report". Instances come from the nested Builder,
 * which Jackson also uses for deserialization, or from the of shortcut. The private constructor
 * rejects null fields and names every missing one in a single exception. Equality compares both
 * fields, and the hash is computed on first use and cached.
 */
package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = MagritteExportTransactionReportWithRid.Builder.class)
public final class MagritteExportTransactionReportWithRid {
    private final MagritteExportTransactionRid rid;
    private final MagritteExportTransactionReport report;
    /**
     * Zero marks the hash as not yet computed, so it is computed on first use and then reused.
     */
    private int memoizedHashCode;

    private MagritteExportTransactionReportWithRid(
            MagritteExportTransactionRid rid, MagritteExportTransactionReport report) {
        // Runs before the fields are assigned, so a failed build never produces an object.
        validateFields(rid, report);
        this.rid = rid;
        this.report = report;
    }

    @JsonProperty("rid")
    public MagritteExportTransactionRid getRid() {
        return rid;
    }

    @JsonProperty("report")
    public MagritteExportTransactionReport getReport() {
        return report;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof MagritteExportTransactionReportWithRid
                        && equalTo((MagritteExportTransactionReportWithRid) other));
    }

    private boolean equalTo(MagritteExportTransactionReportWithRid other) {
        // Two cached hashes that differ mean the objects cannot be equal, so the field comparison
        // is skipped.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return rid.equals(other.rid) && report.equals(other.report);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + rid.hashCode();
            hash = 31 * hash + report.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "MagritteExportTransactionReportWithRid{" + "rid: " + rid + ", report: " + report + "}";
    }

    /**
     * Goes through the builder, so null arguments are rejected by the setters' null checks.
     */
    public static MagritteExportTransactionReportWithRid of(
            MagritteExportTransactionRid rid, MagritteExportTransactionReport report) {
        return builder().rid(rid).report(report).build();
    }

    /**
     * Checks both fields before throwing, so if both are null the error lists [rid, report].
     */
    private static void validateFields(MagritteExportTransactionRid rid, MagritteExportTransactionReport report) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, rid, "rid");
        missingFields = addFieldIfMissing(missingFields, report, "report");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // The list is created only on the first null value; the capacity of 2 matches the
                // two fields.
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
        private MagritteExportTransactionRid rid;
        private MagritteExportTransactionReport report;
        /**
         * Set by build and checked by every setter, so each builder yields one instance and is
         * then frozen.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies both fields through the setters, so the null and already-built checks apply to
         * the copy too.
         */
        public Builder from(MagritteExportTransactionReportWithRid other) {
            checkNotBuilt();
            rid(other.getRid());
            report(other.getReport());
            return this;
        }

        @JsonSetter("rid")
        public Builder rid(@Nonnull MagritteExportTransactionRid rid) {
            checkNotBuilt();
            this.rid = Preconditions.checkNotNull(rid, "rid cannot be null");
            return this;
        }

        @JsonSetter("report")
        public Builder report(@Nonnull MagritteExportTransactionReport report) {
            checkNotBuilt();
            this.report = Preconditions.checkNotNull(report, "report cannot be null");
            return this;
        }

        @CheckReturnValue
        public MagritteExportTransactionReportWithRid build() {
            // The flag is set before validation, so even a build that fails leaves the builder
            // unusable.
            checkNotBuilt();
            _buildInvoked = true;
            return new MagritteExportTransactionReportWithRid(rid, report);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
