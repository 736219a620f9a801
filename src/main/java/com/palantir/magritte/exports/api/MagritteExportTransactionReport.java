/*
 * Immutable value describing one export transaction run: its result and status, its start time and
 * optional end time, its job and run rids, and an optional input transaction range. Instances come
 * only from the nested Builder, which Jackson also uses to deserialise JSON. Setters fill the
 * builder, and build() hands every field to the private constructor. The constructor runs
 * validateFields, which rejects the instance if any required field is still null. Equality treats
 * start times naming the same instant as equal, and the hash code is computed once and then
 * cached.
 */
package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Points Jackson at Builder, so JSON input passes through the same setter null checks and
 * required-field validation as instances built in code.
 */
@JsonDeserialize(
        builder = MagritteExportTransactionReport.Builder.class
)
public final class MagritteExportTransactionReport {
    /**
     * The fields fall into two groups. The Optional ones default to empty in the builder and are
     * never null here. status, startTime, jobRid and runRid have no default and must be set before
     * build.
     */
    private final Optional<ExportOutputStatus> result;
    private final MagritteExportTransactionStatus status;
    private final OffsetDateTime startTime;
    private final Optional<OffsetDateTime> endTime;
    private final ResourceIdentifier jobRid;
    private final ResourceIdentifier runRid;
    private final Optional<ResourceIdentifier> startInputTransaction;
    private final Optional<ResourceIdentifier> endInputTransaction;

    /**
     * Validation runs before any assignment, so an instance with a missing required field never
     * exists; only Builder.build calls this constructor.
     */
    private MagritteExportTransactionReport(Optional<ExportOutputStatus> result, MagritteExportTransactionStatus status, OffsetDateTime startTime, Optional<OffsetDateTime> endTime, ResourceIdentifier jobRid, ResourceIdentifier runRid, Optional<ResourceIdentifier> startInputTransaction, Optional<ResourceIdentifier> endInputTransaction) {
        validateFields(result, status, startTime, endTime, jobRid, runRid, startInputTransaction, endInputTransaction);
        this.result = result;
        this.status = status;
        this.startTime = startTime;
        this.endTime = endTime;
        this.jobRid = jobRid;
        this.runRid = runRid;
        this.startInputTransaction = startInputTransaction;
        this.endInputTransaction = endInputTransaction;
    }

    @JsonProperty("result")
    public Optional<ExportOutputStatus> getResult() {
        return this.result;
    }

    @JsonProperty("status")
    public MagritteExportTransactionStatus getStatus() {
        return this.status;
    }

    @JsonProperty("startTime")
    @Safe
    public OffsetDateTime getStartTime() {
        return this.startTime;
    }

    @JsonProperty("endTime")
    @Safe
    public Optional<OffsetDateTime> getEndTime() {
        return this.endTime;
    }

    @JsonProperty("jobRid")
    @Safe
    public ResourceIdentifier getJobRid() {
        return this.jobRid;
    }

    @JsonProperty("runRid")
    @Safe
    public ResourceIdentifier getRunRid() {
        return this.runRid;
    }

    @JsonProperty("startInputTransaction")
    @Safe
    public Optional<ResourceIdentifier> getStartInputTransaction() {
        return this.startInputTransaction;
    }

