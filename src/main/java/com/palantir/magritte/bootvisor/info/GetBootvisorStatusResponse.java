/*
 * Holds a status reading with an optional last check-in time, built through a single-use builder
 * that Jackson also drives when reading JSON. Setters reject null, build hands the collected
 * values to the private constructor, and the constructor checks that no required field is null.
 * Equality and hashing use both fields, and the hash is computed lazily and cached on the
 * instance.
 */
package com.palantir.magritte.bootvisor.info;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = GetBootvisorStatusResponse.Builder.class)
public final class GetBootvisorStatusResponse {

    private final BootvisorStatus status;

    private final Optional<Instant> lastCheckin;

    private GetBootvisorStatusResponse(BootvisorStatus status, Optional<Instant> lastCheckin) {
        // Throws SafeIllegalArgumentException naming every null field, so a builder that never set
        // status fails here.
        validateFields(status, lastCheckin);

        this.status = status;
        this.lastCheckin = lastCheckin;
    }

    @JsonProperty("status")
    public BootvisorStatus getStatus() {
        return status;
    }

    @JsonProperty("lastCheckin")
    public Optional<Instant> getLastCheckin() {
        return lastCheckin;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof GetBootvisorStatusResponse && equalTo((GetBootvisorStatusResponse) other));
    }

    /**
     * Zero means not yet computed, so a hash that really comes out as 0 is recomputed on every
     * call.
     */
    private int memoizedHashCode;

    private boolean equalTo(GetBootvisorStatusResponse other) {
        // Only when both hashes are already cached and differ does this skip the field comparison;
        // otherwise it falls through to the full check.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return status.equals(other.status) && lastCheckin.equals(other.lastCheckin);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Standard 31-multiplier fold: with status hash s and lastCheckin hash c the result is
            // 31 * (31 + s) + c.
            hash = 31 * hash + status.hashCode();
            hash = 31 * hash + lastCheckin.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "GetBootvisorStatusResponse{" + "status: " + status + ", lastCheckin: " + lastCheckin + "}";
    }

    public static GetBootvisorStatusResponse of(BootvisorStatus status, Instant lastCheckin) {
        // Optional.of throws on a null Instant; use the builder to leave lastCheckin empty.
        return builder().status(status).lastCheckin(Optional.of(lastCheckin)).build();
    }

    private static void validateFields(BootvisorStatus status, Optional<Instant> lastCheckin) {
        // The list is created only when a field is missing, so the usual all-present case
        // allocates nothing.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, status, "status");
        missingFields = addFieldIfMissing(missingFields, lastCheckin, "lastCheckin");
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
        private BootvisorStatus status;

        /**
         * Defaults to empty, so lastCheckin can be omitted from the builder or from JSON without
         * failing validation.
         */
        private Optional<Instant> lastCheckin = Optional.empty();

        private Builder() {}

        public Builder from(GetBootvisorStatusResponse other) {
            checkNotBuilt();
            status(other.getStatus());
            lastCheckin(other.getLastCheckin());
            return this;
        }

        @JsonSetter("status")
        public Builder status(@Nonnull BootvisorStatus status) {
            checkNotBuilt();
            this.status = Preconditions.checkNotNull(status, "status cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP makes a JSON null leave the empty default in place instead of reaching the
         * null check.
         */
        @JsonSetter(value = "lastCheckin", nulls = Nulls.SKIP)
        public Builder lastCheckin(@Nonnull Optional<? extends Instant> lastCheckin) {
            checkNotBuilt();
            // map(Function.identity()) widens Optional<? extends Instant> to Optional<Instant>
            // without changing its content.
            this.lastCheckin = Preconditions.checkNotNull(lastCheckin, "lastCheckin cannot be null")
                    .map(Function.identity());
            return this;
        }

        public Builder lastCheckin(@Nonnull Instant lastCheckin) {
            checkNotBuilt();
            this.lastCheckin = Optional.of(Preconditions.checkNotNull(lastCheckin, "lastCheckin cannot be null"));
            return this;
        }

        @CheckReturnValue
        public GetBootvisorStatusResponse build() {
            checkNotBuilt();
            // The flag is set before the constructor runs, so a build that fails validation still
            // leaves this builder unusable.
            _buildInvoked = true;
            return new GetBootvisorStatusResponse(status, lastCheckin);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
