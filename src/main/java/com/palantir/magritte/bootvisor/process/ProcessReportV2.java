/*
 * Holds one immutable process report made of agent id, process id, status and report time, without
 * Maven coordinates. Values are set on a single-use Builder, either by hand or by Jackson through
 * its JSON setters. build() passes them to the private constructor, which refuses any field left
 * null. Equality compares the four fields and matches report times by instant; the hash code is
 * computed once on demand and then cached.
 */
package com.palantir.magritte.bootvisor.process;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.bootvisor.ProcessId;
import com.palantir.magritte.multiple.api.AgentId;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@SuppressWarnings("ArrayHierarchyInspection")
@JsonDeserialize(
        builder = ProcessReportV2.Builder.class)
public final class ProcessReportV2 {
    private final AgentId agentId;
    private final ProcessId processId;
    private final ProcessStatusV2 status;
    private final OffsetDateTime reportTime;
    /**
     * Lazily filled cache for hashCode(); 0 stands for not computed, and a true hash of 0 is
     * simply recomputed each time.
     */
    private int memoizedHashCode;

    private ProcessReportV2(
            AgentId agentId,
            ProcessId processId,
            ProcessStatusV2 status,
            OffsetDateTime reportTime) {
        // Validation precedes the assignments; since each setter throws on null, a null reaching
        // here comes from a field never set on the builder.
        validateFields(agentId, processId, status, reportTime);

        this.agentId = agentId;
        this.processId = processId;
        this.status = status;
        this.reportTime = reportTime;
    }

    @JsonProperty("agentId")
    public AgentId getAgentId() {
        return agentId;
    }

    @JsonProperty("processId")
    public ProcessId getProcessId() {
        return processId;
    }

    @JsonProperty("status")
    public ProcessStatusV2 getStatus() {
        return status;
    }

    @JsonProperty("reportTime")
    @Safe
    public OffsetDateTime getReportTime() {
        return reportTime;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof ProcessReportV2 && equalTo((ProcessReportV2) other));
    }

    private boolean equalTo(ProcessReportV2 other) {
        // A quick mismatch test runs first, but only when both cached hashes exist, since 0 means
        // unknown. Times are matched with isEqual, so 12:00+02:00 equals 10:00Z.
        return (this.memoizedHashCode == 0 || other.memoizedHashCode == 0 || this.memoizedHashCode == other.memoizedHashCode)
                && this.agentId.equals(other.agentId)
                && this.processId.equals(other.processId)
                && this.status.equals(other.status)
                && this.reportTime.isEqual(other.reportTime);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int h = 1;
            h = 31 * h + this.agentId.hashCode();
            h = 31 * h + this.processId.hashCode();
            h = 31 * h + this.status.hashCode();
            // Uses toInstant so that two times that are equal under isEqual but written with
            // different offsets hash alike.
            h = 31 * h + this.reportTime.toInstant().hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "ProcessReportV2{"
                + "agentId: " + this.agentId + ", "
                + "processId: " + this.processId + ", "
                + "status: " + this.status + ", "
                + "reportTime: " + this.reportTime
                + "}";
    }

    private static void validateFields(
            AgentId agentId,
            ProcessId processId,
            ProcessStatusV2 status,
            OffsetDateTime reportTime) {
        // All four fields are checked before failing, so a builder with only status set reports
        // [agentId, processId, reportTime] in one exception.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, agentId, "agentId");
        missingFields = addFieldIfMissing(missingFields, processId, "processId");
        missingFields = addFieldIfMissing(missingFields, status, "status");
        missingFields = addFieldIfMissing(missingFields, reportTime, "reportTime");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev untouched for a present value; the list is created at the first null, with
     * capacity 4 to hold every field.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(4);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Extra JSON keys are ignored rather than causing a deserialization error.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        /**
         * Once true, every setter, from() and build() throws IllegalStateException via
         * checkNotBuilt.
         */
        boolean _buildInvoked;
        private AgentId agentId;
        private ProcessId processId;
        private ProcessStatusV2 status;
        @Safe
        private OffsetDateTime reportTime;

        private Builder() {}

        /**
         * Replaces all four values with those of other through the checked setters, so it fails
         * after this builder has built.
         */
        public Builder from(ProcessReportV2 other) {
            checkNotBuilt();
            agentId(other.getAgentId());
            processId(other.getProcessId());
            status(other.getStatus());
            reportTime(other.getReportTime());
            return this;
        }

        @JsonSetter("agentId")
        public Builder agentId(@Nonnull AgentId agentId) {
            checkNotBuilt();
            this.agentId = Preconditions.checkNotNull(agentId, "agentId cannot be null");
            return this;
        }

        @JsonSetter("processId")
        public Builder processId(@Nonnull ProcessId processId) {
            checkNotBuilt();
            this.processId = Preconditions.checkNotNull(processId, "processId cannot be null");
            return this;
        }

        @JsonSetter("status")
        public Builder status(@Nonnull ProcessStatusV2 status) {
            checkNotBuilt();
            this.status = Preconditions.checkNotNull(status, "status cannot be null");
            return this;
        }

        @JsonSetter("reportTime")
        public Builder reportTime(@Nonnull @Safe OffsetDateTime reportTime) {
            checkNotBuilt();
            this.reportTime = Preconditions.checkNotNull(reportTime, "reportTime cannot be null");
            return this;
        }

        @CheckReturnValue
        public ProcessReportV2 build() {
            checkNotBuilt();
            // Marked before construction, so a build that fails validation still uses up this
            // builder.
            _buildInvoked = true;
            return new ProcessReportV2(agentId, processId, status, reportTime);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
