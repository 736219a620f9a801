package com.palantir.magritte.streaming.cdc.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Arg;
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

/**
 * Adapter description: a safe type string plus a free-form config map, validated non-null on
 * construction.
 */
@JsonDeserialize(builder = CdcStreamingSourceAdapter.Builder.class)
public final class CdcStreamingSourceAdapter {
    private final String type;
    private final Map<String, Object> config;

    /**
     * Zero means the hash is not yet cached. A genuine zero hash is recomputed each call.
     */
    private int memoizedHashCode;

    private CdcStreamingSourceAdapter(String type, Map<String, Object> config) {
        validateFields(type, config);
        this.type = type;
        // Shares the builder's map behind a read-only view. The builder is locked after build(),
        // so the view cannot change afterward. Values inside the map are not themselves made
        // immutable.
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

    /**
     * This instance is equal to all instances of {@code CdcStreamingSourceAdapter} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code other}
     */
    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || other instanceof CdcStreamingSourceAdapter
                        && equalTo((CdcStreamingSourceAdapter) other);
    }

    /**
     * Unequal cached hashes prove inequality and skip the map comparison. If either hash is
     * uncomputed, the full check runs.
     */
    private boolean equalTo(CdcStreamingSourceAdapter other) {
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return type.equals(other.type) && config.equals(other.config);
    }

    /**
     * Computes a hash code from attributes: {@code type}, {@code config}.
     * If the computed hashes are both nonzero and unequal, the two instances are guaranteed to not be equal.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int h = 1;

            // For example, with type hash 7 and config hash 11: 31*1+7 = 38, then 31*38+11 = 1189.
            h = 31 * h + type.hashCode();
            h = 31 * h + config.hashCode();

            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    /**
     * Prints the immutable value {@code CdcStreamingSourceAdapter} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        // Prints the config map in full. Its values carry no safety marking.
        return "CdcStreamingSourceAdapter{type: " + type + ", config: " + config + "}";
    }

    /**
     * Construct a new immutable {@code CdcStreamingSourceAdapter} instance.
     * @param type The value for the {@code type} attribute
     * @param config The value for the {@code config} attribute
     * @return An immutable CdcStreamingSourceAdapter instance
     */
    public static CdcStreamingSourceAdapter of(@Safe String type, Map<String, Object> config) {
        // Both arguments go through the builder's null checks. The config map is copied, so the
        // caller keeps ownership of its own map.
        return CdcStreamingSourceAdapter.builder()
                .type(type)
                .config(config)
                .build();
    }

    private static void validateFields(String type, Map<String, Object> config) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, type, "type");
        missingFields = addFieldIfMissing(missingFields, config, "config");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                "Some required fields have not been set",
                new Arg[] {
                    SafeArg.of("missingFields", missingFields)
                });
        }
    }

    /**
     * Lazily allocates the list. Its capacity of 2 matches the two fields that can be missing.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link CdcStreamingSourceAdapter CdcStreamingSourceAdapter}.
     * <pre>
     * CdcStreamingSourceAdapter.builder()
     *    .type(String) // required {@link CdcStreamingSourceAdapter#getType() type}
     *    .config(Map&lt;String, Object&gt;) // required {@link CdcStreamingSourceAdapter#getConfig() config}
     *    .build();
     * </pre>
     * @return A new CdcStreamingSourceAdapter builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link CdcStreamingSourceAdapter CdcStreamingSourceAdapter}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance. A builder can only be built once.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(
        ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;
        @Safe
        private String type;
        /**
         * Defaults to empty, so config may be omitted, or be null in JSON, and the build still
         * succeeds.
         */
        private Map<String, Object> config = new LinkedHashMap<String, Object>();

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code CdcStreamingSourceAdapter} instance.
         * Attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(CdcStreamingSourceAdapter instance) {
            checkNotBuilt();
            type(instance.getType());
            config(instance.getConfig());
            return this;
        }

        /**
         * Initializes the value for the {@link CdcStreamingSourceAdapter#getType() type} attribute.
         * @param type The value for type 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("type")
        public Builder type(@Nonnull @Safe String type) {
            checkNotBuilt();
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
            return this;
        }

        /**
         * Replaces the {@link CdcStreamingSourceAdapter#getConfig() config} map with a copy of the given entries.
         * @param config The entries to use (the map itself must not be null)
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter(value = "config", nulls = Nulls.SKIP)
        public Builder config(@Nonnull Map<String, Object> config) {
            checkNotBuilt();
            this.config = new LinkedHashMap<String, Object>(Preconditions.checkNotNull(config, "config cannot be null"));
            return this;
        }

        /**
         * Puts all given entries into the {@link CdcStreamingSourceAdapter#getConfig() config} map.
         * @param config The entries to add (the map itself must not be null)
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder putAllConfig(@Nonnull Map<String, Object> config) {
            checkNotBuilt();
            // Merges into the existing entries. On a duplicate key, the later value replaces the
            // earlier one.
            this.config.putAll(Preconditions.checkNotNull(config, "config cannot be null"));
            return this;
        }

        /**
         * Put a mapping in the {@link CdcStreamingSourceAdapter#getConfig() config} map.
         * @param key The key of the mapping
         * @param value The value of the mapping
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder config(String key, Object value) {
            checkNotBuilt();
            // Neither the key nor the value is null-checked, so null entries are stored as given.
            this.config.put(key, value);
            return this;
        }

        /**
         * Builds a new {@link CdcStreamingSourceAdapter CdcStreamingSourceAdapter}.
         * @return An immutable instance of CdcStreamingSourceAdapter
         * @throws SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public CdcStreamingSourceAdapter build() {
            checkNotBuilt();
            _buildInvoked = true;
            // The type is still null-checked here, because it has no default and may never have
            // been set.
            return new CdcStreamingSourceAdapter(type, config);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
