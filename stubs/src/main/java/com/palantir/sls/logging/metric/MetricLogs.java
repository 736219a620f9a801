// Stand-in for the maker's SLS logging library: turns Dropwizard metrics into "metric.1" logs stamped now (UTC).
// Values: gauge "value"; counter "count"; meter "count" and rates per second; histogram and timer "count"
// and snapshot statistics (timer durations in nanoseconds), timer also the rates.
package com.palantir.sls.logging.metric;

import com.codahale.metrics.Counter;
import com.codahale.metrics.Gauge;
import com.codahale.metrics.Histogram;
import com.codahale.metrics.Meter;
import com.codahale.metrics.Metered;
import com.codahale.metrics.Snapshot;
import com.codahale.metrics.Timer;
import com.palantir.logsafe.SafeArg;
import com.palantir.sls.spec.logging.MetricLogV1;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("rawtypes")
public final class MetricLogs {
    private MetricLogs() {}

    public static MetricLogV1 v1gauge(SafeArg<? extends Gauge> gauge) {
        return v1gauge(gauge, Map.of());
    }

    public static MetricLogV1 v1gauge(SafeArg<? extends Gauge> gauge, Map<String, String> tags) {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("value", gauge.getValue().getValue());
        return metricLog(gauge.getName(), "gauge", values, tags);
    }

    public static MetricLogV1 v1counter(String name, Counter counter) {
        return v1counter(name, counter, Map.of());
    }

    public static MetricLogV1 v1counter(String name, Counter counter, Map<String, String> tags) {
        return metricLog(name, "counter", Map.of("count", counter.getCount()), tags);
    }

    public static MetricLogV1 v1histogram(String name, Histogram histogram) {
        return v1histogram(name, histogram, Map.of());
    }

    public static MetricLogV1 v1histogram(String name, Histogram histogram, Map<String, String> tags) {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("count", histogram.getCount());
        putSnapshot(values, histogram.getSnapshot());
        return metricLog(name, "histogram", values, tags);
    }

    public static MetricLogV1 v1meter(String name, Meter meter) {
        return v1meter(name, meter, Map.of());
    }

    public static MetricLogV1 v1meter(String name, Meter meter, Map<String, String> tags) {
        Map<String, Object> values = new LinkedHashMap<>();
        putRates(values, meter);
        return metricLog(name, "meter", values, tags);
    }

    public static MetricLogV1 v1timer(String name, Timer timer) {
        return v1timer(name, timer, Map.of());
    }

    public static MetricLogV1 v1timer(String name, Timer timer, Map<String, String> tags) {
        Map<String, Object> values = new LinkedHashMap<>();
        putRates(values, timer);
        putSnapshot(values, timer.getSnapshot());
        return metricLog(name, "timer", values, tags);
    }

    private static void putRates(Map<String, Object> values, Metered metered) {
        values.put("count", metered.getCount());
        values.put("meanRate", metered.getMeanRate());
        values.put("oneMinuteRate", metered.getOneMinuteRate());
        values.put("fiveMinuteRate", metered.getFiveMinuteRate());
        values.put("fifteenMinuteRate", metered.getFifteenMinuteRate());
    }

    private static void putSnapshot(Map<String, Object> values, Snapshot snapshot) {
        values.put("min", snapshot.getMin());
        values.put("max", snapshot.getMax());
        values.put("mean", snapshot.getMean());
        values.put("stddev", snapshot.getStdDev());
        values.put("p50", snapshot.getMedian());
        values.put("p75", snapshot.get75thPercentile());
        values.put("p95", snapshot.get95thPercentile());
        values.put("p98", snapshot.get98thPercentile());
        values.put("p99", snapshot.get99thPercentile());
        values.put("p999", snapshot.get999thPercentile());
    }

    private static MetricLogV1 metricLog(
            String name, String metricType, Map<String, Object> values, Map<String, String> tags) {
        return MetricLogV1.builder()
                .type("metric.1")
                .time(OffsetDateTime.now(ZoneOffset.UTC))
                .metricName(name)
                .metricType(metricType)
                .values(values)
                .tags(tags)
                .build();
    }
}
