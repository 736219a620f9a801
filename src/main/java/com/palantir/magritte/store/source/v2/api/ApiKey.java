/*
 * Holds an API key credential with three required parts: a key string, a SecretValue and an
 * AddToLocation. A Builder, also used by Jackson for JSON input, gathers the parts and rejects
 * null in each setter. build() hands the parts to the private constructor, which throws and lists
 * every part still unset. Each Builder yields one object only. The hash is computed on first use
 * and cached; equals compares all three parts after a cached-hash shortcut.
 */
package com.palantir.magritte.store.source.v2.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(builder = ApiKey.Builder.class)
public final class ApiKey {
    private final String key;

    private final SecretValue value;

    private final AddToLocation addTo;

    /**
     * Zero marks the hash as not yet computed. A real hash of 0 is recomputed on every call.
     */
    private int memoizedHashCode;

    private ApiKey(String key, SecretValue value, AddToLocation addTo) {
        validateFields(key, value, addTo);
        this.key = key;
        this.value = value;
        this.addTo = addTo;
    }

    @Unsafe
    @JsonProperty("key")
    public String getKey() {
        return key;
    }

    @JsonProperty("value")
    public SecretValue getValue() {
        return value;
    }

    @JsonProperty("addTo")
    public AddToLocation getAddTo() {
        return addTo;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof ApiKey && equalTo((ApiKey) other));
    }

    private boolean equalTo(ApiKey other) {
        // The shortcut applies only when both objects have already cached nonzero hashes that
        // differ.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Compares key, then value, then addTo, and stops at the first part that differs.
        return this.key.equals(other.key) && this.value.equals(other.value) && this.addTo.equals(other.addTo);
    }

    @Override
    public int hashCode() {
        int result = this.memoizedHashCode;
        if (result == 0) {
            // Uses the 31-multiplier fold. With key "a" (hash 97), h is 31 + 97 = 128 before value
            // and addTo are folded in. Int overflow simply wraps.
            int h = 1;
            h = 31 * h + this.key.hashCode();
            h = 31 * h + this.value.hashCode();
            h = 31 * h + this.addTo.hashCode();
            result = h;
            this.memoizedHashCode = result;
        }
        return result;
    }

    @DoNotLog
    @Override
    public String toString() {
        // The output holds the raw key and the value's own string form, so it must stay out of
        // logs.
        return "ApiKey{key: " + key + ", value: " + value + ", addTo: " + addTo + "}";
    }

    public static ApiKey of(@Unsafe String key, SecretValue value, AddToLocation addTo) {
        return builder().key(key).value(value).addTo(addTo).build();
    }

    private static void validateFields(String key, SecretValue value, AddToLocation addTo) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, key, "key");
        missingFields = addFieldIfMissing(missingFields, value, "value");
        // All three parts are checked before throwing, so one exception names every gap. For
        // example, it reports [key, addTo] when only value was set.
        missingFields = addFieldIfMissing(missingFields, addTo, "addTo");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // The capacity of 3 matches the number of required fields, so the list never
                // grows.
                missingFields = new ArrayList<>(3);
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
        @Unsafe
        private String key;

        private SecretValue value;

        private AddToLocation addTo;

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(ApiKey other) {
            checkNotBuilt();
            key(other.getKey());
            value(other.getValue());
            // Copies through the public setters, so the null checks and the built-state check
            // apply to the copy as well.
            addTo(other.getAddTo());
            return this;
        }

        @JsonSetter("key")
        public Builder key(@Nonnull @Unsafe String key) {
            checkNotBuilt();
            this.key = Preconditions.checkNotNull(key, "key cannot be null");
            return this;
        }

        @JsonSetter("value")
        public Builder value(@Nonnull SecretValue value) {
            checkNotBuilt();
            this.value = Preconditions.checkNotNull(value, "value cannot be null");
            return this;
        }

        @JsonSetter("addTo")
        public Builder addTo(@Nonnull AddToLocation addTo) {
            checkNotBuilt();
            this.addTo = Preconditions.checkNotNull(addTo, "addTo cannot be null");
            return this;
        }

        @CheckReturnValue
        public ApiKey build() {
            checkNotBuilt();
            // The flag is set before the constructor, so a build that fails validation still
            // cannot be retried on this Builder.
            _buildInvoked = true;
            return new ApiKey(key, value, addTo);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
