/*
 * Pairs an extract run id with its latest status as an immutable value, which Jackson builds
 * through of from the runId and status fields, ignoring any others.
 */
package com.palantir.magritte.extract;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Unsafe;
import com.palantir.magritte.extract.api.ExtractRunId;
import com.palantir.magritte.extract.api.ExtractStatus;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * One run of an extract in the agent's queue, with its latest status; the body of a status report.
 */
@Unsafe
@JsonIgnoreProperties(ignoreUnknown = true)
public final class ExtractQueueItem {
    private final ExtractRunId runId;
    private final ExtractStatus status;

    private ExtractQueueItem(ExtractRunId runId, ExtractStatus status) {
        // Both fields are required; a JSON body missing either reaches of with null and fails
        // these checks.
        this.runId = Preconditions.checkNotNull(runId, "runId cannot be null");
        this.status = Preconditions.checkNotNull(status, "status cannot be null");
    }

    @JsonProperty("runId")
    public ExtractRunId runId() {
        return runId;
    }

    @JsonProperty("status")
    public ExtractStatus status() {
        return status;
    }

    @JsonCreator
    public static ExtractQueueItem of(
            @JsonProperty("runId") ExtractRunId runId, @JsonProperty("status") ExtractStatus status) {
        return new ExtractQueueItem(runId, status);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Equal only when both the run id and the status are equal, so the same run with a changed
        // status counts as a different item.
        return this == other
                || (other instanceof ExtractQueueItem
                        && runId.equals(((ExtractQueueItem) other).runId)
                        && status.equals(((ExtractQueueItem) other).status));
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares.
        return Objects.hash(runId, status);
    }

    @Override
    public String toString() {
        // The class is marked @Unsafe, so this text, which embeds both fields, is treated as
        // unsafe to log.
        return "ExtractQueueItem{runId: " + runId + ", status: " + status + '}';
    }
}
