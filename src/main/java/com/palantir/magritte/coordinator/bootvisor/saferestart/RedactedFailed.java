/*
 * Holds an immutable failure record that carries only an optional timestamp and no message, with
 * the class marked @Safe. It is created only through a nested one-shot builder, which JSON
 * deserialization also uses; setters reject null and build() marks the builder spent before
 * calling the private constructor. The constructor's validateFields throws a
 * SafeIllegalArgumentException if the timestamp is null. The hash code is cached after first
 * computation, and equals uses the cache to reject unequal pairs early.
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
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = RedactedFailed.Builder.class)
public final class RedactedFailed {
    /**
     * Never null after construction; an empty Optional means the time is unknown.
     */
    private final Optional<OffsetDateTime> timestamp;
    /**
     * Zero means not yet computed; hashCode stores its result here on first call.
     */
    private int memoizedHashCode;

    private RedactedFailed(Optional<OffsetDateTime> timestamp) {
        validateFields(timestamp);
        this.timestamp = timestamp;
    }

    @JsonProperty("timestamp")
    @Safe
    public Optional<OffsetDateTime> getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof RedactedFailed && equalTo((RedactedFailed) other);
    }

    private boolean equalTo(RedactedFailed other) {
        // Differing cached hash codes mean the values cannot be equal
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Offset-sensitive comparison through OffsetDateTime.equals: the same instant at different
        // offsets is unequal.
        return timestamp.equals(other.timestamp);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // One field, so the Optional's hash is used directly with no 31-multiplier step. An
            // empty timestamp hashes to 0, so its cache stays 0 and the hash is recomputed on
            // every call.
            result = timestamp.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "RedactedFailed{timestamp: " + timestamp + "}";
    }

    /**
     * Optional.of throws NullPointerException for a null timestamp before the builder runs.
     */
    public static RedactedFailed of(@Safe OffsetDateTime timestamp) {
        return builder().timestamp(Optional.of(timestamp)).build();
    }

    private static void validateFields(Optional<OffsetDateTime> timestamp) {
        // Stays null unless the timestamp is null, which the builder's default and checks never
        // allow.
        List<String> missingFields = null;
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
                missingFields = new ArrayList<>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties, such as a message field, are ignored rather than failing
     * deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Set by build(); all later setter or build calls fail the state check.
         */
        boolean _buildInvoked;
        private Optional<@Safe OffsetDateTime> timestamp = Optional.empty();

        private Builder() {}

        public Builder from(RedactedFailed other) {
            checkNotBuilt();
            timestamp(other.getTimestamp());
            return this;
        }

        /**
         * Nulls.SKIP makes a JSON null leave the empty default, so the record still builds with no
         * time.
         */
        @JsonSetter(value = "timestamp", nulls = Nulls.SKIP)
        public Builder timestamp(@Nonnull Optional<@Safe OffsetDateTime> timestamp) {
            checkNotBuilt();
            this.timestamp = Preconditions.checkNotNull(timestamp, "timestamp cannot be null");
            return this;
        }

        /**
         * Wraps a non-null time; the null check runs first, so null fails with this message.
         */
        public Builder timestamp(@Nonnull @Safe OffsetDateTime timestamp) {
            checkNotBuilt();
            this.timestamp = Optional.of(Preconditions.checkNotNull(timestamp, "timestamp cannot be null"));
            return this;
        }

        @CheckReturnValue
        public RedactedFailed build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new RedactedFailed(timestamp);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
