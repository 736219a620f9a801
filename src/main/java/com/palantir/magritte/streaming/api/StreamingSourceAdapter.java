/*
 * Pairs a required type string with a free-form config map in an immutable value that Jackson
 * deserializes through the one-shot Builder. The builder accumulates config in an
 * insertion-ordered map: config(Map) replaces the contents, putAllConfig merges into them, and
 * config(key, value) adds one entry. build passes the map to the constructor, which validates both
 * fields and wraps the map in a read-only view. The hash code is computed lazily and cached, and
 * equals uses cached hashes to reject unequal objects early.
 */
package com.palantir.magritte.streaming.api;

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
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = StreamingSourceAdapter.Builder.class)
public final class StreamingSourceAdapter {
    private final String type;

    private final Map<String, Object> config;

    private StreamingSourceAdapter(String type, Map<String, Object> config) {
        validateFields(type, config);
        this.type = type;
        // The map is wrapped, not copied. The builder that owns it cannot change it afterwards,
        // because all its mutators fail once build has run.
        this.config = Collections.unmodifiableMap(config);
    }

    @JsonProperty("type")
    @Safe
    public String getType() {
        return type;
    }

    @JsonProperty("config")
    public Map<String, Object> getConfig() {
        return config;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || other instanceof StreamingSourceAdapter && equalTo((StreamingSourceAdapter) other);
    }

    private boolean equalTo(StreamingSourceAdapter other) {
        // Zero means a hash has not been computed yet, so the early false applies only when both
        // sides have cached a hash and the two differ; otherwise the full field comparison runs.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return this.type.equals(other.type) && this.config.equals(other.config);
    }

    /**
     * Cache for hashCode, where 0 means not yet computed. A value whose hash really is 0 is
     * recomputed on every call and gives the same result each time.
     */
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Example: with a type hash of 5 and a config hash of 7, the result is 31 * (31 * 1 +
            // 5) + 7 = 1123.
            int hash = 1;
            hash = 31 * hash + type.hashCode();
            hash = 31 * hash + config.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "StreamingSourceAdapter" + "{type: " + type + ", config: " + config + "}";
    }

    public static StreamingSourceAdapter of(@Safe String type, Map<String, Object> config) {
        return builder().type(type).config(config).build();
    }

    /**
     * Through the builder, config is never null, since it starts as an empty map and its setters
     * reject null. In practice only a missing type triggers this, giving missingFields ["type"].
     */
    private static void validateFields(String type, Map<String, Object> config) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, type, "type");
        missingFields = addFieldIfMissing(missingFields, config, "config");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 2 matches the two fields that could be missing.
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
        boolean _buildInvoked;

        @Safe
        private String type;

        /**
         * Starting with an empty map makes config optional: a build that sets only type yields an
         * empty, read-only config.
         */
        private Map<String, Object> config = new LinkedHashMap<>();

        private Builder() {}

        public Builder from(StreamingSourceAdapter other) {
            checkNotBuilt();
            type(other.getType());
            config(other.getConfig());
            return this;
        }

        @JsonSetter(value = "type")
        public Builder type(@Nonnull @Safe String type) {
            checkNotBuilt();
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP makes Jackson skip this setter for a JSON null, so the existing map is kept
         * instead of failing the null check.
         */
        @JsonSetter(value = "config", nulls = Nulls.SKIP)
        public Builder config(@Nonnull Map<String, Object> config) {
            checkNotBuilt();
            // The copy replaces all previously accumulated entries and decouples the builder from
            // later changes to the caller's map.
            this.config = new LinkedHashMap<>(Preconditions.checkNotNull(config, "config cannot be null"));
            return this;
        }

        /**
         * Merges into the current entries; when a key already exists, the incoming value
         * overwrites it.
         */
        public Builder putAllConfig(@Nonnull Map<String, Object> config) {
            checkNotBuilt();
            this.config.putAll(Preconditions.checkNotNull(config, "config cannot be null"));
            return this;
        }

        /**
         * Neither the key nor the value is checked; the map accepts nulls for both, and a repeated
         * key overwrites the earlier value while keeping its original position.
         */
        public Builder config(String key, Object value) {
            checkNotBuilt();
            this.config.put(key, value);
            return this;
        }

        @CheckReturnValue
        public StreamingSourceAdapter build() {
            checkNotBuilt();
            // The flag is raised before the constructor validates, so a build that fails for a
            // missing type still consumes the builder.
            _buildInvoked = true;
            return new StreamingSourceAdapter(type, config);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
