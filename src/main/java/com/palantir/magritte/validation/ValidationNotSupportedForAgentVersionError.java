/*
 * Describes the error raised when an agent's version cannot run configuration validation; it
 * carries the required version and, optionally, the agent's actual version. Instances come from
 * the of factory or a single-use Builder that Jackson also deserializes through. build() passes
 * both fields to the private constructor, which reports every null field at once before assigning
 * anything. Equality and hashing cover both fields, and the hash is cached after first use so that
 * equals can reject differing objects early.
 */
package com.palantir.magritte.validation;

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
import com.palantir.magritte.multiple.api.AgentVersion;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * ValidationNotSupportedForAgentVersionError is returned when agent version doesn't support configuration
 * validation endpoint.
 */
@Safe
@JsonDeserialize(builder = ValidationNotSupportedForAgentVersionError.Builder.class)
public final class ValidationNotSupportedForAgentVersionError {
    private final Optional<AgentVersion> actualVersion;

    private final AgentVersion requiredVersion;

    /**
     * Cached hash, where 0 means not yet computed.
     */
    private int memoizedHashCode;

    private ValidationNotSupportedForAgentVersionError(
            Optional<AgentVersion> actualVersion, AgentVersion requiredVersion) {
        // Validation runs before assignment, so no half-filled instance exists; for example, a
        // builder never given requiredVersion makes build throw with missingFields
        // ["requiredVersion"].
        validateFields(actualVersion, requiredVersion);
        this.actualVersion = actualVersion;
        this.requiredVersion = requiredVersion;
    }

    @JsonProperty("actualVersion")
    public Optional<AgentVersion> getActualVersion() {
        return actualVersion;
    }

    @JsonProperty("requiredVersion")
    public AgentVersion getRequiredVersion() {
        return requiredVersion;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ValidationNotSupportedForAgentVersionError
                        && equalTo((ValidationNotSupportedForAgentVersionError) other));
    }

    private boolean equalTo(ValidationNotSupportedForAgentVersionError other) {
        // Two cached, differing hashes prove inequality; a zero on either side falls through to
        // the field comparison.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return actualVersion.equals(other.actualVersion) && requiredVersion.equals(other.requiredVersion);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Seeds with 1 and folds each field with multiplier 31; with an empty actual version
            // (hash 0) and a required version hashing to 5, the result is 31 * (31 * 1 + 0) + 5 =
            // 966.
            int hash = 1;
            hash = 31 * hash + actualVersion.hashCode();
            hash = 31 * hash + requiredVersion.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Safe
    @Override
    public String toString() {
        return "ValidationNotSupportedForAgentVersionError{"
                + "actualVersion: " + actualVersion + ", " + "requiredVersion: " + requiredVersion + "}";
    }

    /**
     * Wraps actualVersion with Optional.of, so passing null throws here; to leave the actual
     * version absent, use the builder and skip that setter.
     */
    public static ValidationNotSupportedForAgentVersionError of(
            AgentVersion actualVersion, AgentVersion requiredVersion) {
        return builder()
                .actualVersion(Optional.of(actualVersion))
                .requiredVersion(requiredVersion)
                .build();
    }

    private static void validateFields(Optional<AgentVersion> actualVersion, AgentVersion requiredVersion) {
        // Names are gathered in field order, so a caller sees every missing field in one exception
        // rather than one per attempt.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, actualVersion, "actualVersion");
        missingFields = addFieldIfMissing(missingFields, requiredVersion, "requiredVersion");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 2 matches the two fields that can be reported.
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
         * Defaults to empty, so the actual version may be omitted from both JSON and builder
         * calls.
         */
        private Optional<AgentVersion> actualVersion = Optional.empty();

        /**
         * Stays null until set, which makes build fail in validateFields if it is never supplied.
         */
        private AgentVersion requiredVersion;

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies both fields through the setters, so the source's values pass the same null
         * checks, and the call fails if this builder has already built.
         */
        public Builder from(ValidationNotSupportedForAgentVersionError other) {
            checkNotBuilt();
            actualVersion(other.getActualVersion());
            requiredVersion(other.getRequiredVersion());
            return this;
        }

        /**
         * Nulls.SKIP keeps the empty default when JSON holds null; Jackson and from() use this
         * Optional overload, while the overload below wraps a plain value.
         */
        @JsonSetter(value = "actualVersion", nulls = Nulls.SKIP)
        public Builder actualVersion(@Nonnull Optional<AgentVersion> actualVersion) {
            checkNotBuilt();
            this.actualVersion = Preconditions.checkNotNull(actualVersion, "actualVersion cannot be null");
            return this;
        }

        /** An agent actual version if known. */
        public Builder actualVersion(@Nonnull AgentVersion actualVersion) {
            checkNotBuilt();
            this.actualVersion =
                    Optional.of(Preconditions.checkNotNull(actualVersion, "actualVersion cannot be null"));
            return this;
        }

        /**
         * Without Nulls.SKIP, a JSON null reaches this setter and the null check makes
         * deserialization fail.
         */
        @JsonSetter("requiredVersion")
        public Builder requiredVersion(@Nonnull AgentVersion requiredVersion) {
            checkNotBuilt();
            this.requiredVersion = Preconditions.checkNotNull(requiredVersion, "requiredVersion cannot be null");
            return this;
        }

        @CheckReturnValue
        public ValidationNotSupportedForAgentVersionError build() {
            checkNotBuilt();
            // Marked spent before construction, so a build that fails validation still cannot be
            // retried on this builder.
            _buildInvoked = true;
            return new ValidationNotSupportedForAgentVersionError(actualVersion, requiredVersion);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
