/*
 * Identifies a driver by a group and a name, both required strings marked @Safe so they may appear
 * in logs. Instances are created only through a single-use Builder, which Jackson uses for JSON
 * and which of(group, name) wraps. The private constructor rejects a field that was never set.
 * Equality compares both strings, and the combined hash is cached after first computation.
 */
package com.palantir.magritte.coordinator.api.drivers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(
        builder = DriverIdentifier.Builder.class)
public final class DriverIdentifier {
    private final @Safe String group;

    private final @Safe String name;

    /**
     * Zero means not yet computed; an identifier whose real hash is zero is recomputed on each
     * call.
     */
    private int memoizedHashCode;

    private DriverIdentifier(@Safe String group, @Safe String name) {
        validateFields(group, name);
        this.group = group;
        this.name = name;
    }

    @JsonProperty("group")
    @Safe
    public String getGroup() {
        return group;
    }

    @JsonProperty("name")
    @Safe
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof DriverIdentifier && equalTo((DriverIdentifier) other));
    }

    /**
     * Cached hashes that are both nonzero and different end the comparison early; otherwise group
     * and then name are compared as strings.
     */
    private boolean equalTo(DriverIdentifier other) {
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return group.equals(other.group) && name.equals(other.name);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // With group "a" (hash 97) and name "b" (hash 98) this gives 31 * (31 + 97) + 98 =
            // 4066, and swapping group and name gives a different value.
            int hash = 1;
            hash = (31 * hash) + group.hashCode();
            hash = (31 * hash) + name.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        // Prints both raw values, which the class and method mark as @Safe for logging.
        return "DriverIdentifier{group: " + group + ", name: " + name + "}";
    }

    public static DriverIdentifier of(@Safe String group, @Safe String name) {
        return builder().group(group).name(name).build();
    }

    /**
     * of() routes through the setters, so a null argument fails there with "group cannot be null"
     * or "name cannot be null"; this check catches only fields that were never set, so
     * builder().group("g").build() throws with missingFields [name].
     */
    private static void validateFields(String group, String name) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, group, "group");
        missingFields = addFieldIfMissing(missingFields, name, "name");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Allocated only on the first null field, with a capacity equal to the two validated fields.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(2 - 1 + 1);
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
        private @Safe String group;

        private @Safe String name;

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Uses the null-checking setters, so it is rejected after build() just as a direct setter
         * call would be.
         */
        public Builder from(DriverIdentifier other) {
            checkNotBuilt();
            group(other.getGroup());
            name(other.getName());
            return this;
        }

        @JsonSetter("group")
        public Builder group(@Nonnull @Safe String group) {
            checkNotBuilt();
            this.group = Preconditions.checkNotNull(group, "group cannot be null");
            return this;
        }

        @JsonSetter("name")
        public Builder name(@Nonnull @Safe String name) {
            checkNotBuilt();
            this.name = Preconditions.checkNotNull(name, "name cannot be null");
            return this;
        }

        /**
         * Marks the builder used before validation runs, so a failing build cannot be retried on
         * the same builder.
         */
        @CheckReturnValue
        public DriverIdentifier build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new DriverIdentifier(group, name);
        }

        /**
         * Each setter, from() and build() call this first, so a builder yields at most one
         * DriverIdentifier.
         */
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
