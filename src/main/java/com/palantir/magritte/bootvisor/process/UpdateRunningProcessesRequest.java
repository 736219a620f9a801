/*
 * Immutable request carrying a set of SlsProcessV2 values and an Instant, bound to JSON by Jackson
 * through the nested Builder. The single-use Builder gathers processes, either replacing or
 * extending its set, and a required timestamp. build() hands both to the private constructor,
 * which validates them and wraps the set read-only. hashCode is memoized and reused by equalTo to
 * reject mismatches early.
 */
package com.palantir.magritte.bootvisor.process;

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

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = UpdateRunningProcessesRequest.Builder.class)
public final class UpdateRunningProcessesRequest {
    /**
     * A set, so processes that are equal in id, package and files collapse into one entry.
     */
    private final Set<SlsProcessV2> processes;
    private final Instant timestamp;

    /**
     * Zero means not computed yet; a computed hash of zero is recomputed each time, and a racy
     * read just redoes the same work.
     */
    private int memoizedHashCode;

    private UpdateRunningProcessesRequest(Set<SlsProcessV2> processes, Instant timestamp) {
        validateFields(processes, timestamp);
        // A view over the builder's own set, not a copy; it cannot change later because every
        // builder method fails after build.
        this.processes = Collections.unmodifiableSet(processes);
        this.timestamp = timestamp;
    }

    @JsonProperty("processes")
    public Set<SlsProcessV2> getProcesses() {
        return processes;
    }

    @JsonProperty("timestamp")
    public Instant getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof UpdateRunningProcessesRequest
                        && equalTo((UpdateRunningProcessesRequest) other));
    }

    private boolean equalTo(UpdateRunningProcessesRequest other) {
        // Only two nonzero cached hashes are compared; if they differ, the objects cannot be
        // equal.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }

        // Instant equality compares both the seconds and the nanosecond parts, so timestamps that
        // differ by one nanosecond make the requests unequal.
        return processes.equals(other.processes) && timestamp.equals(other.timestamp);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;

        if (result == 0) {
            int hash = 1;

            // Yields 961 + 31·h(processes) + h(timestamp) with int overflow wrapping; the set hash
            // sums its elements' hashes, which each SlsProcessV2 caches.
            hash = 31 * hash + processes.hashCode();
            hash = 31 * hash + timestamp.hashCode();

            result = hash;
            memoizedHashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        return "UpdateRunningProcessesRequest{"
                + "processes: " + processes
                + ", timestamp: " + timestamp + "}";
    }

    public static UpdateRunningProcessesRequest of(Set<SlsProcessV2> processes, Instant timestamp) {
        // The builder copies processes into a fresh set and null-checks both arguments before the
        // constructor validates them.
        return builder().processes(processes).timestamp(timestamp).build();
    }

    private static void validateFields(Set<SlsProcessV2> processes, Instant timestamp) {
        // Both names are collected before the throw, so a request missing timestamp reports it
        // even if processes is also missing.
        List<String> missingFields = null;

        missingFields = addFieldIfMissing(missingFields, processes, "processes");
        missingFields = addFieldIfMissing(missingFields, timestamp, "timestamp");

        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;

        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(2);
            }

            missingFields.add(fieldName);
        }

        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Use the builder to create immutable instances of {@code UpdateRunningProcessesRequest}.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Defaults to empty, so a request with no processes is valid; only timestamp can actually
         * be missing when built here.
         */
        private Set<SlsProcessV2> processes = ConjureCollections.newSet();
        /**
         * No default, which makes timestamp required: leaving it unset makes build fail.
         */
        private Instant timestamp;
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(UpdateRunningProcessesRequest other) {
            checkNotBuilt();

            processes(other.getProcesses());
            timestamp(other.getTimestamp());

            return this;
        }

        /**
         * A JSON null for processes is skipped and the current set kept; a non-null value replaces
         * whatever was gathered so far.
         */
        @JsonSetter(value = "processes", nulls = Nulls.SKIP)
        public Builder processes(@Nonnull Iterable<SlsProcessV2> processes) {
            checkNotBuilt();

            this.processes = ConjureCollections.newSet(
                    Preconditions.checkNotNull(processes, "processes cannot be null"));

            return this;
        }

        /**
         * Extends the current set rather than replacing it, so this can be called several times to
         * accumulate processes.
         */
        public Builder addAllProcesses(@Nonnull Iterable<SlsProcessV2> processes) {
            checkNotBuilt();

            ConjureCollections.addAll(this.processes,
                    Preconditions.checkNotNull(processes, "processes cannot be null"));

            return this;
        }

        /**
         * Adds one process to the set gathered so far.
         */
        public Builder processes(SlsProcessV2 processes) {
            checkNotBuilt();

            this.processes.add(processes);

            return this;
        }

        /**
         * Without Nulls.SKIP, a JSON null timestamp reaches this setter and fails checkNotNull.
         */
        @JsonSetter("timestamp")
        public Builder timestamp(@Nonnull Instant timestamp) {
            checkNotBuilt();

            this.timestamp = Preconditions.checkNotNull(timestamp, "timestamp cannot be null");

            return this;
        }

        /**
         * Marks the builder used before constructing, so any later call on this builder fails
         * checkState.
         */
        @CheckReturnValue
        public UpdateRunningProcessesRequest build() {
            checkNotBuilt();

            _buildInvoked = true;

            return new UpdateRunningProcessesRequest(processes, timestamp);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
