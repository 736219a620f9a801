/*
 * Immutable pair of a DayOfWeek and a LocalTime, made through a one-shot Builder that Jackson also
 * uses to read it from JSON. Setters reject null. build() passes the fields to the private
 * constructor, where validateFields reports every still-unset field in one exception. equals and
 * hashCode use both fields, and the hash is cached after its first computation.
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

import java.time.DayOfWeek;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(
        builder = DayTime.Builder.class)
public final class DayTime {
    private final DayOfWeek day;
    private final LocalTime time;

    /**
     * Cached hash; 0 means not computed yet, so an instance whose real hash is 0 recomputes it on
     * each call.
     */
    private int memoizedHashCode;

    private DayTime(DayOfWeek day, LocalTime time) {
        validateFields(day, time);
        this.day = day;
        this.time = time;
    }

    @JsonProperty("day")
    public DayOfWeek getDay() {
        return this.day;
    }

    @JsonProperty("time")
    public LocalTime getTime() {
        return this.time;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof DayTime && equalTo((DayTime) other));
    }

    private boolean equalTo(DayTime other) {
        // When both hashes are cached and differ, the objects cannot be equal, so the field
        // comparison is skipped.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return day.equals(other.day) && time.equals(other.time);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // The result is 961 + 31*day hash + time hash with int overflow wrapping. DayOfWeek is
            // an enum, so its hash is identity-based and can differ between JVM runs, and so can
            // this one.
            int hash = 1;
            hash *= 31;
            hash = hash + day.hashCode();
            hash *= 31;
            hash = hash + time.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "DayTime{" + "day: " + day + ", time: " + time + "}";
    }

    public static DayTime of(DayOfWeek day, LocalTime time) {
        // A null day or time fails in its setter, before build() is reached.
        return builder().day(day).time(time).build();
    }

    private static void validateFields(DayOfWeek day, LocalTime time) {
        // Stays null until a field is missing; a builder with only time set yields missingFields
        // [day].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, day, "day");
        missingFields = addFieldIfMissing(missingFields, time, "time");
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private DayOfWeek day;

        private LocalTime time;

        /**
         * Set by build(); afterward the setters, from, and build() all fail the state check.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Goes through the setters, so it carries their null and already-built checks.
         */
        public Builder from(DayTime other) {
            checkNotBuilt();
            day(other.getDay());
            time(other.getTime());
            return this;
        }

        @JsonSetter("day")
        public Builder day(@Nonnull DayOfWeek day) {
            checkNotBuilt();
            this.day = Preconditions.checkNotNull(day, "day cannot be null");
            return this;
        }

        @JsonSetter("time")
        public Builder time(@Nonnull LocalTime time) {
            checkNotBuilt();
            this.time = Preconditions.checkNotNull(time, "time cannot be null");
            return this;
        }

        @CheckReturnValue
        public DayTime build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new DayTime(day, time);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
