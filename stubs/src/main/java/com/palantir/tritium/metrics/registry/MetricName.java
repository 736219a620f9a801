// Stand-in for the maker's tritium metrics library: a metric name with a sorted set of safe tags.
package com.palantir.tritium.metrics.registry;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.SortedMap;
import java.util.TreeMap;

public final class MetricName {
    private final String safeName;
    private final SortedMap<String, String> safeTags;

    private MetricName(String safeName, SortedMap<String, String> safeTags) {
        this.safeName = safeName;
        this.safeTags = Collections.unmodifiableSortedMap(safeTags);
    }

    public static Builder builder() {
        return new Builder();
    }

    public String safeName() {
        return safeName;
    }

    public Map<String, String> safeTags() {
        return safeTags;
    }

    @Override
    public boolean equals(Object other) {
        return this == other
                || (other instanceof MetricName
                        && safeName.equals(((MetricName) other).safeName)
                        && safeTags.equals(((MetricName) other).safeTags));
    }

    @Override
    public int hashCode() {
        return Objects.hash(safeName, safeTags);
    }

    @Override
    public String toString() {
        return safeName + safeTags;
    }

    public static final class Builder {
        private String safeName;
        private final SortedMap<String, String> safeTags = new TreeMap<>();

        private Builder() {}

        public Builder safeName(String name) {
            this.safeName = name;
            return this;
        }

        public Builder putSafeTags(String key, String value) {
            safeTags.put(key, value);
            return this;
        }

        /**
         * A builder never given a safe name still builds here, with a null name, unlike tritium,
         * whose builder rejects a missing name.
         */
        public MetricName build() {
            return new MetricName(safeName, new TreeMap<>(safeTags));
        }
    }
}
