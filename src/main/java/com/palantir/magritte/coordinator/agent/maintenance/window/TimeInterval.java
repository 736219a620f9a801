/*
 * Holds an immutable pair of start and end DayTime values, built only through the nested Builder,
 * which Jackson also uses to read JSON. The builder's setters reject null at once. The constructor
 * gathers every field that was never set and throws one SafeIllegalArgumentException naming them
 * all. A builder yields at most one instance, because each call after build fails its state check.
 * The hash code is computed on first use and cached, and equals uses the cached values to reject
 * quickly before it compares both fields.
 */
package com.palantir.magritte.coordinator.agent.maintenance.window;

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

@JsonDeserialize(builder = TimeInterval.Builder.class)
public final class TimeInterval {
    private final DayTime start;

    private final DayTime end;

    /**
     * Zero means not yet computed, so a hash that really comes out as 0 is recomputed on every
     * call.
     */
    private int memoizedHashCode;

    private TimeInterval(DayTime start, DayTime end) {
        validateFields(start, end);
        this.start = start;
        this.end = end;
    }

    @JsonProperty("start")
    public DayTime getStart() {
        return start;
    }

    @JsonProperty("end")
    public DayTime getEnd() {
        return end;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof TimeInterval && equalTo((TimeInterval) other));
    }

    private boolean equalTo(TimeInterval other) {
        // Differing cached hash codes mean the values differ
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Reached when either hash is uncached or the two match; equal hashes alone do not prove
        // equality, so both fields are compared.
        return start.equals(other.start) && end.equals(other.end);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Uses the 31-multiplier scheme: with field hashes a and b the result is 31*(31*1 + a)
            // + b = 961 + 31a + b, wrapping on int overflow.
            int hash = 1;
            hash = 31 * hash + start.hashCode();
            hash = 31 * hash + end.hashCode();
            result = hash;
            // Concurrent callers may each compute the hash, but they all store the same value.
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "TimeInterval{start: " + start + ", end: " + end + "}";
    }

    /**
     * Goes through the builder, so a null argument fails in the matching setter with that setter's
     * message before build runs.
     */
    public static TimeInterval of(DayTime start, DayTime end) {
        return builder().start(start).end(end).build();
    }

    private static void validateFields(DayTime start, DayTime end) {
        // Stays null when every field is present, so no list is allocated; with both fields null
        // the error lists [start, end].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, start, "start");
        missingFields = addFieldIfMissing(missingFields, end, "end");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Adds fieldName only when fieldValue is null, creating the list on first need, and returns
     * the possibly new list for the caller to reassign.
     */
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Once set, every setter, from and build fail the check in checkNotBuilt.
         */
        boolean _buildInvoked;

        private DayTime start;

        private DayTime end;

        private Builder() {}

        /**
         * Copies both fields through the public setters, so the same null and already-built checks
         * apply.
         */
        public Builder from(TimeInterval other) {
            checkNotBuilt();
            start(other.getStart());
            end(other.getEnd());
            return this;
        }

        @JsonSetter("start")
        public Builder start(@Nonnull DayTime start) {
            checkNotBuilt();
            this.start = Preconditions.checkNotNull(start, "start cannot be null");
            return this;
        }

        @JsonSetter("end")
        public Builder end(@Nonnull DayTime end) {
            checkNotBuilt();
            this.end = Preconditions.checkNotNull(end, "end cannot be null");
            return this;
        }

        @CheckReturnValue
        public TimeInterval build() {
            checkNotBuilt();
            // Set before the constructor validates, so a build that throws for a missing field
            // still leaves this builder unusable.
            this._buildInvoked = true;
            return new TimeInterval(start, end);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
