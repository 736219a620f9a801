/*
 * Records when an agent was disabled, the id of the user who disabled it and an optional
 * explanation, as an immutable value. Instances come from a single-use builder, which Jackson also
 * uses for JSON. The timestamp and user id are required: the setters reject null, and the private
 * constructor, reached only from build(), reports every field still unset. The explanation starts
 * as Optional.empty() and the builder cannot make it null, so leaving it out or sending a JSON
 * null both give an empty value. Equality treats timestamps as equal when they denote the same
 * instant, and the hash code is cached after first use.
 */
package com.palantir.magritte.multiple.api;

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
@JsonDeserialize(builder = AgentDisabledInfo.Builder.class)
public final class AgentDisabledInfo {
    private final OffsetDateTime disabledAt;

    private final String disabledByUserId;

    private final Optional<String> explanation;

    private int memoizedHashCode;

    private AgentDisabledInfo(OffsetDateTime disabledAt, String disabledByUserId, Optional<String> explanation) {
        validateFields(disabledAt, disabledByUserId, explanation);
        this.disabledAt = disabledAt;
        this.disabledByUserId = disabledByUserId;
        this.explanation = explanation;
    }

    @JsonProperty("disabledAt")
    @Safe
    public OffsetDateTime getDisabledAt() {
        return disabledAt;
    }

    @JsonProperty("disabledByUserId")
    @Safe
    public String getDisabledByUserId() {
        return disabledByUserId;
    }

    @JsonProperty("explanation")
    @Unsafe
    public Optional<String> getExplanation() {
        return explanation;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof AgentDisabledInfo && equalTo((AgentDisabledInfo) other));
    }

    private boolean equalTo(AgentDisabledInfo other) {
        // Two objects whose cached hash codes differ cannot be equal, so the field comparisons are
        // skipped.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // isEqual compares instants, not offsets, so 12:00Z and 14:00+02:00 are equal. That is why
        // hashCode() hashes toInstant(): equal objects keep equal hashes, which the shortcut above
        // depends on.
        return disabledAt.isEqual(other.disabledAt)
                && disabledByUserId.equals(other.disabledByUserId)
                && explanation.equals(other.explanation);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + disabledAt.toInstant().hashCode();
            hash = 31 * hash + disabledByUserId.hashCode();
            hash = 31 * hash + explanation.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "AgentDisabledInfo{"
                + "disabledAt: "
                + disabledAt
                + ", disabledByUserId: "
                + disabledByUserId
                + ", explanation: "
                + explanation
                + "}";
    }

    /**
     * Unlike the builder, this always requires an explanation: Optional.of throws
     * NullPointerException for null, so a value without an explanation must be made through
     * builder().
     */
    public static AgentDisabledInfo of(
            @Safe OffsetDateTime disabledAt, @Safe String disabledByUserId, @Unsafe String explanation) {
        return builder()
                .disabledAt(disabledAt)
                .disabledByUserId(disabledByUserId)
                .explanation(Optional.of(explanation))
                .build();
    }

    private static void validateFields(
            OffsetDateTime disabledAt, String disabledByUserId, Optional<String> explanation) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, disabledAt, "disabledAt");
        missingFields = addFieldIfMissing(missingFields, disabledByUserId, "disabledByUserId");
        // When reached from build(), this check cannot fail for explanation, because the builder
        // field starts as Optional.empty() and both of its setters reject null.
        missingFields = addFieldIfMissing(missingFields, explanation, "explanation");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(
            List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Sized for the three checked fields, the most that can be missing.
                missingFields = new ArrayList<>(3);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link AgentDisabledInfo AgentDisabledInfo}.
     */
    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private @Safe OffsetDateTime disabledAt;

        private @Safe String disabledByUserId;

        /**
         * The empty default is what makes the explanation optional for both builder users and JSON
         * input.
         */
        private Optional<@Unsafe String> explanation = Optional.empty();

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the public setters, so the copied values pass the same null checks, and
         * setters called afterwards override them.
         */
        public Builder from(AgentDisabledInfo other) {
            checkNotBuilt();
            disabledAt(other.getDisabledAt());
            disabledByUserId(other.getDisabledByUserId());
            explanation(other.getExplanation());
            return this;
        }

        @JsonSetter("disabledAt")
        public Builder disabledAt(@Nonnull @Safe OffsetDateTime disabledAt) {
            checkNotBuilt();
            this.disabledAt = Preconditions.checkNotNull(disabledAt, "disabledAt cannot be null");
            return this;
        }

        @JsonSetter("disabledByUserId")
        public Builder disabledByUserId(@Nonnull @Safe String disabledByUserId) {
            checkNotBuilt();
            this.disabledByUserId =
                    Preconditions.checkNotNull(disabledByUserId, "disabledByUserId cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP makes Jackson skip this setter for a JSON null, so the field keeps
         * Optional.empty() instead of failing the null check below.
         */
        @JsonSetter(
                value = "explanation",
                nulls = Nulls.SKIP)
        public Builder explanation(@Nonnull Optional<@Unsafe String> explanation) {
            checkNotBuilt();
            this.explanation = Preconditions.checkNotNull(explanation, "explanation cannot be null");
            return this;
        }

        /**
         * Wraps a present value; a null argument fails the check instead of becoming an empty
         * Optional.
         */
        public Builder explanation(@Nonnull @Unsafe String explanation) {
            checkNotBuilt();
            this.explanation = Optional.of(Preconditions.checkNotNull(explanation, "explanation cannot be null"));
            return this;
        }

        /**
         * Creates an immutable {@link AgentDisabledInfo AgentDisabledInfo} object.
         */
        @CheckReturnValue
        public AgentDisabledInfo build() {
            checkNotBuilt();
            // The flag is set before the constructor runs, so the builder is spent even when
            // construction throws for missing fields.
            _buildInvoked = true;
            return new AgentDisabledInfo(disabledAt, disabledByUserId, explanation);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
