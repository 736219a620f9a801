/*
 * An immutable report on one export transaction: its rid, an optional output result, its status, a
 * start time and an optional end time, the job and run identifiers, and optional input view
 * metadata. Instances come only from the nested Builder, which Jackson also uses for
 * deserialization; the getters carry the JSON property names used when serializing. The private
 * constructor runs validateFields, which gathers the name of every null field and throws once with
 * all of them. Equality compares every field, with startTime compared as an instant, and the hash
 * is computed on first use and cached in a non-final field.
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
import com.palantir.ri.ResourceIdentifier;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Deserialization goes through Builder, so JSON input gets the same null checks and required-field
 * validation as code that uses the builder.
 */
@JsonDeserialize(builder = MagritteExportTransactionReportV2.Builder.class)
public final class MagritteExportTransactionReportV2 {
    private final MagritteExportTransactionRid rid;
    private final Optional<ExportOutputStatus> result;
    private final MagritteExportTransactionStatus status;

    private final OffsetDateTime startTime;

    private final Optional<OffsetDateTime> endTime;

    private final ResourceIdentifier jobRid;

    private final ResourceIdentifier runRid;

    private final Optional<ExportInputViewMetadata> metadata;
    /**
     * Zero means the hash is not yet cached, so an object whose real hash is zero recomputes it on
     * every call.
     */
    private int memoizedHashCode;

    private MagritteExportTransactionReportV2(
            MagritteExportTransactionRid rid,
            Optional<ExportOutputStatus> result,
            MagritteExportTransactionStatus status,
            OffsetDateTime startTime,
            Optional<OffsetDateTime> endTime,
            ResourceIdentifier jobRid,
            ResourceIdentifier runRid,
            Optional<ExportInputViewMetadata> metadata) {
        // Validation runs before any assignment, so a failed build never yields a partly filled
        // object. Through the builder, the Optional fields default to empty and reject null, so
        // only rid, status, startTime, jobRid and runRid can be reported missing.
        validateFields(rid, result, status, startTime, endTime, jobRid, runRid, metadata);
        this.rid = rid;
        this.result = result;
        this.status = status;
        this.startTime = startTime;
        this.endTime = endTime;
        this.jobRid = jobRid;
        this.runRid = runRid;
        this.metadata = metadata;
    }

    @JsonProperty("rid")
    public MagritteExportTransactionRid getRid() {
        return rid;
    }

    @JsonProperty("result")
    public Optional<ExportOutputStatus> getResult() {
        return result;
    }

    @JsonProperty("status")
    public MagritteExportTransactionStatus getStatus() {
        return status;
    }

    @JsonProperty("startTime")
    @Safe
    public OffsetDateTime getStartTime() {
        return startTime;
    }

    @JsonProperty("endTime")
    @Safe
    public Optional<OffsetDateTime> getEndTime() {
        return endTime;
    }

    @JsonProperty("jobRid")
    @Safe
    public ResourceIdentifier getJobRid() {
        return jobRid;
    }

    @JsonProperty("runRid")
    @Safe
    public ResourceIdentifier getRunRid() {
        return runRid;
    }

