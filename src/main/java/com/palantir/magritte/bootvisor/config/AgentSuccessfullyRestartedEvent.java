/*
 * Holds a restart-succeeded event as an immutable pair: required metadata and optional params. An
 * event is built either through the one-shot Builder, which Jackson also uses for deserialization,
 * or through the of shortcut. The constructor checks that neither field is null and reports every
 * missing name in one exception. hashCode is computed lazily and cached in memoizedHashCode, which
 * equalTo also reads to reject mismatches quickly.
 */
package com.palantir.magritte.bootvisor.config;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = AgentSuccessfullyRestartedEvent.Builder.class)
public final class AgentSuccessfullyRestartedEvent {
    private final AgentSuccessfullyRestartedSafeEventMetadata safeEventMetadata;

    private final Optional<AgentSuccessfullyRestartedUnsafeParams> unsafeParams;

    /**
     * Zero means the hash has not been computed yet; a hash that really equals zero is simply
     * recomputed on each call.
     */
    private int memoizedHashCode;

    private AgentSuccessfullyRestartedEvent(
            AgentSuccessfullyRestartedSafeEventMetadata safeEventMetadata,
            Optional<AgentSuccessfullyRestartedUnsafeParams> unsafeParams) {
        // Runs before assignment, so a half-set instance is never created. Through the Builder
        // only safeEventMetadata can be missing, since unsafeParams defaults to Optional.empty().
        validateFields(
                safeEventMetadata,
                unsafeParams);
        this.safeEventMetadata = safeEventMetadata;
        this.unsafeParams = unsafeParams;
    }

    @JsonProperty("safeEventMetadata")
    public AgentSuccessfullyRestartedSafeEventMetadata getSafeEventMetadata() {
        return safeEventMetadata;
    }

    @JsonProperty("unsafeParams")
    public Optional<AgentSuccessfullyRestartedUnsafeParams> getUnsafeParams() {
        return unsafeParams;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof AgentSuccessfullyRestartedEvent && equalTo((AgentSuccessfullyRestartedEvent) other));
    }

    private boolean equalTo(AgentSuccessfullyRestartedEvent other) {
        // This shortcut applies only when both hashes are already cached: differing cached hashes
        // prove inequality without comparing fields. Otherwise the full comparison below runs.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return safeEventMetadata.equals(other.safeEventMetadata) && unsafeParams.equals(other.unsafeParams);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // For a metadata hash m and a params hash p the result is 31 * (31 * 1 + m) + p, that
            // is 961 + 31m + p, with int overflow wrapping.
            int h = 1;
            h = 31 * h + safeEventMetadata.hashCode();
            h = 31 * h + unsafeParams.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "AgentSuccessfullyRestartedEvent{"
                + "safeEventMetadata: " + safeEventMetadata
                + ", unsafeParams: " + unsafeParams
                + "}";
    }

    /**
     * Optional.of rejects null, so this shortcut always yields an event with params present.
     */
    public static AgentSuccessfullyRestartedEvent of(AgentSuccessfullyRestartedSafeEventMetadata safeEventMetadata, AgentSuccessfullyRestartedUnsafeParams unsafeParams) {
        return builder()
                .safeEventMetadata(safeEventMetadata)
                .unsafeParams(Optional.of(unsafeParams))
                .build();
    }

    private static void validateFields(
            AgentSuccessfullyRestartedSafeEventMetadata safeEventMetadata,
            Optional<AgentSuccessfullyRestartedUnsafeParams> unsafeParams) {
        // Stays null until a field is missing, so the common valid case allocates nothing. With
        // both fields null, the exception lists safeEventMetadata and then unsafeParams.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, safeEventMetadata, "safeEventMetadata");
        missingFields = addFieldIfMissing(missingFields, unsafeParams, "unsafeParams");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 2 matches the number of checked fields.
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
     * Unknown JSON properties are ignored during deserialization instead of failing it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private AgentSuccessfullyRestartedSafeEventMetadata safeEventMetadata;

        /**
         * Defaults to empty, so an absent JSON property or an unset builder field yields no params
         * rather than a validation failure.
         */
        private Optional<AgentSuccessfullyRestartedUnsafeParams> unsafeParams = Optional.empty();

        /**
         * Set by build; after that, every setter and any second build fail in checkNotBuilt, so
         * one builder produces at most one event.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Overwrites both fields with the other event's values; later setter calls can still
         * change them before build.
         */
        public Builder from(AgentSuccessfullyRestartedEvent other) {
            checkNotBuilt();
            safeEventMetadata(other.getSafeEventMetadata());
            unsafeParams(other.getUnsafeParams());
            return this;
        }

        @JsonSetter("safeEventMetadata")
        public Builder safeEventMetadata(@Nonnull AgentSuccessfullyRestartedSafeEventMetadata safeEventMetadata) {
            checkNotBuilt();
            this.safeEventMetadata = Preconditions.checkNotNull(safeEventMetadata, "safeEventMetadata cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP makes a JSON null leave the empty default in place instead of reaching the
         * null check below.
         */
        @JsonSetter(value = "unsafeParams", nulls = Nulls.SKIP)
        public Builder unsafeParams(@Nonnull Optional<AgentSuccessfullyRestartedUnsafeParams> unsafeParams) {
            checkNotBuilt();
            this.unsafeParams = Preconditions.checkNotNull(unsafeParams, "unsafeParams cannot be null");
            return this;
        }

        /**
         * Convenience overload that wraps a non-null value in Optional.of.
         */
        public Builder unsafeParams(@Nonnull AgentSuccessfullyRestartedUnsafeParams unsafeParams) {
            checkNotBuilt();
            this.unsafeParams = Optional.of(Preconditions.checkNotNull(unsafeParams, "unsafeParams cannot be null"));
            return this;
        }

        @CheckReturnValue
        public AgentSuccessfullyRestartedEvent build() {
            checkNotBuilt();
            // The flag is set before construction, so this builder cannot be reused even if
            // validation throws.
            _buildInvoked = true;
            return new AgentSuccessfullyRestartedEvent(
                    safeEventMetadata,
                    unsafeParams);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked,  "Build has already been called");
        }
    }
}
