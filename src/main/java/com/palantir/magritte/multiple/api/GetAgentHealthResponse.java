/*
 * Immutable JSON value holding an agent health status, an optional message and optional subservice
 * health. It is built only through the nested Builder, which Jackson also uses for
 * deserialization. Setters fill the builder, build() hands the values to the private constructor,
 * and validateFields there rejects null fields with one exception naming all of them. A builder
 * builds once, and later calls fail. Equality and hashing cover all three fields, and the hash is
 * computed lazily and cached.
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
@JsonDeserialize(builder = GetAgentHealthResponse.Builder.class)
public final class GetAgentHealthResponse {
    /**
     * Required, and the only field that can still be null when build() runs, since the two
     * Optionals start empty and their setters reject null.
     */
    private final AgentHealthStatus status;

    private final Optional<String> message;

    private final Optional<SubservicesHealth> subservices;

    private GetAgentHealthResponse(
            AgentHealthStatus status, Optional<String> message, Optional<SubservicesHealth> subservices) {
        // Validation runs before assignment, so no instance with a null field is ever created;
        // e.g. a builder given only a message fails here with missingFields ["status"].
        validateFields(status, message, subservices);
        this.status = status;
        this.message = message;
        this.subservices = subservices;
    }

    @JsonProperty("status")
    public AgentHealthStatus getStatus() {
        return status;
    }

    @JsonProperty("message")
    @Unsafe
    public Optional<String> getMessage() {
        return message;
    }

    @JsonProperty("subservices")
    public Optional<SubservicesHealth> getSubservices() {
        return subservices;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof GetAgentHealthResponse && equalTo((GetAgentHealthResponse) other));
    }

    private boolean equalTo(GetAgentHealthResponse other) {
        // Equal objects have equal hashes, so two cached hashes that differ prove inequality
        // without comparing fields; a 0 on either side means not yet computed and falls through to
        // the full comparison.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return status.equals(other.status) && message.equals(other.message) && subservices.equals(other.subservices);
    }

    /**
     * Lazily filled hash cache where 0 means not computed, so a hash that itself works out to 0 is
     * recomputed on each call.
     */
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Seed 1 with multiplier 31, the same combination Objects.hash would give for (status,
            // message, subservices).
            int hash = 1;
            hash = 31 * hash + status.hashCode();
            hash = 31 * hash + message.hashCode();
            hash = 31 * hash + subservices.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        // Empty Optionals print as Optional.empty and present ones as Optional[value], so the
        // message text appears here, hence the @Unsafe marker.
        return "GetAgentHealthResponse{"
                + "status: " + status + ", "
                + "message: " + message + ", "
                + "subservices: " + subservices + "}";
    }

    /**
     * Only for the fully populated case: Optional.of throws on a null message or subservices
     * before the builder's checks run, so callers omitting either must use builder().
     */
    public static GetAgentHealthResponse of(
            AgentHealthStatus status, @Unsafe String message, SubservicesHealth subservices) {
        return builder()
                .status(status)
                .message(Optional.of(message))
                .subservices(Optional.of(subservices))
                .build();
    }

    private static void validateFields(
            AgentHealthStatus status, Optional<String> message, Optional<SubservicesHealth> subservices) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, status, "status");
        missingFields = addFieldIfMissing(missingFields, message, "message");
        missingFields = addFieldIfMissing(missingFields, subservices, "subservices");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Allocates the list only on the first missing field and threads it through each call, so the
     * all-present path allocates nothing; capacity 3 fits every field here.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(3);
            }

            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        private AgentHealthStatus status;

        /**
         * Starts empty so an unset builder field or absent JSON property yields Optional.empty,
         * which validateFields does not report as missing.
         */
        private Optional<@Unsafe String> message = Optional.empty();

        private Optional<SubservicesHealth> subservices = Optional.empty();

        /**
         * Set by build(); afterwards every setter, from() and a second build() fail in
         * checkNotBuilt.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Overwrites all three fields from the source, leaving them free to adjust before build().
         */
        public Builder from(GetAgentHealthResponse other) {
            this.checkNotBuilt();
            this.status(other.getStatus());
            this.message(other.getMessage());
            this.subservices(other.getSubservices());
            return this;
        }

        @JsonSetter("status")
        public Builder status(@Nonnull AgentHealthStatus status) {
            this.checkNotBuilt();
            this.status = Preconditions.checkNotNull(status, "status cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP makes Jackson ignore an explicit JSON null here, so the field keeps its empty
         * default instead of hitting the null check.
         */
        @JsonSetter(
                value = "message",
                nulls = Nulls.SKIP
        )
        public Builder message(@Nonnull Optional<@Unsafe String> message) {
            this.checkNotBuilt();
            this.message = Preconditions.checkNotNull(message, "message cannot be null");
            return this;
        }

        public Builder message(@Nonnull @Unsafe String message) {
            this.checkNotBuilt();
            this.message = Optional.of(Preconditions.checkNotNull(message, "message cannot be null"));
            return this;
        }

        @JsonSetter(
                value = "subservices",
                nulls = Nulls.SKIP
        )
        public Builder subservices(@Nonnull Optional<SubservicesHealth> subservices) {
            this.checkNotBuilt();
            this.subservices = Preconditions.checkNotNull(subservices, "subservices cannot be null");
            return this;
        }

        public Builder subservices(@Nonnull SubservicesHealth subservices) {
            this.checkNotBuilt();
            this.subservices = Optional.of(Preconditions.checkNotNull(subservices, "subservices cannot be null"));
            return this;
        }

        @CheckReturnValue
        public GetAgentHealthResponse build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new GetAgentHealthResponse(status, message, subservices);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