    @JsonProperty("metadata")
    public Optional<ExportInputViewMetadata> getMetadata() {
        return metadata;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof MagritteExportTransactionReportV2
                        && equalTo((MagritteExportTransactionReportV2) other));
    }

    private boolean equalTo(MagritteExportTransactionReportV2 other) {
        // If both hashes are already cached and differ, the objects cannot be equal, and the field
        // comparison is skipped. If either hash is still zero, the full comparison runs.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // startTime uses isEqual, which compares the instant, so 10:00+01:00 equals 09:00Z.
        // endTime goes through Optional.equals, which includes the offset.
        return rid.equals(other.rid)
                && result.equals(other.result)
                && status.equals(other.status)
                && startTime.isEqual(other.startTime)
                && endTime.equals(other.endTime)
                && jobRid.equals(other.jobRid)
                && runRid.equals(other.runRid)
                && metadata.equals(other.metadata);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + rid.hashCode();
            // The qualifier is needed because the local variable result shadows the field of the
            // same name.
            hash = 31 * hash + this.result.hashCode();
            hash = 31 * hash + status.hashCode();
            // The instant is hashed rather than the OffsetDateTime, so two start times that
            // isEqual treats as equal also give equal hashes.
            hash = 31 * hash + startTime.toInstant().hashCode();
            hash = 31 * hash + endTime.hashCode();
            hash = 31 * hash + jobRid.hashCode();
            hash = 31 * hash + runRid.hashCode();
            hash = 31 * hash + metadata.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "MagritteExportTransactionReportV2{" + "rid: "
                + rid + ", result: "
                + result + ", status: "
                + status + ", startTime: "
                + startTime + ", endTime: "
                + endTime + ", jobRid: "
                + jobRid + ", runRid: "
                + runRid + ", metadata: "
                + metadata + "}";
    }

    /**
     * Every field is checked before throwing, so one error names all the missing fields. For
     * example, a builder with only rid set fails with missingFields [status, startTime, jobRid,
     * runRid].
     */
    private static void validateFields(
            MagritteExportTransactionRid rid,
            Optional<ExportOutputStatus> result,
            MagritteExportTransactionStatus status,
            OffsetDateTime startTime,
            Optional<OffsetDateTime> endTime,
            ResourceIdentifier jobRid,
            ResourceIdentifier runRid,
            Optional<ExportInputViewMetadata> metadata) {
        // The list stays null until the first missing field is found, so when every field is
        // present nothing is allocated.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, rid, "rid");
        missingFields = addFieldIfMissing(missingFields, result, "result");
        missingFields = addFieldIfMissing(missingFields, status, "status");
        missingFields = addFieldIfMissing(missingFields, startTime, "startTime");
        missingFields = addFieldIfMissing(missingFields, endTime, "endTime");
        missingFields = addFieldIfMissing(missingFields, jobRid, "jobRid");
        missingFields = addFieldIfMissing(missingFields, runRid, "runRid");
        missingFields = addFieldIfMissing(missingFields, metadata, "metadata");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is present, and creates the list on the first null
     * value. The capacity of 8 matches the number of fields.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(8);
            }

            missingFields.add(fieldName);
        }

        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are dropped, so payloads with extra fields still deserialize.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private MagritteExportTransactionRid rid;
        /**
         * Optional fields start out empty and so may be omitted. Required fields start out null
         * and fail validation in build if they are never set.
         */
        private Optional<ExportOutputStatus> result = Optional.empty();
        private MagritteExportTransactionStatus status;

        @Safe private OffsetDateTime startTime;

        private Optional<@Safe OffsetDateTime> endTime = Optional.empty();

        @Safe private ResourceIdentifier jobRid;

        @Safe private ResourceIdentifier runRid;

        private Optional<ExportInputViewMetadata> metadata = Optional.empty();
        /**
         * Set by build. Every setter and build check it, so a builder produces at most one
         * instance and cannot be changed after building.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies each field through the public setters, so the copy gets the same null and
         * already-built checks. Setters called afterwards override the copied values before build.
         */
        public Builder from(MagritteExportTransactionReportV2 other) {
            checkNotBuilt();
            rid(other.getRid());
            result(other.getResult());
            status(other.getStatus());
            startTime(other.getStartTime());
            endTime(other.getEndTime());
            jobRid(other.getJobRid());
            runRid(other.getRunRid());
            metadata(other.getMetadata());
            return this;
        }

        @JsonSetter("rid")
        public Builder rid(@Nonnull MagritteExportTransactionRid rid) {
            checkNotBuilt();
            this.rid = Preconditions.checkNotNull(rid, "rid cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP makes an explicit JSON null leave the default empty Optional in place,
         * instead of passing null to this setter, where it would be rejected.
         */
        @JsonSetter(value = "result", nulls = Nulls.SKIP)
        public Builder result(@Nonnull Optional<ExportOutputStatus> result) {
            checkNotBuilt();
            this.result = Preconditions.checkNotNull(result, "result cannot be null");
            return this;
        }

        /**
         * A convenience overload that wraps a present value. Only the Optional form is bound to
         * the JSON property.
         */
        public Builder result(@Nonnull ExportOutputStatus result) {
            checkNotBuilt();
            this.result = Optional.of(Preconditions.checkNotNull(result, "result cannot be null"));
            return this;
        }

        @JsonSetter("status")
        public Builder status(@Nonnull MagritteExportTransactionStatus status) {
            checkNotBuilt();
            this.status = Preconditions.checkNotNull(status, "status cannot be null");
            return this;
        }

        @JsonSetter("startTime")
        public Builder startTime(@Nonnull @Safe OffsetDateTime startTime) {
            checkNotBuilt();
            this.startTime = Preconditions.checkNotNull(startTime, "startTime cannot be null");
            return this;
        }

        @JsonSetter(value = "endTime", nulls = Nulls.SKIP)
        public Builder endTime(@Nonnull Optional<@Safe OffsetDateTime> endTime) {
            checkNotBuilt();
            this.endTime = Preconditions.checkNotNull(endTime, "endTime cannot be null");
            return this;
        }

        public Builder endTime(@Nonnull @Safe OffsetDateTime endTime) {
            checkNotBuilt();
            this.endTime = Optional.of(Preconditions.checkNotNull(endTime, "endTime cannot be null"));
            return this;
        }

        @JsonSetter("jobRid")
        public Builder jobRid(@Nonnull @Safe ResourceIdentifier jobRid) {
            checkNotBuilt();
            this.jobRid = Preconditions.checkNotNull(jobRid, "jobRid cannot be null");
            return this;
        }

        @JsonSetter("runRid")
        public Builder runRid(@Nonnull @Safe ResourceIdentifier runRid) {
            checkNotBuilt();
            this.runRid = Preconditions.checkNotNull(runRid, "runRid cannot be null");
            return this;
        }

        @JsonSetter(value = "metadata", nulls = Nulls.SKIP)
        public Builder metadata(@Nonnull Optional<ExportInputViewMetadata> metadata) {
            checkNotBuilt();
            this.metadata = Preconditions.checkNotNull(metadata, "metadata cannot be null");
            return this;
        }

        public Builder metadata(@Nonnull ExportInputViewMetadata metadata) {
            checkNotBuilt();
            this.metadata = Optional.of(Preconditions.checkNotNull(metadata, "metadata cannot be null"));
            return this;
        }

        @CheckReturnValue
        public MagritteExportTransactionReportV2 build() {
            // The flag is set before the constructor runs, so a builder whose build failed
            // validation is still used up and rejects further calls.
            checkNotBuilt();
            _buildInvoked = true;
            return new MagritteExportTransactionReportV2(rid, result, status, startTime, endTime, jobRid, runRid, metadata);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
