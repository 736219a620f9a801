/*
 * Represents the outcome of one health check (its type, state, optional message and free-form
 * parameter map) as an immutable value that maps to and from JSON through a nested Builder. The
 * Builder's setters reject nulls, and build() passes the values to the private constructor, which
 * validates them and wraps the parameter map as a read-only view. Equality and hashing cover all
 * four fields and reuse a lazily cached hash.
 */
package com.palantir.magritte.coordinator.api.health;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(
    builder = HealthCheckResult.Builder.class)
public final class HealthCheckResult {
    private final CheckType type;

    private final HealthState state;

    /**
     * Empty rather than null when no message is given, because the builder starts it as
     * Optional.empty().
     */
    private final Optional<@Unsafe String> message;

    /**
     * Values are untyped objects, so equality and hashing depend on each value's own equals and
     * hashCode.
     */
    private final Map<String, Object> params;

    /**
     * 0 means not yet computed; hashCode fills it on first use.
     */
    private int memoizedHashCode;

    private HealthCheckResult(CheckType type, HealthState state, Optional<@Unsafe String> message,
            Map<String, Object> params) {
        validateFields(type, state, message, params);
        this.type = type;
        this.state = state;
        this.message = message;
        // A read-only view of the builder's map rather than a copy; the builder refuses every call
        // after build(), so the map cannot change through the builder afterwards.
        this.params = Collections.unmodifiableMap(params);
    }

    @JsonProperty("type")
    public CheckType getType() {
        return type;
    }

    @JsonProperty("state")
    public HealthState getState() {
        return state;
    }

    @JsonProperty("message")
    @Unsafe
    public Optional<@Unsafe String> getMessage() {
        return message;
    }

    @JsonProperty("params")
    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof HealthCheckResult && equalTo((HealthCheckResult) other));
    }

    private boolean equalTo(HealthCheckResult other) {
        // Equal objects always have equal hashes, so if both are cached and differ, the method
        // returns false without comparing fields.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Map equality ignores entry order, so two results whose params were inserted in different
        // orders are equal, even though toString lists the entries differently.
        return type.equals(other.type) && state.equals(other.state) && message.equals(other.message)
                && params.equals(other.params);
    }

    @Override
    public int hashCode() {
        int result = this.memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Uses the same 31-based fold over the fields in order; the map's hash does not depend
            // on entry order, which keeps it consistent with equals.
            hash = 31 * hash + type.hashCode();
            hash = 31 * hash + state.hashCode();
            hash = 31 * hash + message.hashCode();
            hash = 31 * hash + params.hashCode();
            result = hash;
            this.memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "HealthCheckResult{"
                + "type: " + type
                + ", state: " + state
                + ", message: " + message
                + ", params: " + params
                + "}";
    }

    private static void validateFields(CheckType type, HealthState state, Optional<@Unsafe String> message,
            Map<String, Object> params) {
        // Only type and state can be null coming from the builder, because message and params
        // start non-null and their setters reject null; for example, an empty builder fails with
        // missingFields [type, state].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, type, "type");
        missingFields = addFieldIfMissing(missingFields, state, "state");
        missingFields = addFieldIfMissing(missingFields, message, "message");
        missingFields = addFieldIfMissing(missingFields, params, "params");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    new Arg[] {SafeArg.of("missingFields", missingFields)});
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(4);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Single-use builder that Jackson also uses for deserialization, with unknown properties
     * ignored; after build() every method fails its state check.
     */
    @JsonIgnoreProperties(
        ignoreUnknown = true)
    public static final class Builder {
        private CheckType type;

        private HealthState state;

        private Optional<@Unsafe String> message = Optional.empty();

        /**
         * Insertion-ordered, so toString shows params in the order they were put.
         */
        private Map<String, Object> params = new LinkedHashMap<>();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(HealthCheckResult other) {
            checkNotBuilt();
            type(other.getType());
            state(other.getState());
            message(other.getMessage());
            params(other.getParams());
            return this;
        }

        @JsonSetter("type")
        public Builder type(@Nonnull CheckType type) {
            checkNotBuilt();
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
            return this;
        }

        @JsonSetter("state")
        public Builder state(@Nonnull HealthState state) {
            checkNotBuilt();
            this.state = Preconditions.checkNotNull(state, "state cannot be null");
            return this;
        }

        /**
         * A JSON null for message is skipped, which leaves the empty default in place instead of
         * failing the null check; params behaves the same way.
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

        @JsonSetter(value = "params", nulls = Nulls.SKIP)
        public Builder params(@Nonnull Map<String, Object> params) {
            checkNotBuilt();
            // Replaces all earlier params with a fresh LinkedHashMap copy of the given map, so
            // later changes to the caller's map do not reach the builder.
            this.params = new LinkedHashMap<>(Preconditions.checkNotNull(params, "params cannot be null"));
            return this;
        }

        /**
         * Merges into the current map; on a duplicate key the new value wins.
         */
        public Builder putAllParams(@Nonnull Map<String, Object> params) {
            checkNotBuilt();
            this.params.putAll(Preconditions.checkNotNull(params, "params cannot be null"));
            return this;
        }

        /**
         * Puts one entry, replacing any earlier value for the same key.
         */
        public Builder params(String key, Object value) {
            checkNotBuilt();
            this.params.put(key, value);
            return this;
        }

        @CheckReturnValue
        public HealthCheckResult build() {
            // The used flag is set before the constructor validates, so a build that fails on a
            // missing type or state still leaves the builder unusable.
            checkNotBuilt();
            _buildInvoked = true;
            return new HealthCheckResult(type, state, message, params);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
