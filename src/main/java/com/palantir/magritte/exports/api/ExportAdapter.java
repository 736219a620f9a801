package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The config values are arbitrary Objects, so immutability covers the map's structure only, not
 * the values inside it.
 */
@JsonDeserialize(builder = ExportAdapter.Builder.class)
public final class ExportAdapter {
    private final ExportType type;
    private final Map<String, Object> config;
    private int memoizedHashCode;

    private ExportAdapter(ExportType type, Map<String, Object> config) {
        ExportAdapter.validateFields(type, config);
        this.type = type;
        // Wraps the builder's map without copying; correctness relies on the builder refusing
        // further puts after build.
        this.config = Collections.unmodifiableMap(config);
    }

    @JsonProperty("type")
    public ExportType getType() {
        return type;
    }

    @JsonProperty("config")
    public Map<String, Object> getConfig() {
        return config;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        return this == another
                || another instanceof ExportAdapter && equalTo((ExportAdapter) another);
    }

    private boolean equalTo(ExportAdapter another) {
        if (memoizedHashCode != 0
                && another.memoizedHashCode != 0
                && memoizedHashCode != another.memoizedHashCode) {
            return false;
        }
        // Map equality ignores insertion order, so two adapters whose configs hold the same
        // entries in different order are equal.
        return type.equals(another.type) && config.equals(another.config);
    }

    @Override
    public int hashCode() {
        int h = memoizedHashCode;
        if (h == 0) {
            h = 1;
            h = 31 * h + type.hashCode();
            h = 31 * h + config.hashCode();
            memoizedHashCode = h;
        }
        return h;
    }

    @Override
    public String toString() {
        return "ExportAdapter{"
                + "type: " + type
                + ", config: " + config
                + "}";
    }

    public static ExportAdapter of(ExportType type, Map<String, Object> config) {
        return builder().type(type).config(config).build();
    }

    private static void validateFields(
            ExportType type,
            Map<String, Object> config) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, type, "type");
        missingFields = addFieldIfMissing(missingFields, config, "config");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> fields, Object fieldValue, String fieldName) {
        List<String> accumulatedFields = fields;
        if (fieldValue == null) {
            accumulatedFields = accumulatedFields == null ? new ArrayList<>(2) : accumulatedFields;
            accumulatedFields.add(fieldName);
        }
        return accumulatedFields;
    }

    /**
     * Creates a builder for {@link ExportAdapter ExportAdapter}.
     * @return A new ExportAdapter builder
     */
    public static ExportAdapter.Builder builder() {
        return new ExportAdapter.Builder();
    }

    /**
     * Builds instances of type {@link ExportAdapter ExportAdapter}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;
        private ExportType type;
        private Map<String, Object> config;

        private Builder() {
            // Starts empty rather than null, so a config that is never set builds with an empty
            // map instead of failing.
            config = new LinkedHashMap<>();
        }

        /**
         * Fill a builder with attribute values from the provided {@code ExportAdapter} instance.
         * @param instance The instance from which to copy values
         * @return A reference to this Builder
         */
        public Builder from(ExportAdapter instance) {
            checkNotBuilt();
            type(instance.getType());
            config(instance.getConfig());
            return this;
        }

        /**
         * Initializes the value for the {@link ExportAdapter#getType() type} attribute.
         * @param type The value for type 
         * @return A reference to this Builder
         */
        @JsonSetter("type")
        public Builder type(@Nonnull ExportType type) {
            checkNotBuilt();
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
            return this;
        }

        /**
         * Initializes the value for the {@link ExportAdapter#getConfig() config} attribute.
         * @param config The value for config 
         * @return A reference to this Builder
         */
        @JsonSetter(value = "config", nulls = Nulls.SKIP)
        public Builder config(@Nonnull Map<String, Object> config) {
            checkNotBuilt();
            // Copied so later changes to the caller's map do not leak into the builder; replaces
            // any earlier entries.
            this.config = new LinkedHashMap<>(Preconditions.checkNotNull(config, "config cannot be null"));
            return this;
        }

        /**
         * Puts all given entries into the {@link ExportAdapter#getConfig() config} map.
         * @param entries The entries to add to the config map
         * @return A reference to this Builder
         */
        public Builder putAllConfig(@Nonnull Map<String, Object> entries) {
            checkNotBuilt();
            // Merges into the current map; keys already present are overwritten.
            this.config.putAll(Preconditions.checkNotNull(entries, "config cannot be null"));
            return this;
        }

        public Builder config(String key, Object value) {
            checkNotBuilt();
            // A null key or value is accepted here, as LinkedHashMap allows both.
            this.config.put(key, value);
            return this;
        }

        /**
         * Builds a new {@link ExportAdapter ExportAdapter}.
         * @return An immutable instance of ExportAdapter
         * @throws SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public ExportAdapter build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new ExportAdapter(
                    type,
                    config);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
