package com.palantir.magritte.source.datamodel.api;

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
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Immutable sync config whose batchSync is optional; an absent value is Optional.empty(), never
 * null.
 */
@JsonDeserialize(builder = DatasourceSyncConfig.Builder.class)
public final class DatasourceSyncConfig {
    private final Optional<BatchSyncConfig> batchSync;

    private DatasourceSyncConfig(Optional<BatchSyncConfig> batchSync) {
        // Never fails for values coming from the builder, because the builder's Optional starts
        // empty and rejects null.
        validateFields(batchSync);

        this.batchSync = batchSync;
    }

    /**
     * The batch sync config defining batch specific properties.
     * @return The value of the {@code batchSync} attribute
     */
    @JsonProperty("batchSync")
    public Optional<BatchSyncConfig> getBatchSync() {
        return batchSync;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        return this == another
                || another instanceof DatasourceSyncConfig && equalTo(((DatasourceSyncConfig) another));
    }

    private boolean equalTo(DatasourceSyncConfig other) {
        return batchSync.equals(other.batchSync);
    }

    /**
     * Computes a hash code from attributes: {@code batchSync}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        return batchSync.hashCode();
    }

    /**
     * Prints the immutable value {@code DatasourceSyncConfig} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "DatasourceSyncConfig{" + "batchSync: " + batchSync + "}";
    }

    /**
     * Convenience factory that requires a non-null config; Optional.of throws NullPointerException
     * on null.
     */
    public static DatasourceSyncConfig of(BatchSyncConfig batchSync) {
        return builder().batchSync(Optional.of(batchSync)).build();
    }

    private static void validateFields(Optional<BatchSyncConfig> batchSync) throws SafeIllegalArgumentException {
        List<String> _missingFields = null;
        _missingFields = addFieldIfMissing(_missingFields, batchSync, "batchSync");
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
     * Creates a builder for {@link DatasourceSyncConfig DatasourceSyncConfig}.
     * @return A new DatasourceSyncConfig builder
     */
    public static DatasourceSyncConfig.Builder builder() {
        return new DatasourceSyncConfig.Builder();
    }

    /**
     * Builds instances of type {@link DatasourceSyncConfig DatasourceSyncConfig}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;

        /**
         * Starts empty, so a missing or JSON-null batchSync produces an absent value.
         */
        private Optional<BatchSyncConfig> batchSync = Optional.empty();

        private Builder() {
        }

        /**
         * Collects current values of the {@link DatasourceSyncConfig DatasourceSyncConfig} instance into this builder.
         * @return This builder
         */
        public DatasourceSyncConfig.Builder from(DatasourceSyncConfig instance) {
            checkNotBuilt();
            batchSync(instance.getBatchSync());
            return this;
        }

        /**
         * Initializes the optional value {@link DatasourceSyncConfig#getBatchSync() batchSync} to batchSync.
         * @param batchSync The value for batchSync
         * @return This builder for use in a chained invocation
         */
        @JsonSetter(value = "batchSync", nulls = Nulls.SKIP)
        public DatasourceSyncConfig.Builder batchSync(@Nonnull Optional<BatchSyncConfig> batchSync) {
            checkNotBuilt();
            // A null Optional is rejected; pass Optional.empty() to clear the value.
            this.batchSync = Preconditions.checkNotNull(batchSync, "batchSync cannot be null");
            return this;
        }

        /**
         * Initializes the optional value {@link DatasourceSyncConfig#getBatchSync() batchSync} to batchSync.
         * @param batchSync The value for batchSync
         * @return This builder for use in a chained invocation
         */
        public DatasourceSyncConfig.Builder batchSync(@Nonnull BatchSyncConfig batchSync) {
            checkNotBuilt();
            this.batchSync = Optional.of(Preconditions.checkNotNull(batchSync, "batchSync cannot be null"));
            return this;
        }

        /**
         * Builds a new {@link DatasourceSyncConfig DatasourceSyncConfig}.
         * @throws SafeIllegalArgumentException if any required attributes are missing
         * @return An immutable instance of DatasourceSyncConfig
         */
        @CheckReturnValue
        public DatasourceSyncConfig build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new DatasourceSyncConfig(batchSync);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
