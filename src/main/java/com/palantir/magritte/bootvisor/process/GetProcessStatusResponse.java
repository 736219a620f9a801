package com.palantir.magritte.bootvisor.process;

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

import java.time.Instant;
import java.util.ArrayList;
import java.util.Optional;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Marked unsafe because the error text may hold data that must not go into logs unredacted;
 * toString carries it too.
 */
@Unsafe
@JsonDeserialize(builder = GetProcessStatusResponse.Builder.class)
public final class GetProcessStatusResponse {
    private final BootvisorProcessStatus status;
    /**
     * Optional fields are never null here; empty stands for absent, which validateFields relies
     * on.
     */
    private final Optional<Instant> time;
    private final Optional<String> error;

    private GetProcessStatusResponse(
            BootvisorProcessStatus status,
            Optional<Instant> time,
            Optional<String> error) {
        // Only status can really be missing: the builder defaults time and error to empty and
        // rejects null Optionals.
        validateFields(status, time, error);
        this.status = status;
        this.time = time;
        this.error = error;
    }

    @JsonProperty(value = "status")
    public BootvisorProcessStatus getStatus() {
        return status;
    }

    @JsonProperty(value = "time")
    public Optional<Instant> getTime() {
        return time;
    }

    @JsonProperty(value = "error")
    @Unsafe
    public Optional<String> getError() {
        return error;
    }

    /** This instance is equal to all instances of {@code GetProcessStatusResponse} that have equal attribute values. */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof GetProcessStatusResponse
                && equalTo((GetProcessStatusResponse) another);
    }

    private int memoizedHashCode;

    /**
     * Computes a hash code from attributes: {@code status}, {@code time}, {@code error}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = memoizedHashCode;
        if (h == 0) {
            // Start at 1 and multiply by 31 per field, so field order matters; changing it changes
            // every hash.
            h = 1;
            h = h * 31 + status.hashCode();
            h = h * 31 + time.hashCode();
            h = h * 31 + error.hashCode();
            // A combined hash of zero is not cached and is recomputed on each call; that is slower
            // but correct.
            memoizedHashCode = h;
        }
        return h;
    }

    /**
     * Prints the immutable value {@code GetProcessStatusResponse} with attribute values.
     * @return A string representation of the value
     */
    @Override
    @Unsafe
    public String toString() {
        // Includes the raw error text, hence the unsafe marker on this method.
        return "GetProcessStatusResponse{status: " + status + ", time: " + time + ", error: " + error + "}";
    }

    /**
     * Construct a new immutable {@code GetProcessStatusResponse} instance.
     *
     * @return An immutable GetProcessStatusResponse instance
     */
    public static GetProcessStatusResponse of(
            BootvisorProcessStatus status,
            Instant time,
            @Unsafe String error) {
        // Uses Optional.of, so null time or error throws here; use the builder to leave either
        // empty.
        return builder()
                .status(status)
                .time(Optional.of(time))
                .error(Optional.of(error))
                .build();
    }

    /**
     * Validates that all required fields are set.
     * @throws SafeIllegalArgumentException if some required attribute is missing
     */
    private static void validateFields(BootvisorProcessStatus status, Optional<Instant> time, Optional<String> error) {
        java.util.List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, status, "status");
        missingFields = addFieldIfMissing(missingFields, time, "time");
        missingFields = addFieldIfMissing(missingFields, error, "error");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static java.util.List<String> addFieldIfMissing(java.util.List<String> prev, Object fieldValue, String fieldName) {
        java.util.List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 3 fits the case where all three fields are missing, so the list never
                // grows.
                missingFields = new ArrayList<>(3);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /** This instance is equal to all instances of {@code GetProcessStatusResponse} that have equal attribute values. */
    private boolean equalTo(GetProcessStatusResponse another) {
        // Differing cached hash codes mean the values cannot be equal
        if (memoizedHashCode != 0 && another.memoizedHashCode != 0 && memoizedHashCode != another.memoizedHashCode) {
            // Exits early only when both hashes are cached and differ; otherwise all three fields
            // are compared.
            return false;
        }
        return status.equals(another.status)
                && time.equals(another.time)
                && error.equals(another.error);
    }

    /**
     * Creates a builder for {@link GetProcessStatusResponse GetProcessStatusResponse}.
     * @return A new GetProcessStatusResponse builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link GetProcessStatusResponse GetProcessStatusResponse}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * No default, so a JSON object lacking status fails in build with status listed as
         * missing.
         */
        private BootvisorProcessStatus status;
        private Optional<Instant> time = Optional.empty();
        private Optional<@Unsafe String> error = Optional.empty();

        boolean _buildInvoked;
        private Builder() {}

        public Builder from(GetProcessStatusResponse other) {
            checkNotBuilt();
            status(other.getStatus());
            time(other.getTime());
            error(other.getError());
            return this;
        }

        /**
         * No Nulls.SKIP here, so an explicit JSON null status reaches the null check and fails.
         */
        @JsonSetter(value = "status")
        public Builder status(@Nonnull BootvisorProcessStatus status) {
            checkNotBuilt();
            this.status = Preconditions.checkNotNull(status, "status cannot be null");
            return this;
        }

        @JsonSetter(value = "time", nulls = Nulls.SKIP)
        public Builder time(@Nonnull Optional<? extends Instant> time) {
            checkNotBuilt();
            // map(identity) widens Optional<? extends Instant> to Optional<Instant> without
            // copying the value.
            this.time = Preconditions.checkNotNull(time, "time cannot be null").map(Function.identity());
            return this;
        }

        public Builder time(@Nonnull Instant time) {
            checkNotBuilt();
            this.time = Optional.of(Preconditions.checkNotNull(time, "time cannot be null"));
            return this;
        }

        @JsonSetter(value = "error", nulls = Nulls.SKIP)
        public Builder error(@Nonnull Optional<@Unsafe String> error) {
            checkNotBuilt();
            this.error =
                (@Unsafe Optional<String>) Preconditions.checkNotNull(error, "error cannot be null");
            return this;
        }

        public Builder error(@Nonnull @Unsafe String error) {
            checkNotBuilt();
            this.error = Optional.of(
                (@Unsafe String) Preconditions.checkNotNull(error, "error cannot be null"));
            return this;
        }

        /**
         * Builds a new {@link GetProcessStatusResponse GetProcessStatusResponse}.
         * @return An immutable instance of GetProcessStatusResponse
         * @throws SafeIllegalArgumentException if some required attributes are not initialized
         */
        @CheckReturnValue
        public GetProcessStatusResponse build() {
            checkNotBuilt();
            // The flag is set first, so a build that fails because status is missing still leaves
            // this builder unusable.
            _buildInvoked = true;
            return new GetProcessStatusResponse(status, time, error);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
