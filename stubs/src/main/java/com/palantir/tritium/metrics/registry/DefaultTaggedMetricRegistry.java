// Stand-in for the maker's tritium metrics library: the in-memory TaggedMetricRegistry.
package com.palantir.tritium.metrics.registry;

import com.codahale.metrics.Counter;
import com.codahale.metrics.Gauge;
import com.codahale.metrics.Meter;
import com.codahale.metrics.Metric;
import com.codahale.metrics.Timer;
import com.google.common.collect.ImmutableMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Supplier;

public final class DefaultTaggedMetricRegistry implements TaggedMetricRegistry {
    private final ConcurrentMap<MetricName, Metric> metrics = new ConcurrentHashMap<>();

    @Override
    public Counter counter(MetricName metricName) {
        return getOrAdd(metricName, Counter.class, Counter::new);
    }

    @Override
    public Meter meter(MetricName metricName) {
        return getOrAdd(metricName, Meter.class, Meter::new);
    }

    @Override
    public Timer timer(MetricName metricName) {
        return getOrAdd(metricName, Timer.class, Timer::new);
    }

    @Override
    public void registerWithReplacement(MetricName metricName, Gauge<?> gauge) {
        metrics.put(metricName, gauge);
    }

    @Override
    public Map<MetricName, Metric> getMetrics() {
        return ImmutableMap.copyOf(metrics);
    }

    private <T extends Metric> T getOrAdd(MetricName metricName, Class<T> type, Supplier<T> factory) {
        // A name held by another metric type ends here in a ClassCastException from type.cast,
        // unlike tritium, which throws an IllegalArgumentException.
        return type.cast(metrics.computeIfAbsent(metricName, name -> factory.get()));
    }
}
