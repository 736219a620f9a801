/*
 * Wraps the map from each agent metric to its metadata as an immutable response. A single-use
 * Builder, also used by Jackson, collects entries in a LinkedHashMap, so insertion order becomes
 * the iteration order of the built map. build() hands that map to the constructor, which wraps it
 * read-only. The hash is cached lazily and reused by equalTo to reject pairs whose cached hashes
 * differ.
 */
package com.palantir.magritte.agent.metrics.api;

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
 * Response for getting the metadata for all of an agent's metrics.
 */
@Safe
@JsonDeserialize(builder = GetAgentMetricsMetadataResponse.Builder.class)
public final class GetAgentMetricsMetadataResponse {

    private final Map<AgentMetric, AgentMetricMetadata> metadata;

    /**
     * 0 means not computed; an empty map hashes to 0, so an empty response recomputes on every
     * call and never takes the equalTo shortcut.
     */
    private int memoizedHashCode;

    private GetAgentMetricsMetadataResponse(Map<AgentMetric, AgentMetricMetadata> metadata) {
        validateFields(metadata);
        // A read-only view of the builder's map, not a copy; it stays fixed because the builder
        // refuses changes after build().
        this.metadata = Collections.unmodifiableMap(metadata);
    }

    /**
     * Map from each metric to its metadata.
     */
    @JsonProperty("metadata")
    public Map<AgentMetric, AgentMetricMetadata> getMetadata() {
        return metadata;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || other instanceof GetAgentMetricsMetadataResponse && equalTo((GetAgentMetricsMetadataResponse) other);
    }

    private boolean equalTo(GetAgentMetricsMetadataResponse other) {
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return this.metadata.equals(other.metadata);
    }

    @Override
    public int hashCode() {
        int hashCode = memoizedHashCode;
        if (hashCode == 0) {
            // Map.hashCode sums the entry hashes, so it does not depend on insertion order, which
            // matches Map.equals.
            hashCode = metadata.hashCode();
            memoizedHashCode = hashCode;
        }
        return hashCode;
    }

    @Override
    @Safe
    public String toString() {
        return "GetAgentMetricsMetadataResponse{" + "metadata: " + metadata + "}";
    }

    /**
     * Instantiates a new {@link GetAgentMetricsMetadataResponse} with all fields initialized.
     */
    public static GetAgentMetricsMetadataResponse of(Map<AgentMetric, AgentMetricMetadata> metadata) {
        return builder().metadata(metadata).build();
    }

    private static void validateFields(Map<AgentMetric, AgentMetricMetadata> metadata) {
        List<String> missingFields = null;
        // The builder starts with an empty map and its setters never store null, so a builder-made
        // response passes this check; an empty map counts as present.
        missingFields = addFieldIfMissing(missingFields, metadata, "metadata");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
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
     * Creates a builder exclusively for the {@link GetAgentMetricsMetadataResponse} type.
     */
    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {

        /**
         * Starts empty, so JSON that omits metadata yields an empty map rather than a
         * missing-field error.
         */
        private Map<AgentMetric, AgentMetricMetadata> metadata = new LinkedHashMap<>();
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(GetAgentMetricsMetadataResponse other) {
            checkNotBuilt();
            // Replaces any entries set earlier with a copy of the other response's map.
            metadata(other.getMetadata());
            return this;
        }

        /**
         * Sets or replaces all entries for {@link GetAgentMetricsMetadataResponse#getMetadata() metadata}.
         */
        @JsonSetter(value = "metadata", nulls = Nulls.SKIP)
        public Builder metadata(@Nonnull Map<AgentMetric, AgentMetricMetadata> metadata) {
            checkNotBuilt();
            // Copies the argument, so later changes to the caller's map do not reach this builder,
            // and earlier entries are discarded.
            this.metadata = new LinkedHashMap<>(Preconditions.checkNotNull(metadata, "metadata cannot be null"));
            return this;
        }

        /**
         * Adds the specified entries to {@link GetAgentMetricsMetadataResponse#getMetadata() metadata}.
         */
        public Builder putAllMetadata(@Nonnull Map<AgentMetric, AgentMetricMetadata> metadata) {
            checkNotBuilt();
            // Merges into the current entries, and for a key already present the incoming value
            // wins; for example {m1: a} plus {m1: b, m2: c} gives {m1: b, m2: c}, with m1 keeping
            // its first position.
            this.metadata.putAll(Preconditions.checkNotNull(metadata, "metadata cannot be null"));
            return this;
        }

        /**
         * Associates {@code value} with {@code key} in {@link GetAgentMetricsMetadataResponse#getMetadata() metadata},
         * replacing an existing associated value if present.
         */
        public Builder metadata(AgentMetric key, AgentMetricMetadata value) {
            checkNotBuilt();
            // Same replace-on-duplicate rule as putAllMetadata; a new key is appended to the end
            // of the iteration order.
            this.metadata.put(key, value);
            return this;
        }

        /**
         * Builds a new {@link GetAgentMetricsMetadataResponse}.
         *
         * @throws IllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public GetAgentMetricsMetadataResponse build() {
            checkNotBuilt();
            // Marks the builder spent before construction, so even a failed build cannot be
            // retried with this builder.
            _buildInvoked = true;
            return new GetAgentMetricsMetadataResponse(this.metadata);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
