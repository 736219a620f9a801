/*
 * Represents one session tag as an immutable pair of key and value strings, which Jackson reads
 * and writes through its single-use Builder. Both strings are required: the setters reject null,
 * and the constructor's validateFields names any that is still unset at build. The key is marked
 * log-safe and the value unsafe. toString includes both, which is why it carries @Unsafe. Hash
 * codes are computed lazily and cached, and equality uses them as a fast reject before comparing
 * key and value.
 */
package com.palantir.magritte.telemetry.source.api;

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

@Unsafe
@JsonDeserialize(builder = SourceTelemetrySessionTag.Builder.class)
public final class SourceTelemetrySessionTag {
    private final String key;

    private final String value;

    private SourceTelemetrySessionTag(String key, String value) {
        // Building with only a key set throws SafeIllegalArgumentException with missingFields
        // [value]. With neither set, it lists [key, value] in that order.
        validateFields(key, value);
        this.key = key;
        this.value = value;
    }

    @Safe
    @JsonProperty("key")
    public String getKey() {
        return this.key;
    }

    @Unsafe
    @JsonProperty("value")
    public String getValue() {
        return this.value;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof SourceTelemetrySessionTag && equalTo((SourceTelemetrySessionTag) other));
    }

    private boolean equalTo(SourceTelemetrySessionTag other) {
        // Skips the string comparison only when both hashes are cached and differ. Equal or
        // uncomputed hashes fall through to comparing key and value.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return this.key.equals(other.key)
                && this.value.equals(other.value);
    }

    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = 1;
            // Example: a key hash of 2 and a value hash of 3 give 31*(31*1+2)+3 = 1026. A result
            // of 0 cannot be told apart from an uncomputed hash, so it is recalculated on each
            // call.
            result = (31 * result) + key.hashCode();
            result = (31 * result) + value.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "SourceTelemetrySessionTag" + "{key: " + key + ", value: " + value + "}";
    }

    /**
     * Goes through the builder, so a null key or value fails in the setter's checkNotNull before
     * validateFields is reached.
     */
    public static SourceTelemetrySessionTag of(@Safe String key, @Unsafe String value) {
        return SourceTelemetrySessionTag.builder()
                .key(key)
                .value(value)
                .build();
    }

    private static void validateFields(@Nullable String key, @Nullable String value) {
        List<String> missingFields = null;

        missingFields = addFieldIfMissing(missingFields, key, "key");
        missingFields = addFieldIfMissing(missingFields, value, "value");

        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(
            List<String> prev, @Nullable Object fieldValue, String fieldName) {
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
         * Set by build. from, key, value and build all check it, so a second build or a later
         * setter call fails checkState.
         */
        boolean _buildInvoked;

        @Safe
        private String key;

        @Unsafe
        private String value;

        private Builder() {}

        public Builder from(SourceTelemetrySessionTag other) {
            checkNotBuilt();
            key(other.getKey());
            value(other.getValue());
            return this;
        }

        @JsonSetter(
                value = "key")
        public Builder key(@Nonnull @Safe String key) {
            checkNotBuilt();
            this.key = Preconditions.checkNotNull(key, "key cannot be null");
            return this;
        }

        @JsonSetter(
                value = "value")
        public Builder value(@Nonnull @Unsafe String value) {
            checkNotBuilt();
            this.value = Preconditions.checkNotNull(value, "value cannot be null");
            return this;
        }

        @CheckReturnValue
        public SourceTelemetrySessionTag build() {
            checkNotBuilt();
            this._buildInvoked = true;
            // Validation happens in the constructor, after the builder is already marked as built,
            // so a failed build also makes this builder unusable.
            return new SourceTelemetrySessionTag(key, value);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
