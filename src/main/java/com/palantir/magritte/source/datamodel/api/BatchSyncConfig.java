package com.palantir.magritte.source.datamodel.api;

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

/**
 * Immutable batch sync settings: a required adapter map and a required incremental flag, which has
 * no default.
 */
@JsonDeserialize(builder = BatchSyncConfig.Builder.class)
public final class BatchSyncConfig {
    private final Map<String, Object> adapter;
    private final boolean incremental;
    /**
     * Zero means not yet computed; it is filled lazily and the race is harmless because every
     * thread computes the same value.
     */
    private int memoizedHashCode;

    private BatchSyncConfig(Map<String, Object> adapter, boolean incremental) {
        validateFields(adapter);

        // The builder passes its own LinkedHashMap, which no one else holds after build(), so
        // wrapping it without a copy keeps the map fixed and keeps insertion order.
        this.adapter = Collections.unmodifiableMap(adapter);
        this.incremental = incremental;
    }

    /**
     * @return The value of the {@code adapter} attribute
     */
    @JsonProperty("adapter")
    public Map<String, Object> getAdapter() {
        return adapter;
    }

    /**
     * @return The value of the {@code incremental} attribute
     */
    @JsonProperty("incremental")
    @Safe
    public boolean getIncremental() {
        return incremental;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        return this == another
                || another instanceof BatchSyncConfig && equalTo(((BatchSyncConfig) another));
    }

    private boolean equalTo(BatchSyncConfig other) {
        // Differing cached hash codes mean the values cannot be equal.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return adapter.equals(other.adapter)
                && incremental == other.incremental;
    }

    /**
     * Computes a hash code from attributes: {@code adapter}, {@code incremental}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = memoizedHashCode;
        // A computed hash that happens to be 0 is never cached, so it is recomputed on each call;
        // the result is still correct.
        if (h == 0) {
            h = 1;
            h = h * 31 + adapter.hashCode();
            // Example: an empty adapter with incremental true gives (1*31 + 0)*31 + 1231 = 2192.
            h = h * 31 + Boolean.hashCode(incremental);
            memoizedHashCode = h;
        }
        return h;
    }

    /**
     * Prints the immutable value {@code BatchSyncConfig} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "BatchSyncConfig{" + "adapter: " + adapter + ", incremental: " + incremental + "}";
    }

    /**
     * Convenience factory; the adapter map is copied by the builder, so later changes to the
     * argument do not affect the result.
     */
    public static BatchSyncConfig of(Map<String, Object> adapter, @Safe boolean incremental) {
        return builder().adapter(adapter).incremental(incremental).build();
    }

    private static void validateFields(Map<String, Object> adapter) throws SafeIllegalArgumentException {
        List<String> _missingFields = null;
        _missingFields = addFieldIfMissing(_missingFields, adapter, "adapter");
        if (_missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", _missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link BatchSyncConfig BatchSyncConfig}.
     * @return A new BatchSyncConfig builder
     */
    public static BatchSyncConfig.Builder builder() {
        return new BatchSyncConfig.Builder();
    }

    /**
     * Builds instances of type {@link BatchSyncConfig BatchSyncConfig}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;

        /**
         * Starts empty, so a missing adapter in JSON gives an empty map instead of a missing-field
         * error.
         */
        private Map<String, Object> adapter = new LinkedHashMap<String, Object>();
        private @Safe boolean incremental;
        /**
         * A boolean cannot be null, so this flag is how a missing incremental value is detected.
         */
        private boolean _incrementalInitialized = false;

        private Builder() {}

        /**
         * Collects current values of the {@link BatchSyncConfig BatchSyncConfig} instance into this builder.
         * @return This builder
         */
        public BatchSyncConfig.Builder from(BatchSyncConfig instance) {
            checkNotBuilt();
            adapter(instance.getAdapter());
            incremental(instance.getIncremental());
            return this;
        }

        /**
         * Replaces the {@link BatchSyncConfig#getAdapter() adapter} map with a copy of the specified map.
         * @param entries The entries for the adapter map
         * @return This builder
         */
        @JsonSetter(value = "adapter", nulls = Nulls.SKIP)
        public BatchSyncConfig.Builder adapter(@Nonnull Map<String, Object> entries) {
            checkNotBuilt();
            // Copies the entries, so the caller may keep changing its map without affecting the
            // builder.
            this.adapter = new LinkedHashMap<String, Object>(
                    Preconditions.checkNotNull(entries, "adapter cannot be null"));
            return this;
        }

        /**
         * Put all mappings from the specified map as entries to {@link BatchSyncConfig#getAdapter() adapter} map.
         * @param entries The entries that will be added to the adapter map
         * @return This builder
         */
        public BatchSyncConfig.Builder putAllAdapter(@Nonnull Map<String, Object> entries) {
            checkNotBuilt();
            // Adds to the current map instead of replacing it; later keys overwrite earlier ones.
            this.adapter.putAll(Preconditions.checkNotNull(entries, "adapter cannot be null"));
            return this;
        }

        /**
         * Put a key-value mapping into {@link BatchSyncConfig#getAdapter() adapter} map.
         * @param key The key in the adapter map
         * @param value The associated value in the adapter map
         * @return This builder
         */
        public BatchSyncConfig.Builder adapter(String key, Object value) {
            checkNotBuilt();
            // Neither key nor value is null-checked here.
            this.adapter.put(key, value);
            return this;
        }

        /**
         * Initializes the value for the {@link BatchSyncConfig#getIncremental() incremental} attribute.
         * @param incremental The value for incremental 
         * @return This builder
         */
        @JsonSetter("incremental")
        public BatchSyncConfig.Builder incremental(@Safe boolean incremental) {
            checkNotBuilt();
            this.incremental = incremental;
            _incrementalInitialized = true;
            return this;
        }

        /**
         * Builds a new {@link BatchSyncConfig BatchSyncConfig}.
         * @throws SafeIllegalArgumentException if any required attributes are missing
         * @return An immutable instance of BatchSyncConfig
         */
        @CheckReturnValue
        public BatchSyncConfig build() {
            checkNotBuilt();
            _buildInvoked = true;
            // _buildInvoked is set before this check, so a builder that fails validation cannot be
            // retried.
            validatePrimitiveFieldsHaveBeenInitialized();
            return new BatchSyncConfig(adapter, incremental);
        }

        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> _missingFields = null;
            _missingFields = addFieldIfMissing(_missingFields, _incrementalInitialized, "incremental");
            if (_missingFields != null) {
                throw new SafeIllegalArgumentException(
                        "Some required fields have not been set", SafeArg.of("missingFields", _missingFields));
            }
        }

        /**
         * Boolean overload of the outer helper; it records a field whose setter was never called.
         */
        private static List<String> addFieldIfMissing(List<String> prev, boolean initialized, String fieldName) {
            List<String> missingFields = prev;
            if (!initialized) {
                if (missingFields == null) {
                    missingFields = new ArrayList<>(1);
                }
                missingFields.add(fieldName);
            }
            return missingFields;
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
