/*
 * Immutable settings for a batch size and two backoff durations in milliseconds, produced by a
 * one-shot Builder that Jackson also uses for deserialization. The fields are primitive ints, so a
 * default 0 cannot show whether a value was supplied. The builder therefore tracks a flag per
 * field, and build fails listing every field never set. No range checks are made, so zero or
 * negative values are accepted as given. Equality compares all three ints, short-circuited by a
 * lazily cached hash.
 */
package com.palantir.magritte.coordinator.api.foundry.files.cache;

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

import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = CoordinatorCacheConfiguration.Builder.class)
public final class CoordinatorCacheConfiguration {
    private final int batchSize;

    private final int maxBackoffMillis;

    private final int initialBackoffMillis;

    /**
     * Zero stands for not yet computed, so a configuration whose hash is 0 is rehashed on each
     * call and never uses the shortcut in equalTo.
     */
    private int memoizedHashCode;

    private CoordinatorCacheConfiguration(int batchSize, int maxBackoffMillis, int initialBackoffMillis) {
        this.batchSize = batchSize;
        this.maxBackoffMillis = maxBackoffMillis;
        this.initialBackoffMillis = initialBackoffMillis;
    }

    @JsonProperty("batchSize")
    @Safe
    public int getBatchSize() {
        return batchSize;
    }

    @JsonProperty("maxBackoffMillis")
    @Safe
    public int getMaxBackoffMillis() {
        return maxBackoffMillis;
    }

    @JsonProperty("initialBackoffMillis")
    @Safe
    public int getInitialBackoffMillis() {
        return initialBackoffMillis;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || other instanceof CoordinatorCacheConfiguration && equalTo((CoordinatorCacheConfiguration) other);
    }

    private boolean equalTo(CoordinatorCacheConfiguration other) {
        // Two cached, differing hashes prove the objects differ; otherwise the three fields
        // decide.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return batchSize == other.batchSize
                && maxBackoffMillis == other.maxBackoffMillis
                && initialBackoffMillis == other.initialBackoffMillis;
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // With batchSize 10, maxBackoffMillis 1000 and initialBackoffMillis 100: 31+10=41,
            // then 41*31+1000=2271, then 2271*31+100=70501. The int arithmetic may wrap on
            // overflow, which only changes the hash value.
            hash = 31 * hash + batchSize;
            hash = 31 * hash + maxBackoffMillis;
            hash = 31 * hash + initialBackoffMillis;
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "CoordinatorCacheConfiguration{" + "batchSize: " + batchSize + ", maxBackoffMillis: "
                + maxBackoffMillis + ", initialBackoffMillis: " + initialBackoffMillis + "}";
    }

    public static CoordinatorCacheConfiguration of(
            @Safe int batchSize, @Safe int maxBackoffMillis, @Safe int initialBackoffMillis) {
        return builder()
                .batchSize(batchSize)
                .maxBackoffMillis(maxBackoffMillis)
                .initialBackoffMillis(initialBackoffMillis)
                .build();
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Once true, every setter and build throw, so each builder yields at most one
         * configuration.
         */
        boolean _buildInvoked;

        @Safe
        private int batchSize;

        @Safe
        private int maxBackoffMillis;

        @Safe
        private int initialBackoffMillis;

        /**
         * These flags, not the int fields, record which setters were called, since 0 is also a
         * legitimate value.
         */
        private boolean _batchSizeInitialized = false;
        private boolean _maxBackoffMillisInitialized = false;
        private boolean _initialBackoffMillisInitialized = false;

        private Builder() {}

        /**
         * Goes through the setters, so all three flags become set and the copy passes validation
         * on build.
         */
        public Builder from(CoordinatorCacheConfiguration other) {
            checkNotBuilt();
            batchSize(other.getBatchSize());
            maxBackoffMillis(other.getMaxBackoffMillis());
            initialBackoffMillis(other.getInitialBackoffMillis());
            return this;
        }

        @JsonSetter("batchSize")
        public Builder batchSize(@Safe int batchSize) {
            checkNotBuilt();
            this.batchSize = batchSize;
            _batchSizeInitialized = true;
            return this;
        }

        @JsonSetter("maxBackoffMillis")
        public Builder maxBackoffMillis(@Safe int maxBackoffMillis) {
            checkNotBuilt();
            this.maxBackoffMillis = maxBackoffMillis;
            _maxBackoffMillisInitialized = true;
            return this;
        }

        @JsonSetter("initialBackoffMillis")
        public Builder initialBackoffMillis(@Safe int initialBackoffMillis) {
            checkNotBuilt();
            this.initialBackoffMillis = initialBackoffMillis;
            _initialBackoffMillisInitialized = true;
            return this;
        }

        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            missingFields = addFieldIfMissing(missingFields, _batchSizeInitialized, "batchSize");
            missingFields = addFieldIfMissing(missingFields, _maxBackoffMillisInitialized, "maxBackoffMillis");
            missingFields =
                    addFieldIfMissing(missingFields, _initialBackoffMillisInitialized, "initialBackoffMillis");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException(
                        "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
            }
        }

        /**
         * Creates the list on the first unset flag; a null return means every field was set.
         */
        private static List<String> addFieldIfMissing(List<String> prev, boolean initialized, String fieldName) {
            List<String> missingFields = prev;
            if (!initialized) {
                if (missingFields == null) {
                    missingFields = new ArrayList<>(3);
                }
                missingFields.add(fieldName);
            }
            return missingFields;
        }

        @CheckReturnValue
        public CoordinatorCacheConfiguration build() {
            checkNotBuilt();
            // The flag is set before validation, so a build that throws for missing fields still
            // leaves the builder spent, and any retry on it fails in checkNotBuilt.
            _buildInvoked = true;
            // Setting only batchSize and then calling build throws with missingFields
            // ["maxBackoffMillis", "initialBackoffMillis"].
            validatePrimitiveFieldsHaveBeenInitialized();
            return new CoordinatorCacheConfiguration(batchSize, maxBackoffMillis, initialBackoffMillis);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
