/*
 * Pairs required restart metadata with an optional block of extra parameters, forming one
 * immutable event that Jackson deserializes through the nested Builder. The Builder collects the
 * two parts, and build() passes them to the private constructor, which throws with the list of
 * missing field names if the metadata is absent. Unlike the parameters, the metadata has no
 * default, so a Builder used without setting it, or JSON lacking it, fails at build time. Equality
 * and hashing cover both parts, with the hash cached after first use.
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

@JsonDeserialize(builder = AgentRestartRequestEvent.Builder.class)
@Safe
@SuppressWarnings({"unused", "Immutable"})
public final class AgentRestartRequestEvent {
    private final AgentRestartRequestSafeEventMetadata safeEventMetadata;

    private final Optional<AgentRestartRequestEventUnsafeParams> unsafeParams;

    // Lazily cached hash; 0 marks it as not yet computed, so a real hash of 0 is recomputed on
    // each call.
    private int memoizedHashCode;

    private AgentRestartRequestEvent(
            AgentRestartRequestSafeEventMetadata safeEventMetadata,
            Optional<AgentRestartRequestEventUnsafeParams> unsafeParams) {
        // Example: a Builder given only parameters reaches here with null metadata and throws
        // SafeIllegalArgumentException with missingFields = [safeEventMetadata].
        validateFields(safeEventMetadata, unsafeParams);
        this.safeEventMetadata = safeEventMetadata;
        this.unsafeParams = unsafeParams;
    }

    @JsonProperty("safeEventMetadata")
    public AgentRestartRequestSafeEventMetadata getSafeEventMetadata() {
        return safeEventMetadata;
    }

    @JsonProperty("unsafeParams")
    public Optional<AgentRestartRequestEventUnsafeParams> getUnsafeParams() {
        return unsafeParams;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof AgentRestartRequestEvent && equalTo((AgentRestartRequestEvent) other));
    }

    private boolean equalTo(AgentRestartRequestEvent other) {
        // Differing cached hashes prove inequality without comparing fields; a 0 on either side
        // means unknown, so the check falls through.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return safeEventMetadata.equals(other.safeEventMetadata) && unsafeParams.equals(other.unsafeParams);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Example: with a metadata hash of 4 and empty parameters, whose Optional hashes to 0,
            // hash = 31 * (31 + 4) + 0 = 1085.
            hash = 31 * hash + safeEventMetadata.hashCode();
            hash = 31 * hash + unsafeParams.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "AgentRestartRequestEvent{safeEventMetadata: " + safeEventMetadata + ", unsafeParams: " + unsafeParams
                + "}";
    }

    // Always sets the parameters as present; Optional.of throws on null, so an event without
    // parameters has to be built via builder().
    public static AgentRestartRequestEvent of(
            AgentRestartRequestSafeEventMetadata safeEventMetadata,
            AgentRestartRequestEventUnsafeParams unsafeParams) {
        return builder()
                .safeEventMetadata(safeEventMetadata)
                .unsafeParams(Optional.of(unsafeParams))
                .build();
    }

    private static void validateFields(
            AgentRestartRequestSafeEventMetadata safeEventMetadata,
            Optional<AgentRestartRequestEventUnsafeParams> unsafeParams) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, safeEventMetadata, "safeEventMetadata");
        missingFields = addFieldIfMissing(missingFields, unsafeParams, "unsafeParams");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    // Creates the result list only when a field is missing, sized for the two fields checked.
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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * No default, unlike unsafeParams: it stays null until a setter runs, and build() then
         * fails validation.
         */
        private AgentRestartRequestSafeEventMetadata safeEventMetadata;

        private Optional<AgentRestartRequestEventUnsafeParams> unsafeParams = Optional.empty();

        /**
         * Set by build(); every mutator checks it first.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies both parts from an existing event; later setter calls can override either part
         * before build().
         */
        public Builder from(AgentRestartRequestEvent other) {
            checkNotBuilt();
            safeEventMetadata(other.getSafeEventMetadata());
            unsafeParams(other.getUnsafeParams());
            return this;
        }

        /**
         * Without Nulls.SKIP, a JSON null here reaches the null check and fails immediately rather
         * than at build().
         */
        @JsonSetter("safeEventMetadata")
        public Builder safeEventMetadata(@Nonnull AgentRestartRequestSafeEventMetadata safeEventMetadata) {
            checkNotBuilt();
            this.safeEventMetadata =
                    Preconditions.checkNotNull(safeEventMetadata, "safeEventMetadata cannot be null");
            return this;
        }

        /**
         * A JSON null is skipped, leaving the parameters at their current value, empty by default.
         */
        @JsonSetter(value = "unsafeParams", nulls = Nulls.SKIP)
        public Builder unsafeParams(@Nonnull Optional<AgentRestartRequestEventUnsafeParams> unsafeParams) {
            checkNotBuilt();
            this.unsafeParams = Preconditions.checkNotNull(unsafeParams, "unsafeParams cannot be null");
            return this;
        }

        public Builder unsafeParams(@Nonnull AgentRestartRequestEventUnsafeParams unsafeParams) {
            checkNotBuilt();
            this.unsafeParams =
                    Optional.of(Preconditions.checkNotNull(unsafeParams, "unsafeParams cannot be null"));
            return this;
        }

        @CheckReturnValue
        public AgentRestartRequestEvent build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new AgentRestartRequestEvent(safeEventMetadata, unsafeParams);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
