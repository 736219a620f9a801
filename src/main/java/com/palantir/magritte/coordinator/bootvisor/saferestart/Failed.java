/*
 * Holds an immutable failure record with an optional timestamp and a required message, created
 * only through a nested one-shot builder used by callers and by JSON deserialization. The class,
 * the message getter and toString are annotated @Unsafe while the timestamp getter is @Safe,
 * marking the message as the sensitive part for logging. Builder setters reject null; build()
 * marks the builder spent and passes its fields to the private constructor, whose validateFields
 * throws a SafeIllegalArgumentException naming each required field still null. The hash code is
 * cached after first use, and equals uses it to rule out unequal pairs early.
 */
package com.palantir.magritte.coordinator.bootvisor.saferestart;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = Failed.Builder.class)
public final class Failed {
    /**
     * An empty Optional stands for an unknown time; it is never null because the builder defaults
     * it to empty and rejects null.
     */
    private final Optional<OffsetDateTime> timestamp;
    private final String message;
    /**
     * Zero means not yet computed; a value whose hash really is 0 is recomputed on each call.
     */
    private int memoizedHashCode;

    private Failed(Optional<OffsetDateTime> timestamp, String message) {
        validateFields(timestamp, message);
        this.timestamp = timestamp;
        this.message = message;
    }

    @JsonProperty("timestamp")
    @Safe
    public Optional<OffsetDateTime> getTimestamp() {
        return timestamp;
    }

    @JsonProperty("message")
    @Unsafe
    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof Failed && equalTo((Failed) other);
    }

    private boolean equalTo(Failed other) {
        // Differing cached hash codes mean the values cannot be equal
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // OffsetDateTime equality inside the Optional is offset-sensitive, so one moment recorded
        // at +00:00 and at +01:00 gives unequal values.
        return timestamp.equals(other.timestamp) && message.equals(other.message);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // With timestamp empty its hash is 0, so the result is 31 * (31 * 1 + 0) +
            // message.hashCode() = 961 + message.hashCode().
            int hash = 1;
            hash = 31 * hash + timestamp.hashCode();
            hash = 31 * hash + message.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        // Includes the raw message text, matching the @Unsafe annotation on this method.
        return "Failed{timestamp: " + timestamp + ", message: " + message + "}";
    }

    /**
     * Optional.of throws NullPointerException on a null timestamp; a null message is rejected by
     * the builder setter.
     */
    public static Failed of(@Safe OffsetDateTime timestamp, @Unsafe String message) {
        return builder().timestamp(Optional.of(timestamp)).message(message).build();
    }

    private static void validateFields(Optional<OffsetDateTime> timestamp, String message) {
        // Allocated only when a field is missing; a builder never given a message produces
        // missingFields = [message] and the exception.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, timestamp, "timestamp");
        missingFields = addFieldIfMissing(missingFields, message, "message");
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
        /**
         * Set by build(); every setter and build check it, so one builder produces at most one
         * instance.
         */
        boolean _buildInvoked;
        /**
         * Empty by default, so omitting the timestamp in code or JSON still builds; message has no
         * default and is required.
         */
        private Optional<@Safe OffsetDateTime> timestamp = Optional.empty();
        @Unsafe
        private String message;

        private Builder() {}

        public Builder from(Failed other) {
            checkNotBuilt();
            timestamp(other.getTimestamp());
            message(other.getMessage());
            return this;
        }

        /**
         * Nulls.SKIP keeps the empty default when JSON carries "timestamp": null, instead of
         * passing null into the failing check.
         */
        @JsonSetter(value = "timestamp", nulls = Nulls.SKIP)
        public Builder timestamp(@Nonnull Optional<@Safe OffsetDateTime> timestamp) {
            checkNotBuilt();
            this.timestamp = Preconditions.checkNotNull(timestamp, "timestamp cannot be null");
            return this;
        }

        /**
         * The null check runs before Optional.of, so a null argument fails with the message shown
         * here rather than a bare NullPointerException.
         */
        public Builder timestamp(@Nonnull @Safe OffsetDateTime timestamp) {
            checkNotBuilt();
            this.timestamp = Optional.of(Preconditions.checkNotNull(timestamp, "timestamp cannot be null"));
            return this;
        }

        @JsonSetter("message")
        public Builder message(@Nonnull @Unsafe String message) {
            checkNotBuilt();
            this.message = Preconditions.checkNotNull(message, "message cannot be null");
            return this;
        }

        @CheckReturnValue
        public Failed build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new Failed(timestamp, message);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
