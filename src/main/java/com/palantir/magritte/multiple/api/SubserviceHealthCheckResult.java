/*
 * Holds one health check outcome: a type, a state and an optional message, which cannot be changed
 * once built and are read back through getters that also name the JSON properties. Instances come
 * only from the nested Builder, whether used directly, through of, or by Jackson, which the class
 * annotation points at the builder. build hands the collected fields to the private constructor,
 * whose validateFields call rejects a null type or state. Equality compares all three fields, but
 * first uses the cached hashes as a quick mismatch test.
 */
package com.palantir.magritte.multiple.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = SubserviceHealthCheckResult.Builder.class)
@SuppressWarnings("checkstyle:all")
public final class SubserviceHealthCheckResult {
    private final SubserviceHealthCheckType type;

    private final SubserviceHealthState state;

    private final Optional<String> message;

    /**
     * Filled lazily by hashCode, and zero means not yet computed, so a hash that really is zero is
     * recomputed on every call.
     */
    private int memoizedHashCode;

    private SubserviceHealthCheckResult(
            SubserviceHealthCheckType type,
            SubserviceHealthState state,
            Optional<String> message) {
        validateFields(type, state, message);
        this.type = type;
        this.state = state;
        this.message = message;
    }

    @JsonProperty("type")
    public SubserviceHealthCheckType getType() {
        return type;
    }

    @JsonProperty("state")
    public SubserviceHealthState getState() {
        return state;
    }

    @JsonProperty("message")
    @Unsafe
    public Optional<String> getMessage() {
        return message;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other)
                || (other instanceof SubserviceHealthCheckResult && equalTo((SubserviceHealthCheckResult) other));
    }

    private boolean equalTo(SubserviceHealthCheckResult other) {
        // If both hashes are cached and they differ, the fields must differ, so the field
        // comparison is skipped; if either is still zero, the full check runs.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return type.equals(other.type)
                && state.equals(other.state)
                && message.equals(other.message);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Combines the fields with a multiplier of 31: for field hashes a, b and c the result
            // is 29791 + 961a + 31b + c, wrapping on int overflow.
            hash = 31 * hash + type.hashCode();
            hash = 31 * hash + state.hashCode();
            hash = 31 * hash + message.hashCode();
            result = hash;
            // Stored without synchronization, so concurrent callers may each compute it, but the
            // fields are final and they all store the same value.
            memoizedHashCode = result;
        }
        return result;
    }

    @Unsafe
    @Override
    public String toString() {
        return "SubserviceHealthCheckResult{"
                + "type: " + type
                + ", state: " + state
                + ", message: " + message
                + "}";
    }

    public static SubserviceHealthCheckResult of(
            SubserviceHealthCheckType type,
            SubserviceHealthState state,
            @Unsafe String message) {
        return builder()
                .type(type)
                .state(state)
                .message(Optional.of(message))
                .build();
    }

    /**
     * Validates that all required fields are present.
     */
    private static void validateFields(
            SubserviceHealthCheckType type,
            SubserviceHealthState state,
            Optional<String> message) {
        // Stays null until some field is found missing, so the all-present case allocates nothing;
        // with type and state both null, the exception lists [type, state].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, type, "type");
        missingFields = addFieldIfMissing(missingFields, state, "state");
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
                // Sized for the three fields this class checks.
                missingFields = new ArrayList<>(3);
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
         * A builder will transition to a built state when `build` is called.
         * This protects against accidental duplicate calls to `build`.
         */
        boolean _buildInvoked;

        private SubserviceHealthCheckType type;

        private SubserviceHealthState state;

        /**
         * Defaults to empty, so a builder that never sets a message still passes validation; only
         * type and state have to be supplied.
         */
        private Optional<@Unsafe String> message = Optional.empty();

        private Builder() {}

        /**
         * Copies all three fields from an existing result, so a caller can change one and build a
         * new instance; fails if this builder has already been built.
         */
        public Builder from(SubserviceHealthCheckResult other) {
            checkNotBuilt();
            type(other.getType());
            state(other.getState());
            message(other.getMessage());
            return this;
        }

        @JsonSetter("type")
        public Builder type(@Nonnull SubserviceHealthCheckType type) {
            checkNotBuilt();
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
            return this;
        }

        @JsonSetter("state")
        public Builder state(@Nonnull SubserviceHealthState state) {
            checkNotBuilt();
            this.state = Preconditions.checkNotNull(state, "state cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP makes Jackson skip this setter on a JSON null, which leaves the empty default
         * in place instead of tripping the null check.
         */
        @JsonSetter(value = "message", nulls = Nulls.SKIP)
        public Builder message(@Nonnull Optional<@Unsafe String> message) {
            checkNotBuilt();
            this.message = Preconditions.checkNotNull(message, "message cannot be null");
            return this;
        }

        public Builder message(@Nonnull @Unsafe String message) {
            checkNotBuilt();
            this.message = Optional.of(Preconditions.checkNotNull(message, "message cannot be null"));
            return this;
        }

        @CheckReturnValue
        public SubserviceHealthCheckResult build() {
            checkNotBuilt();
            // The flag is set before construction, so even if validation throws, this builder
            // cannot be reused: any later setter or build call fails checkNotBuilt.
            _buildInvoked = true;
            return new SubserviceHealthCheckResult(type, state, message);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
