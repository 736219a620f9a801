/*
 * Holds one immutable report about a process on an agent: its agent and process ids, Maven
 * coordinates, status and report time. Instances come only from Builder, which is filled either by
 * hand or by Jackson through its JSON setters. build() passes the collected values to the private
 * constructor, which rejects any field still null. Each builder yields one instance, and every
 * later call on that builder fails. Equality and the lazily cached hash code both compare report
 * times by instant, so differing offsets do not matter.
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
import com.palantir.magritte.bootvisor.MavenCoordinates;
import com.palantir.magritte.bootvisor.ProcessId;
import com.palantir.magritte.multiple.api.AgentId;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@SuppressWarnings("ArrayHierarchyInspection")
@JsonDeserialize(
        builder = ProcessReport.Builder.class)
public final class ProcessReport {
    private final AgentId agentId;
    private final ProcessId processId;
    private final MavenCoordinates coordinates;
    private final ProcessStatusV2 status;
    private final OffsetDateTime reportTime;
    /**
     * Cached hash code, where 0 means not yet computed; a report whose real hash is 0 recomputes
     * it on every call. It is the only field that changes after construction.
     */
    private int memoizedHashCode;

    private ProcessReport(
            AgentId agentId,
            ProcessId processId,
            MavenCoordinates coordinates,
            ProcessStatusV2 status,
            OffsetDateTime reportTime) {
        // Runs before any assignment so an incomplete report is never created; the setters already
        // refuse null, so a null here means a setter was never called.
        validateFields(agentId, processId, coordinates, status, reportTime);

        this.agentId = agentId;
        this.processId = processId;
        this.coordinates = coordinates;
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

    @JsonProperty("coordinates")
    public MavenCoordinates getCoordinates() {
        return coordinates;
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
        return this == other || (other instanceof ProcessReport && equalTo((ProcessReport) other));
    }

    private boolean equalTo(ProcessReport other) {
        // Cached hashes are compared only when both sides have computed one, and two different
        // cached values prove inequality without checking fields. reportTime uses isEqual, so
        // 10:00+01:00 and 09:00Z match even though their offsets differ.
        return (this.memoizedHashCode == 0 || other.memoizedHashCode == 0 || this.memoizedHashCode == other.memoizedHashCode)
                && this.agentId.equals(other.agentId)
                && this.processId.equals(other.processId)
                && this.coordinates.equals(other.coordinates)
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
            h = 31 * h + this.coordinates.hashCode();
            h = 31 * h + this.status.hashCode();
            // Hashes the instant rather than the OffsetDateTime so that reports equal under
            // isEqual also get the same hash code.
            h = 31 * h + this.reportTime.toInstant().hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "ProcessReport{"
                + "agentId: " + this.agentId + ", "
                + "processId: " + this.processId + ", "
                + "coordinates: " + this.coordinates + ", "
                + "status: " + this.status + ", "
                + "reportTime: " + this.reportTime
                + "}";
    }

    private static void validateFields(
            AgentId agentId,
            ProcessId processId,
            MavenCoordinates coordinates,
            ProcessStatusV2 status,
            OffsetDateTime reportTime) {
        // Checks every field before throwing, so one exception names all missing fields; for a
        // builder with only agentId and processId set, missingFields is [coordinates, status,
        // reportTime].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, agentId, "agentId");
        missingFields = addFieldIfMissing(missingFields, processId, "processId");
        missingFields = addFieldIfMissing(missingFields, coordinates, "coordinates");
        missingFields = addFieldIfMissing(missingFields, status, "status");
        missingFields = addFieldIfMissing(missingFields, reportTime, "reportTime");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Threads the list through successive calls: it stays null while every value is present and is
     * allocated at the first null, sized 5 for the five fields.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(5);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are skipped instead of failing deserialization, so payloads with
     * extra keys still read.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        /**
         * Set once build() runs; checkNotBuilt in every setter, from() and build() then throws
         * IllegalStateException.
         */
        boolean _buildInvoked;
        private AgentId agentId;
        private ProcessId processId;
        private MavenCoordinates coordinates;
        private ProcessStatusV2 status;
        @Safe
        private OffsetDateTime reportTime;

        private Builder() {}

        /**
         * Copies all five values through the regular setters, so it overwrites anything set
         * earlier and fails once this builder has built.
         */
        public Builder from(ProcessReport other) {
            checkNotBuilt();
            agentId(other.getAgentId());
            processId(other.getProcessId());
            coordinates(other.getCoordinates());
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

        @JsonSetter("coordinates")
        public Builder coordinates(@Nonnull MavenCoordinates coordinates) {
            checkNotBuilt();
            this.coordinates = Preconditions.checkNotNull(coordinates, "coordinates cannot be null");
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
        public ProcessReport build() {
            checkNotBuilt();
            // The flag is set before the constructor validates, so even a build that throws for
            // missing fields leaves this builder unusable.
            _buildInvoked = true;
            return new ProcessReport(agentId, processId, coordinates, status, reportTime);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
