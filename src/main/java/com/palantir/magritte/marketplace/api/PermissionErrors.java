/*
 * Immutable record of permission errors, holding one ExtractPermissionError per batch extract id
 * and one per streaming extract id. Values are gathered in a single-use Builder, which Jackson
 * also drives during deserialization, in insertion-ordered maps that can be replaced wholesale,
 * merged into, or extended an entry at a time. build() passes them to the private constructor,
 * which checks for null and exposes them through unmodifiable views. Hash codes are computed
 * lazily and cached, and equals consults the cache before comparing maps.
 */
package com.palantir.magritte.marketplace.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.store.extract.api.ExtractId;
import com.palantir.magritte.streaming.api.StreamingExtractId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(
    builder = PermissionErrors.Builder.class)
public final class PermissionErrors {
    private final Map<ExtractId, ExtractPermissionError> extracts;

    private final Map<StreamingExtractId, ExtractPermissionError> streamingExtracts;

    private PermissionErrors(
            Map<ExtractId, ExtractPermissionError> extracts,
            Map<StreamingExtractId, ExtractPermissionError> streamingExtracts) {
        validateFields(extracts, streamingExtracts);
        // The maps come straight from the builder and are wrapped, not copied; build() marks the
        // builder spent first, so no builder call can alter them afterwards.
        this.extracts = Collections.unmodifiableMap(extracts);
        this.streamingExtracts = Collections.unmodifiableMap(streamingExtracts);
    }

    @JsonProperty("extracts")
    public Map<ExtractId, ExtractPermissionError> getExtracts() {
        return extracts;
    }

    @JsonProperty("streamingExtracts")
    public Map<StreamingExtractId, ExtractPermissionError> getStreamingExtracts() {
        return streamingExtracts;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof PermissionErrors && equalTo((PermissionErrors) other));
    }

    /**
     * Cached hash with 0 meaning unset; if the real hash is 0 it is simply recomputed each time.
     */
    private int memoizedHashCode;

    private boolean equalTo(PermissionErrors other) {
        // Two instances with cached, differing hashes cannot be equal, so the map comparison is
        // skipped; otherwise the maps decide.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return extracts.equals(other.extracts)
                && streamingExtracts.equals(other.streamingExtracts);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // For example, an empty extracts map and a streamingExtracts map whose hashCode is 5
            // give 31 * (31 * 1 + 0) + 5 = 966.
            result = 1;
            result = 31 * result + extracts.hashCode();
            result = 31 * result + streamingExtracts.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "PermissionErrors{extracts: " + extracts + ", streamingExtracts: " + streamingExtracts + "}";
    }

    /**
     * Routed through the builder, so each map is null-checked and copied before construction.
     */
    public static PermissionErrors of(
            Map<ExtractId, ExtractPermissionError> extracts,
            Map<StreamingExtractId, ExtractPermissionError> streamingExtracts) {
        return builder()
                .extracts(extracts)
                .streamingExtracts(streamingExtracts)
                .build();
    }

    private static void validateFields(
            Map<ExtractId, ExtractPermissionError> extracts,
            Map<StreamingExtractId, ExtractPermissionError> streamingExtracts) {
        List<String> missingFields = null;
        // Both fields are checked before throwing, so one exception names every null field.
        missingFields = addFieldIfMissing(missingFields, extracts, "extracts");
        missingFields = addFieldIfMissing(missingFields, streamingExtracts, "streamingExtracts");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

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

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    @SuppressWarnings("HiddenField")
    public static final class Builder {
        /**
         * Defaults to an empty map, so an unset field builds as empty instead of failing
         * validation.
         */
        private Map<ExtractId, ExtractPermissionError> extracts = new LinkedHashMap<>();

        private Map<StreamingExtractId, ExtractPermissionError> streamingExtracts =
                new LinkedHashMap<>();

        /**
         * Flipped by build(); every other builder method checks it first.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Overwrites both maps with copies of other's; entries added earlier are dropped.
         */
        public Builder from(PermissionErrors other) {
            checkNotBuilt();
            extracts(other.getExtracts());
            streamingExtracts(other.getStreamingExtracts());
            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null for this property leaves the default empty map in place.
         */
        @JsonSetter(
                value = "extracts",
                nulls = Nulls.SKIP)
        public Builder extracts(@Nonnull Map<ExtractId, ExtractPermissionError> extracts) {
            checkNotBuilt();
            // Replaces any earlier map with a fresh LinkedHashMap copy, keeping the argument's
            // iteration order.
            this.extracts = new LinkedHashMap<>(
                    Preconditions.checkNotNull(extracts, "extracts cannot be null"));
            return this;
        }

        public Builder putAllExtracts(@Nonnull Map<ExtractId, ExtractPermissionError> extracts) {
            checkNotBuilt();
            // Adds to what is already there; for a shared key the argument's error wins.
            this.extracts.putAll(Preconditions.checkNotNull(extracts, "extracts cannot be null"));
            return this;
        }

        public Builder extracts(ExtractId key, ExtractPermissionError value) {
            checkNotBuilt();
            // One entry, with neither key nor value null-checked; a repeated key keeps only the
            // last error.
            this.extracts.put(key, value);
            return this;
        }

        @JsonSetter(
                value = "streamingExtracts",
                nulls = Nulls.SKIP)
        public Builder streamingExtracts(
                @Nonnull Map<StreamingExtractId, ExtractPermissionError> streamingExtracts) {
            checkNotBuilt();
            // Copy-and-replace, as for extracts.
            this.streamingExtracts = new LinkedHashMap<>(
                    Preconditions.checkNotNull(streamingExtracts, "streamingExtracts cannot be null"));
            return this;
        }

        public Builder putAllStreamingExtracts(
                @Nonnull Map<StreamingExtractId, ExtractPermissionError> streamingExtracts) {
            checkNotBuilt();
            // Merge, as for putAllExtracts.
            this.streamingExtracts.putAll(
                    Preconditions.checkNotNull(streamingExtracts, "streamingExtracts cannot be null"));
            return this;
        }

        public Builder streamingExtracts(
                StreamingExtractId key, ExtractPermissionError value) {
            checkNotBuilt();
            // Single put; a repeated streaming id keeps only the last error.
            this.streamingExtracts.put(key, value);
            return this;
        }

        @CheckReturnValue
        public PermissionErrors build() {
            checkNotBuilt();
            // Marked spent before the constructor runs, so even a thrown validation error leaves
            // the builder unusable.
            _buildInvoked = true;
            return new PermissionErrors(extracts, streamingExtracts);
        }

        private void checkNotBuilt() {
            // Fails with the given message on any call after build().
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
