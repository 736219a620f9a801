// Stand-in for the maker's tritium metrics library: one process-wide TaggedMetricRegistry.
package com.palantir.tritium.metrics.registry;

public final class SharedTaggedMetricRegistries {
    private static final TaggedMetricRegistry SINGLETON = new DefaultTaggedMetricRegistry();

    private SharedTaggedMetricRegistries() {}

    public static TaggedMetricRegistry getSingleton() {
        return SINGLETON;
    }
}
