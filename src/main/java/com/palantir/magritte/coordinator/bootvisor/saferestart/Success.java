/*
 * Immutable JSON value holding one optional timestamp, built only through its nested single-use
 * builder, which Jackson also uses when deserializing. The builder's setters refuse null and store
 * an Optional. build() hands that Optional to the private constructor, which checks that the
 * Optional object itself is present before storing it. The instance caches its hash code lazily
 * and uses that cache to short-circuit equality.
 */
package com.palantir.magritte.coordinator.bootvisor.saferestart;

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

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = Success.Builder.class)
public final class Success {
    /**
     * Never null once constructed: the builder starts it as Optional.empty() and its setters
     * reject null.
     */
    private final Optional<OffsetDateTime> timestamp;
    /**
     * Zero means not yet computed; an empty timestamp hashes to 0 because
     * Optional.empty().hashCode() is 0, so such instances recompute on every call.
     */
    private int memoizedHashCode;

    private Success(Optional<OffsetDateTime> timestamp) {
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
        return this == other || other instanceof Success && equalTo((Success) other);
    }

    /**
     * Falls through to Optional equality, which compares the wrapped OffsetDateTime with equals,
     * so the same instant at different offsets (10:00Z versus 11:00+01:00) counts as unequal here.
     */
    private boolean equalTo(Success other) {
        // Differing cached hash codes mean the values cannot be equal
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return timestamp.equals(other.timestamp);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = timestamp.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        // Prints the Optional as-is, e.g. Success{timestamp: Optional.empty} when no timestamp is
        // set.
        return "Success{timestamp: " + timestamp + "}";
    }

    /**
     * Wraps the argument with Optional.of, so a null timestamp throws NullPointerException; use
     * the builder to get an empty timestamp.
     */
    public static Success of(@Safe OffsetDateTime timestamp) {
        return builder().timestamp(Optional.of(timestamp)).build();
    }

    /**
     * Collects the names of every null field and throws one exception naming all of them, rather
     * than failing on the first.
     */
    private static void validateFields(Optional<OffsetDateTime> timestamp) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, timestamp, "timestamp");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    new Arg[]{SafeArg.of("missingFields", missingFields)});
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
     * Setters throw once build() has run, so each builder yields one instance; unknown JSON
     * properties are ignored.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;
        private Optional<@Safe OffsetDateTime> timestamp = Optional.empty();

        private Builder() {}

        public Builder from(Success other) {
            checkNotBuilt();
            timestamp(other.getTimestamp());
            return this;
        }

        /**
         * JSON entry point for the field; with Nulls.SKIP an explicit JSON null leaves the default
         * empty Optional instead of reaching the null check.
         */
        @JsonSetter(value = "timestamp", nulls = Nulls.SKIP)
        public Builder timestamp(@Nonnull Optional<@Safe OffsetDateTime> timestamp) {
            checkNotBuilt();
            this.timestamp = Preconditions.checkNotNull(timestamp, "timestamp cannot be null");
            return this;
        }

        public Builder timestamp(@Nonnull @Safe OffsetDateTime timestamp) {
            checkNotBuilt();
            this.timestamp = Optional.of(Preconditions.checkNotNull(timestamp, "timestamp cannot be null"));
            return this;
        }

        @CheckReturnValue
        public Success build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new Success(timestamp);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
