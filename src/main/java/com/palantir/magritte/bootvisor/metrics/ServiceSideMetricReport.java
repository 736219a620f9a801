/*
 * Converts Codahale metrics into MetricLogV1 entries and bundles them into one
 * ServiceMetricsReport. The five maps keyed by plain strings go through convertToMetricLog, which
 * builds each log with a MetricLogs factory and then moves any tag suffix out of the name. The map
 * keyed by MetricName goes through metricLog, which reads the name and tags directly. Both paths
 * drop the tag keys in BLOCKLISTED_TAGS, and entries are appended in the order gauges, counters,
 * histograms, meters, timers, then tagged metrics.
 */
package com.palantir.magritte.bootvisor.metrics;

import com.codahale.metrics.Counter;
import com.codahale.metrics.Gauge;
import com.codahale.metrics.Histogram;
import com.codahale.metrics.Meter;
import com.codahale.metrics.Metric;
import com.codahale.metrics.Timer;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableSet;
import com.palantir.common.streams.KeyedStream;
import com.palantir.logsafe.SafeArg;
import com.palantir.magritte.coordinator.metrics.ServiceMetricsReport;
import com.palantir.magritte.metrics.TaggedMetricName;
import com.palantir.sls.logging.metric.MetricLogs;
import com.palantir.sls.spec.logging.MetricLogV1;
import com.palantir.tritium.metrics.registry.MetricName;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

public final class  ServiceSideMetricReport {

    /**
     * Tag keys removed from every emitted log, whether the tags came from a parsed name suffix or
     * from a MetricName.
     */
    private static final ImmutableSet<String> BLOCKLISTED_TAGS = ImmutableSet.of("extractLoggingId");

    private ServiceSideMetricReport() {}

    /**
     * An empty map contributes nothing. A tagged metric whose type metricLog does not recognise is
     * dropped, because its empty Optional streams to no elements.
     */
    public static ServiceMetricsReport of(
            Map<String, Gauge> gauges,
            Map<String, Counter> counters,
            Map<String, Histogram> histograms,
            Map<String, Meter> meters,
            Map<String, Timer> timers,
            Map<MetricName, Metric> taggedMetrics) {
        return ServiceMetricsReport.builder()
                .addAllMetricLogV1s(convertToMetricLog(
                        gauges, (name, gauge) -> MetricLogs.v1gauge(SafeArg.of(name, gauge))))
                .addAllMetricLogV1s(convertToMetricLog(counters, MetricLogs::v1counter))
                .addAllMetricLogV1s(convertToMetricLog(histograms, MetricLogs::v1histogram))
                .addAllMetricLogV1s(convertToMetricLog(meters, MetricLogs::v1meter))
                .addAllMetricLogV1s(convertToMetricLog(timers, MetricLogs::v1timer))
                .addAllMetricLogV1s(taggedMetrics.entrySet().stream()
                        .flatMap(entry -> metricLog(entry.getKey(), entry.getValue()).stream())
                        .collect(Collectors.toList()))
                .build();
    }

    /**
     * Applies the convertor to each entry and then rewrites names that carry a tag suffix; the
     * list follows the map's iteration order.
     */
    private static <V> List<MetricLogV1> convertToMetricLog(
            Map<String, V> vals, BiFunction<String, V, MetricLogV1> convertor) {
        return vals.entrySet().stream()
                .map(entry -> convertor.apply(entry.getKey(), entry.getValue()))
                .map(ServiceSideMetricReport::extractTagsFromMetricName)
                .collect(Collectors.toList());
    }

    /**
     * Tricky little way that we add tags to counters, gauges, histograms, etc. If an emitted metric contains Tags as
     * a suffix following the convention established in {@link TaggedMetricName}, this method will find them, and replace
     * the metric name with the untagged name, and the tags will be added to the metric JSON object.
     *
     * Note: if the metric does not have tags, it will be unaffected.
     */
    private static MetricLogV1 extractTagsFromMetricName(MetricLogV1 metricLogV1) {
        // The rebuilt log keeps every other field of the original and replaces only the name and
        // tags; when parse yields empty, the same instance is returned.
        return TaggedMetricName.parse(metricLogV1.getMetricName())
                .map(taggedMetricName -> MetricLogV1.builder()
                        .from(metricLogV1)
                        .metricName(taggedMetricName.originalMetricName())
                        .tags(removeBlacklistedTags(taggedMetricName.tags()))
                        .build())
                .orElse(metricLogV1);
    }

    /**
     * Filters by key, e.g. {extractLoggingId=a, stage=b} becomes {stage=b}; an empty map yields an
     * empty map.
     */
    private static Map<String, String> removeBlacklistedTags(Map<String, String> tags) {
        return KeyedStream.stream(tags)
                .filterKeys(tag -> !BLOCKLISTED_TAGS.contains(tag))
                .collectToMap();
    }

    /**
     * Tests the runtime type in the order Counter, Meter, Histogram, Gauge, Timer and takes the
     * first match; any other Metric implementation yields empty.
     */
    @VisibleForTesting
    static Optional<MetricLogV1> metricLog(MetricName metricName, Metric metric) {
        String name = metricName.safeName();
        // Blocklisted keys are stripped before any branch, so every returned log carries the
        // filtered tags.
        Map<String, String> tags = removeBlacklistedTags(metricName.safeTags());
        if (metric instanceof Counter) {
            return Optional.of(MetricLogs.v1counter(name, (Counter) metric, tags));
        } else if (metric instanceof Meter) {
            return Optional.of(MetricLogs.v1meter(name, (Meter) metric, tags));
        } else if (metric instanceof Histogram) {
            return Optional.of(MetricLogs.v1histogram(name, (Histogram) metric, tags));
        } else if (metric instanceof Gauge) {
            return Optional.of(MetricLogs.v1gauge(SafeArg.of(name, (Gauge<?>) metric), tags));
        } else if (metric instanceof Timer) {
            return Optional.of(MetricLogs.v1timer(name, (Timer) metric, tags));
        } else {
            return Optional.empty();
        }
    }
}
