/*
 * Declares the metric factory that code registers against: timers and counters can be looked up by
 * a plain name or by a TaggedMetricName, while meters, histograms and gauges take only a plain
 * name.
 */
package com.palantir.magritte.metrics;

import com.codahale.metrics.Counter;
import com.codahale.metrics.Gauge;
import com.codahale.metrics.Histogram;
import com.codahale.metrics.Meter;
import com.codahale.metrics.Timer;
import com.palantir.logsafe.Safe;

public interface Metrics {

    Timer timer(@Safe String name);

    Timer timer(TaggedMetricName taggedName);

    Counter counter(@Safe String name);

    Counter counter(TaggedMetricName taggedName);

    Meter meter(@Safe String name);

    Histogram histogram(@Safe String name);

    void gauge(@Safe String name, Gauge<?> gauge);
}
