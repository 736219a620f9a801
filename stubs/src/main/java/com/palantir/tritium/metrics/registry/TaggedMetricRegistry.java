// Stand-in for the maker's tritium metrics library: a registry of codahale metrics keyed by tagged names.
package com.palantir.tritium.metrics.registry;

import com.codahale.metrics.Counter;
import com.codahale.metrics.Gauge;
import com.codahale.metrics.Meter;
import com.codahale.metrics.Metric;
import com.codahale.metrics.Timer;
import java.util.Map;

public interface TaggedMetricRegistry {
    /** Returns the counter with this name, creating it on first use. */
    Counter counter(MetricName metricName);

    Meter meter(MetricName metricName);

    Timer timer(MetricName metricName);

    /** Registers the gauge under this name, replacing any metric already there. */
    void registerWithReplacement(MetricName metricName, Gauge<?> gauge);

    /** A snapshot of every registered metric. */
    Map<MetricName, Metric> getMetrics();
}
