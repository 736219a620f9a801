package com.palantir.magritte.bootvisor.logging;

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

/**
 * An entity consists of a name and version to identify the source of a given log.
 */
@Safe
@JsonDeserialize(builder = LogEntity.Builder.class)
public final class LogEntity {
    private final String name;
    private final String version;

    /**
     * Zero marks "not yet computed"; racing threads at worst compute the same value twice.
     */
    private int memoizedHashCode;

    private LogEntity(String name, String version) {
        validateFields(name, version);
        this.name = name;
        this.version = version;
    }

    /**
     * @return The value of the {@code name} attribute
     */
    @JsonProperty("name")
    @Safe
    public String getName() {
        return name;
    }

    /**
     * @return The value of the {@code version} attribute
     */
    @JsonProperty("version")
    @Safe
    public String getVersion() {
        return version;
    }

    /**
     * This instance is equal to all instances of {@code LogEntity} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof LogEntity && equalTo((LogEntity) another);
    }

    private boolean equalTo(LogEntity another) {
        // differing memoized hashes mean the values cannot be equal
        if (memoizedHashCode != 0
                && another.memoizedHashCode != 0
                && memoizedHashCode != another.memoizedHashCode) {
            return false;
        }
        // The memoized-hash check above can only reject; a match is decided here.
        return name.equals(another.name) && version.equals(another.version);
    }

    /**
     * Returns a hash code value, computed once and memoized.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = memoizedHashCode;
        if (h == 0) {
            // With hashes n and v the result is (31 + n) * 31 + v, wrapping on int overflow.
            h = 1;
            h = h * 31 + name.hashCode();
            h = h * 31 + version.hashCode();
            memoizedHashCode = h;
        }
        return h;
    }

    /**
     * Prints the immutable value {@code LogEntity} with attribute values.
     * @return A string representation of the value
     */
    @Override
    @Safe
    public String toString() {
        StringBuilder builder = new StringBuilder("LogEntity{");
        builder.append("name: ").append(name).append(", ");
        builder.append("version: ").append(version);
        builder.append("}");
        return builder.toString();
    }

    /**
     * Construct a new immutable {@code LogEntity} instance.
     * @param name The value for the {@code name} attribute
     * @param version The value for the {@code version} attribute
     * @return An immutable LogEntity instance
     */
    public static LogEntity of(@Safe String name, @Safe String version) {
        return builder().name(name).version(version).build();
    }

    /**
     * Reports both missing fields in one exception, e.g. [name, version], rather than failing on
     * the first.
     */
    private static void validateFields(String name, String version) {
        List<String> missingFields = null;

        missingFields = addFieldIfMissing(missingFields, name, "name");

        missingFields = addFieldIfMissing(missingFields, version, "version");

        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 2 fits the largest possible count of missing fields.
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link LogEntity LogEntity}.
     * <pre>
     * LogEntity.builder()
     *    .name(String) // required {@link LogEntity#getName() name}
     *    .version(String) // required {@link LogEntity#getVersion() version}
     *    .build();
     * </pre>
     * @return A new LogEntity builder
     */
    public static LogEntity.Builder builder() {
        return new LogEntity.Builder();
    }

    /**
     * Builds instances of type {@link LogEntity LogEntity}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        @Safe
        private String name;

        @Safe
        private String version;

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code LogEntity} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public LogEntity.Builder from(LogEntity instance) {
            checkNotBuilt();
            name(instance.getName());
            version(instance.getVersion());
            return this;
        }

        /**
         * Initializes the value for the {@link LogEntity#getName() name} attribute.
         * @param name The value for name 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("name")
        public LogEntity.Builder name(@Nonnull @Safe String name) {
            checkNotBuilt();
            this.name = Preconditions.checkNotNull(name, "name cannot be null");
            return this;
        }

        /**
         * Initializes the value for the {@link LogEntity#getVersion() version} attribute.
         * @param version The value for version 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("version")
        public LogEntity.Builder version(@Nonnull @Safe String version) {
            checkNotBuilt();
            this.version = Preconditions.checkNotNull(version, "version cannot be null");
            return this;
        }

        /**
         * Builds a new {@link LogEntity LogEntity}.
         * @return An immutable instance of LogEntity
         * @throws SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public LogEntity build() {
            checkNotBuilt();
            // Set before construction so even a failed build blocks further use of this builder.
            _buildInvoked = true;
            return new LogEntity(name, version);
        }

        /**
         * Once true, every setter and build throw IllegalStateException.
         */
        boolean _buildInvoked;

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