    @JsonProperty("endInputTransaction")
    @Safe
    public Optional<ResourceIdentifier> getEndInputTransaction() {
        return this.endInputTransaction;
    }

    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof MagritteExportTransactionReport && this.equalTo((MagritteExportTransactionReport)other);
    }

    /**
     * Fast path: if both hashes are already cached and differ, the objects cannot be equal, so the
     * field-by-field comparison is skipped; a cached 0 disables the shortcut. startTime is
     * compared with isEqual, which looks only at the instant, so 10:00+01:00 and 09:00Z count as
     * equal. endTime sits inside an Optional and is compared with OffsetDateTime.equals, which
     * also checks the offset.
     */
    private boolean equalTo(MagritteExportTransactionReport other) {
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        } else {
            return this.result.equals(other.result) && this.status.equals(other.status) && this.startTime.isEqual(other.startTime) && this.endTime.equals(other.endTime) && this.jobRid.equals(other.jobRid) && this.runRid.equals(other.runRid) && this.startInputTransaction.equals(other.startInputTransaction) && this.endInputTransaction.equals(other.endInputTransaction);
        }
    }

    /**
     * Cached hash, where 0 means not yet computed. The field is not volatile, so a thread that
     * still sees 0 just recomputes the same value from the final fields. A report whose real hash
     * is 0 is recomputed on every call.
     */
    private int memoizedHashCode;
    public int hashCode() {
        // The local int named result shadows nothing important here: this.result always refers to
        // the Optional field.
        int result = this.memoizedHashCode;
        if (result == 0) {
            result = 1;
            result = 31 * result + this.result.hashCode();
            result = 31 * result + this.status.hashCode();
            // Hashes the instant rather than the OffsetDateTime, so start times that are equal
            // under isEqual also hash alike, keeping hashCode consistent with equalTo. For
            // example, 10:00+01:00 and 09:00Z both hash as the instant 09:00Z.
            result = 31 * result + this.startTime.toInstant().hashCode();
            result = 31 * result + this.endTime.hashCode();
            result = 31 * result + this.jobRid.hashCode();
            result = 31 * result + this.runRid.hashCode();
            result = 31 * result + this.startInputTransaction.hashCode();
            result = 31 * result + this.endInputTransaction.hashCode();
            this.memoizedHashCode = result;
        }

        return result;
    }

    public String toString() {
        return "MagritteExportTransactionReport{result: " + this.result + ", status: " + this.status + ", startTime: " + this.startTime + ", endTime: " + this.endTime + ", jobRid: " + this.jobRid + ", runRid: " + this.runRid + ", startInputTransaction: " + this.startInputTransaction + ", endInputTransaction: " + this.endInputTransaction + "}";
    }

    /**
     * Collects every missing name before throwing, so a single exception lists them all. For
     * example, a builder with only status and startTime set fails with missingFields [jobRid,
     * runRid]. The Optional fields default to empty and their setters reject null, so in practice
     * only status, startTime, jobRid and runRid can appear in the list.
     */
    private static void validateFields(Optional<ExportOutputStatus> result, MagritteExportTransactionStatus status, OffsetDateTime startTime, Optional<OffsetDateTime> endTime, ResourceIdentifier jobRid, ResourceIdentifier runRid, Optional<ResourceIdentifier> startInputTransaction, Optional<ResourceIdentifier> endInputTransaction) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, result, "result");
        missingFields = addFieldIfMissing(missingFields, status, "status");
        missingFields = addFieldIfMissing(missingFields, startTime, "startTime");
        missingFields = addFieldIfMissing(missingFields, endTime, "endTime");
        missingFields = addFieldIfMissing(missingFields, jobRid, "jobRid");
        missingFields = addFieldIfMissing(missingFields, runRid, "runRid");
        missingFields = addFieldIfMissing(missingFields, startInputTransaction, "startInputTransaction");
        missingFields = addFieldIfMissing(missingFields, endInputTransaction, "endInputTransaction");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", new Arg[]{SafeArg.of("missingFields", missingFields)});
        }
    }

    /**
     * Creates the list only on the first missing field, so the path where every field is present
     * allocates nothing and validateFields can test for null instead of emptiness. The capacity of
     * 8 matches the eight fields checked.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList(8);
            }

            missingFields.add(fieldName);
        }

        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * ignoreUnknown lets JSON with extra properties deserialise; keys that have no matching setter
     * are dropped.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        private Optional<ExportOutputStatus> result;
        private MagritteExportTransactionStatus status;
        @Safe
        private OffsetDateTime startTime;
        private Optional<@Safe OffsetDateTime> endTime;
        @Safe
        private ResourceIdentifier jobRid;
        @Safe
        private ResourceIdentifier runRid;
        private Optional<@Safe ResourceIdentifier> startInputTransaction;
        private Optional<@Safe ResourceIdentifier> endInputTransaction;
        /**
         * Set by build(). Once it is true, every setter, from and build itself fail the checkState
         * in checkNotBuilt, so one builder yields at most one instance.
         */
        boolean _buildInvoked;

        /**
         * The Optional fields start empty, so leaving them out, in code or in JSON, is allowed.
         * The four required fields start null and are caught by validateFields.
         */
        private Builder() {
            this.result = Optional.empty();
            this.endTime = Optional.empty();
            this.startInputTransaction = Optional.empty();
            this.endInputTransaction = Optional.empty();
        }

        /**
         * Copies every field from an existing report, so callers can change a few before building
         * a modified copy; it fails if this builder has already been built.
         */
        public Builder from(MagritteExportTransactionReport other) {
            this.checkNotBuilt();
            this.result(other.getResult());
            this.status(other.getStatus());
            this.startTime(other.getStartTime());
            this.endTime(other.getEndTime());
            this.jobRid(other.getJobRid());
            this.runRid(other.getRunRid());
            this.startInputTransaction(other.getStartInputTransaction());
            this.endInputTransaction(other.getEndInputTransaction());
            return this;
        }

        /**
         * Nulls.SKIP makes an explicit JSON null leave the field at its empty default; otherwise
         * Jackson would pass null to the setter, and the null check would throw.
         */
        @JsonSetter(
                value = "result",
                nulls = Nulls.SKIP
        )
        public Builder result(@Nonnull Optional<ExportOutputStatus> result) {
            this.checkNotBuilt();
            this.result = Preconditions.checkNotNull(result, "result cannot be null");
            return this;
        }

        /**
         * Overload that wraps a present value in an Optional; Jackson binds through the annotated
         * Optional overload above, not this one.
         */
        public Builder result(@Nonnull ExportOutputStatus result) {
            this.checkNotBuilt();
            this.result = Optional.of(Preconditions.checkNotNull(result, "result cannot be null"));
            return this;
        }

        /**
         * This setter has no Nulls.SKIP, so an explicit JSON null for status reaches it and fails
         * the null check.
         */
        @JsonSetter("status")
        public Builder status(@Nonnull MagritteExportTransactionStatus status) {
            this.checkNotBuilt();
            this.status = Preconditions.checkNotNull(status, "status cannot be null");
            return this;
        }

        @JsonSetter("startTime")
        public Builder startTime(@Nonnull @Safe OffsetDateTime startTime) {
            this.checkNotBuilt();
            this.startTime = Preconditions.checkNotNull(startTime, "startTime cannot be null");
            return this;
        }

        @JsonSetter(
                value = "endTime",
                nulls = Nulls.SKIP
        )
        public Builder endTime(@Nonnull Optional<@Safe OffsetDateTime> endTime) {
            this.checkNotBuilt();
            this.endTime = Preconditions.checkNotNull(endTime, "endTime cannot be null");
            return this;
        }

        public Builder endTime(@Nonnull @Safe OffsetDateTime endTime) {
            this.checkNotBuilt();
            this.endTime = Optional.of(Preconditions.checkNotNull(endTime, "endTime cannot be null"));
            return this;
        }

        @JsonSetter("jobRid")
        public Builder jobRid(@Nonnull @Safe ResourceIdentifier jobRid) {
            this.checkNotBuilt();
            this.jobRid = Preconditions.checkNotNull(jobRid, "jobRid cannot be null");
            return this;
        }

        @JsonSetter("runRid")
        public Builder runRid(@Nonnull @Safe ResourceIdentifier runRid) {
            this.checkNotBuilt();
            this.runRid = Preconditions.checkNotNull(runRid, "runRid cannot be null");
            return this;
        }

        @JsonSetter(
                value = "startInputTransaction",
                nulls = Nulls.SKIP
        )
        public Builder startInputTransaction(@Nonnull Optional<@Safe ResourceIdentifier> startInputTransaction) {
            this.checkNotBuilt();
            this.startInputTransaction = Preconditions.checkNotNull(startInputTransaction, "startInputTransaction cannot be null");
            return this;
        }

        public Builder startInputTransaction(@Nonnull @Safe ResourceIdentifier startInputTransaction) {
            this.checkNotBuilt();
            this.startInputTransaction = Optional.of(Preconditions.checkNotNull(startInputTransaction, "startInputTransaction cannot be null"));
            return this;
        }

        @JsonSetter(
                value = "endInputTransaction",
                nulls = Nulls.SKIP
        )
        public Builder endInputTransaction(@Nonnull Optional<@Safe ResourceIdentifier> endInputTransaction) {
            this.checkNotBuilt();
            this.endInputTransaction = Preconditions.checkNotNull(endInputTransaction, "endInputTransaction cannot be null");
            return this;
        }

        public Builder endInputTransaction(@Nonnull @Safe ResourceIdentifier endInputTransaction) {
            this.checkNotBuilt();
            this.endInputTransaction = Optional.of(Preconditions.checkNotNull(endInputTransaction, "endInputTransaction cannot be null"));
            return this;
        }

        /**
         * The builder is marked spent before the constructor runs, so even when validation throws
         * for missing fields, this builder cannot be retried; a new one is needed.
         */
        @CheckReturnValue
        public MagritteExportTransactionReport build() {
            this.checkNotBuilt();
            this._buildInvoked = true;
            return new MagritteExportTransactionReport(this.result, this.status, this.startTime, this.endTime, this.jobRid, this.runRid, this.startInputTransaction, this.endInputTransaction);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!this._buildInvoked, "Build has already been called");
        }
    }
}
