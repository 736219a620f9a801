/*
 * Represents one key-value tag on a telemetry session as an immutable value. The key is marked
 * safe for logging and the value unsafe, so toString and the class as a whole are unsafe.
 * Instances come from a one-shot Builder, also used by Jackson, whose setters reject null; the
 * constructor then reports any field left unset. Hash codes are cached lazily, and equality first
 * compares cached hashes when both exist.
 */
package com.palantir.magritte.agent.metrics.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A key-value pair to represent the telemetry session.
 */
@Unsafe
@JsonDeserialize(builder = AgentTelemetrySessionTag.Builder.class)
public final class AgentTelemetrySessionTag {
    private final String key;
    private final String value;

    /**
     * Caches hashCode(); 0 means not computed yet.
     */
    private int memoizedHashCode;

    private AgentTelemetrySessionTag(String key, String value) {
        // Reached with null only for a field never set; for example builder().key("k").build()
        // fails with missingFields [value].
        validateFields(key, value);
        this.key = key;
        this.value = value;
    }

    @JsonProperty("key")
    @Safe
    public String getKey() {
        return key;
    }

    @JsonProperty("value")
    @Unsafe
    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof AgentTelemetrySessionTag && equalTo((AgentTelemetrySessionTag) other);
    }

    private boolean equalTo(AgentTelemetrySessionTag other) {
        // Two cached, differing hashes prove inequality; otherwise key and value decide.
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return this.key.equals(other.key) && this.value.equals(other.value);
    }

    @Override
    public int hashCode() {
        int hashCode = memoizedHashCode;
        if (hashCode == 0) {
            hashCode = 1;
            // Worked example: key "a" and value "b" give 1*31+97 = 128, then 128*31+98 = 4066.
            hashCode = hashCode * 31 + this.key.hashCode();
            hashCode = hashCode * 31 + this.value.hashCode();
            memoizedHashCode = hashCode;
        }
        return hashCode;
    }

    @Unsafe
    @Override
    public String toString() {
        // Includes the unsafe value, which is why this method is annotated unsafe.
        return "AgentTelemetrySessionTag{" + "key: " + key + ", value: " + value + "}";
    }

    /**
     * Instantiates a new {@link AgentTelemetrySessionTag} with all fields initialized.
     */
    public static AgentTelemetrySessionTag of(@Safe String key, @Unsafe String value) {
        // A null key or value fails in the builder setter before validateFields runs.
        return builder().key(key).value(value).build();
    }

    private static void validateFields(String key, String value) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, key, "key");
        missingFields = addFieldIfMissing(missingFields, value, "value");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Sized for the two checked fields, and created only when one of them is missing.
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder exclusively for the {@link AgentTelemetrySessionTag} type.
     */
    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        @Safe
        private String key;

        @Unsafe
        private String value;

        /**
         * Read by checkNotBuilt, so a builder can build at most once.
         */
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(AgentTelemetrySessionTag other) {
            checkNotBuilt();
            // Copies through the setters, so both values pass the null checks and replace anything
            // set earlier.
            key(other.getKey());
            value(other.getValue());
            return this;
        }

        /**
         * Initializes the value for the {@link AgentTelemetrySessionTag#getKey()} attribute.
         */
        @JsonSetter("key")
        public Builder key(@Nonnull @Safe String key) {
            checkNotBuilt();
            this.key = Preconditions.checkNotNull(key, "key cannot be null");
            return this;
        }

        /**
         * Initializes the value for the {@link AgentTelemetrySessionTag#getValue()} attribute.
         */
        @JsonSetter("value")
        public Builder value(@Nonnull @Unsafe String value) {
            checkNotBuilt();
            this.value = Preconditions.checkNotNull(value, "value cannot be null");
            return this;
        }

        /**
         * Builds a new {@link AgentTelemetrySessionTag}.
         *
         * @throws IllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public AgentTelemetrySessionTag build() {
            checkNotBuilt();
            // Set before the constructor validates, so a failed build still leaves this builder
            // unusable.
            _buildInvoked = true;
            return new AgentTelemetrySessionTag(this.key, this.value);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
