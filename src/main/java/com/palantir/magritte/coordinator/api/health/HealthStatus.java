package com.palantir.magritte.coordinator.api.health;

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
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Represents the health of the coordinator by detailing the result of performing each given check type.
 */
@Unsafe
@JsonDeserialize(builder = HealthStatus.Builder.class)
public final class HealthStatus {
    /**
     * Never null once constructed: validateFields rejects a null map before the field is set, and
     * the stored map is an unmodifiable view.
     */
    private final Map<CheckType, HealthCheckResult> checks;

    /**
     * Zero means not yet computed. A map whose real hash is zero is recomputed on every call,
     * which is harmless because the value never changes.
     */
    private int memoizedHashCode;

    private HealthStatus(Map<CheckType, HealthCheckResult> checks) {
        validateFields(checks);
        // Wraps without copying, so this map must not be reachable by other code; every builder
        // path hands over a fresh LinkedHashMap that the builder never touches again, because
        // build can run only once.
        this.checks = Collections.unmodifiableMap(checks);
    }

    @JsonProperty("checks")
    public Map<CheckType, HealthCheckResult> getChecks() {
        return checks;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof HealthStatus && equalTo((HealthStatus) other);
    }

    private boolean equalTo(HealthStatus other) {
        // Differing cached hash codes mean the values cannot be equal
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return checks.equals(other.checks);
    }

    @Override
    public int hashCode() {
        int h = memoizedHashCode;
        if (h == 0) {
            h = checks.hashCode();
            memoizedHashCode = h;
        }
        return h;
    }

    /**
     * Returns the value {@code HealthStatus} with attribute values as a string.
     */
    @Override
    @Unsafe
    public String toString() {
        return "HealthStatus{"
                + "checks: " + checks
        + "}";
    }

    /**
     * Constructs a new instance of this class.
     *
     * @param checks The map of checks and the result of the individual check.
     */
    public static HealthStatus of(Map<CheckType, HealthCheckResult> checks) {
        return builder()
                .checks(checks)
                .build();
    }

    private static void validateFields(Map<CheckType, HealthCheckResult> checks) {
        List<String> missingFields = null;
        // Only the map reference is checked; an empty map is accepted, and null keys or values are
        // not checked at all.
        missingFields = addFieldIfMissing(missingFields, checks, "checks");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 1 matches the single field that can be reported.
                missingFields = new ArrayList<>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link HealthStatus HealthStatus}.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link HealthStatus HealthStatus}. Initialize attributes and then invoke the
     * {@link #build()} method to create an immutable instance. <em>{@code Builder} is not thread-safe and generally
     * should not be stored in a field or collection, but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Starts as an empty LinkedHashMap, so a builder given no checks still builds a valid
         * instance with an empty map, and insertion order is kept.
         */
        private Map<CheckType, HealthCheckResult> checks = new LinkedHashMap<CheckType, HealthCheckResult>();

        boolean _buildInvoked;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code HealthStatus} instance. Attribute values
         * will be replaced with those from the given instance.
         *
         * @param other The instance from which to copy values.
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(HealthStatus other) {
            checkNotBuilt();
            checks(other.getChecks());
            return this;
        }

        /**
         * Initializes the value for the {@link HealthStatus#getChecks() checks} attribute.
         *
         * @param checks The map of checks and the result of the individual check.
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter(value = "checks", nulls = Nulls.SKIP)
        public Builder checks(@Nonnull Map<CheckType, HealthCheckResult> checks) {
            checkNotBuilt();
            // Copies the argument so later changes to the caller's map cannot reach the built
            // instance. This replaces any entries added earlier.
            this.checks = new LinkedHashMap<>(Preconditions.checkNotNull(checks, "checks cannot be null"));
            return this;
        }

        /**
         * Puts all entries of the given map into the {@link HealthStatus#getChecks() checks} map.
         *
         * @param checks The entries to put into the checks map
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder putAllChecks(@Nonnull Map<CheckType, HealthCheckResult> checks) {
            checkNotBuilt();
            // Merges into the current entries; a key already present takes the value from the
            // argument.
            this.checks.putAll(Preconditions.checkNotNull(checks, "checks cannot be null"));
            return this;
        }

        /**
         * Put one entry to the {@link HealthStatus#getChecks() checks} map.
         *
         * @param key The key in the checks map
         * @param value The associated value in the checks map
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder checks(
                CheckType key,
                HealthCheckResult value) {
            checkNotBuilt();
            // Neither key nor value is checked for null here.
            checks.put(key, value);
            return this;
        }

        /**
         * Builds a new {@link HealthStatus HealthStatus}.
         *
         * @return An immutable instance of HealthStatus
         * @throws java.lang.IllegalStateException if build has already been called
         */
        @CheckReturnValue
        public HealthStatus build() {
            checkNotBuilt();
            // Set before construction, so a build that throws still marks the builder as used and
            // any later call fails in checkNotBuilt.
            _buildInvoked = true;
            return new HealthStatus(
                checks);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
