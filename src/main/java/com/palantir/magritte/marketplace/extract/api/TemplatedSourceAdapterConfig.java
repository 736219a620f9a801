/*
 * Immutable holder of a free-form source adapter configuration map and a map from parameter id to
 * parameter definition, built through a single-use Builder that Jackson also uses. The Builder
 * keeps both maps as insertion-ordered LinkedHashMaps. They can be replaced wholesale, merged with
 * another map or given single entries. build() hands those maps to the constructor, which exposes
 * them as read-only views. The builder refuses every change after build(), so the views cannot
 * change through it afterwards.
 */
package com.palantir.magritte.marketplace.extract.api;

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

@Unsafe
@JsonDeserialize(builder = TemplatedSourceAdapterConfig.Builder.class)
public final class TemplatedSourceAdapterConfig {
    /**
     * Read-only view over the builder's LinkedHashMap, so iteration, toString and serialization
     * follow insertion order.
     */
    private final Map<String, Object> config;
    private final Map<ParameterId, TemplatedParameter> parameters;
    private int memoizedHashCode;

    private TemplatedSourceAdapterConfig(
            Map<String, Object> config, Map<ParameterId, TemplatedParameter> parameters) {
        validateFields(config, parameters);
        // unmodifiableMap wraps without copying; the copying happens earlier in the builder's
        // setters, and the single-use flag keeps the builder from mutating the wrapped maps
        // afterwards.
        this.config = Collections.unmodifiableMap(config);
        this.parameters = Collections.unmodifiableMap(parameters);
    }

    /**
     * The configuration of the source adapter.
     */
    @JsonProperty("config")
    public Map<String, Object> getConfig() {
        return config;
    }

    /**
     * Maps parameter ids to their definitions.
     */
    @JsonProperty("parameters")
    public Map<ParameterId, TemplatedParameter> getParameters() {
        return parameters;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || other instanceof TemplatedSourceAdapterConfig && equalTo((TemplatedSourceAdapterConfig) other);
    }

    private boolean equalTo(TemplatedSourceAdapterConfig other) {
        // Differing cached hashes let the map comparisons below be skipped.
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Map equality ignores entry order, so configs that received the same entries in different
        // orders compare equal.
        return this.config.equals(other.config) && this.parameters.equals(other.parameters);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash *= 31;
            // A map's hash sums its entries' hashes, so entry order does not affect this value
            // either.
            hash += config.hashCode();
            hash *= 31;
            hash += parameters.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "TemplatedSourceAdapterConfig{" + "config: " + config + ", parameters: " + parameters + "}";
    }

    public static TemplatedSourceAdapterConfig of(
            Map<String, Object> config, Map<ParameterId, TemplatedParameter> parameters) {
        // config(Map) and parameters(Map) copy their arguments, so later changes to the caller's
        // maps do not reach the result.
        return builder().config(config).parameters(parameters).build();
    }

    private static void validateFields(
            Map<String, Object> config, Map<ParameterId, TemplatedParameter> parameters) {
        List<String> missingFields = null;
        // Both builder maps start empty and are never set to null, so this check cannot fail
        // through the builder; an empty map counts as present.
        missingFields = addFieldIfMissing(missingFields, config, "config");
        missingFields = addFieldIfMissing(missingFields, parameters, "parameters");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 2 matches the two checked fields.
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are ignored during deserialization.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Empty by default, so omitting "config" in JSON, or sending it as null, yields an empty
         * map.
         */
        private Map<String, Object> config = new LinkedHashMap<>();
        private Map<ParameterId, TemplatedParameter> parameters = new LinkedHashMap<>();
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Replaces rather than merges: entries added before from() are dropped, and both maps are
         * copied into fresh LinkedHashMaps.
         */
        public Builder from(TemplatedSourceAdapterConfig other) {
            checkNotBuilt();
            config(other.getConfig());
            parameters(other.getParameters());
            return this;
        }

        /**
         * The configuration of the source adapter.
         */
        @JsonSetter(
                value = "config",
                nulls = Nulls.SKIP)
        public Builder config(@Nonnull Map<String, Object> config) {
            checkNotBuilt();
            // Copies the argument into a new map, discarding entries added earlier; a Java null
            // throws here, while a JSON null is skipped by Jackson.
            this.config = new LinkedHashMap<>(Preconditions.checkNotNull(config, "config cannot be null"));
            return this;
        }

        /**
         * The configuration of the source adapter.
         */
        public Builder putAllConfig(@Nonnull Map<String, Object> config) {
            checkNotBuilt();
            // Merges into the current map, with incoming values winning on duplicate keys: {a=1}
            // merged with {a=2, b=3} gives {a=2, b=3}.
            this.config.putAll(Preconditions.checkNotNull(config, "config cannot be null"));
            return this;
        }

        /**
         * The configuration of the source adapter.
         */
        public Builder config(String key, Object value) {
            checkNotBuilt();
            // No null check here; put replaces any value already stored under key.
            this.config.put(key, value);
            return this;
        }

        /**
         * Maps parameter ids to their definitions.
         */
        @JsonSetter(
                value = "parameters",
                nulls = Nulls.SKIP)
        public Builder parameters(@Nonnull Map<ParameterId, TemplatedParameter> parameters) {
            checkNotBuilt();
            this.parameters = new LinkedHashMap<>(
                    Preconditions.checkNotNull(parameters, "parameters cannot be null"));
            return this;
        }

        /**
         * Maps parameter ids to their definitions.
         */
        public Builder putAllParameters(@Nonnull Map<ParameterId, TemplatedParameter> parameters) {
            checkNotBuilt();
            // Same merge rule as putAllConfig: an existing id is overwritten by the incoming
            // definition.
            this.parameters.putAll(Preconditions.checkNotNull(parameters, "parameters cannot be null"));
            return this;
        }

        /**
         * Maps parameter ids to their definitions.
         */
        public Builder parameters(ParameterId key, TemplatedParameter value) {
            checkNotBuilt();
            // Replaces any definition already stored under this id; the map key is not compared
            // with the value's own id.
            this.parameters.put(key, value);
            return this;
        }

        @CheckReturnValue
        public TemplatedSourceAdapterConfig build() {
            checkNotBuilt();
            // Set before construction, so this builder's maps can no longer be changed once they
            // back a built instance.
            _buildInvoked = true;
            return new TemplatedSourceAdapterConfig(config, parameters);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
