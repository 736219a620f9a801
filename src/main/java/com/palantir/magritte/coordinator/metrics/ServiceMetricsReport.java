/*
 * Turns a report's three metric lists into one list of SLS metric logs, and lets callers add a tag
 * to the metrics or create an empty report. serviceMetrics converts both deprecated event-log
 * lists with the toMetricLog overloads, appends the native metric logs and filters the result. The
 * tagged overload reuses the plain one, so both legacy forms produce the same base fields.
 */
package com.palantir.magritte.coordinator.metrics;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.collect.Streams;
import com.palantir.sls.spec.logging.EventLogV1;
import com.palantir.sls.spec.logging.MetricLogV1;

import java.util.List;
import java.util.stream.Collectors;

import org.immutables.value.Value;

@Value.Immutable
@JsonSerialize(as = ImmutableServiceMetricsReport.class)
@JsonDeserialize(as = ImmutableServiceMetricsReport.class)
public abstract class ServiceMetricsReport {

    /**
     * Plain event logs that have no tags; serviceMetrics converts them first.
     */
    @Deprecated
    protected abstract List<EventLogV1> metrics();

    /**
     * Stores the list of metrics produced by an agent
     * along with an associated set of tags.
     */
    @Deprecated
    protected abstract List<TaggedEventLogV1> taggedEventLogsV1s();

    /**
     * Entries already in metric form; serviceMetrics passes them through unconverted and
     * addTagToAll reads only this list.
     */
    protected abstract List<MetricLogV1> metricLogV1s();

    // Merge legacy and SLS metrics, dropping blacklisted ones
    public List<MetricLogV1> serviceMetrics() {
        // Output order is untagged legacy events, then tagged legacy events, then native metric
        // logs; any entry for which BlacklistedAgentMetrics.isBlacklisted returns true is removed.
        return Streams.concat(
                        metrics().stream().map(ServiceMetricsReport::toMetricLog),
                        taggedEventLogsV1s().stream().map(ServiceMetricsReport::toMetricLog),
                        metricLogV1s().stream())
                .filter(metric -> !BlacklistedAgentMetrics.isBlacklisted(metric))
                .collect(Collectors.toList());
    }

    /**
     * Event name becomes the metric name and event type becomes the metric type; the log type is
     * always the fixed string "metric.1".
     */
    private static MetricLogV1 toMetricLog(EventLogV1 eventLog) {
        return MetricLogV1.builder()
                .type("metric.1")
                .time(eventLog.getTime())
                .metricName(eventLog.getEventName())
                .metricType(eventLog.getEventType())
                .values(eventLog.getValues())
                .unsafeParams(eventLog.getUnsafeParams())
                .sid(eventLog.getSid())
                .uid(eventLog.getUid())
                .tokenId(eventLog.getTokenId())
                .build();
    }

    private static MetricLogV1 toMetricLog(TaggedEventLogV1 taggedEventLog) {
        // Copies every field of the untagged conversion and then sets the tags from the tagged
        // wrapper.
        return MetricLogV1.builder()
                .from(toMetricLog(taggedEventLog.eventLogV1()))
                .tags(taggedEventLog.tags())
                .build();
    }

    public ServiceMetricsReport addTagToAll(String key, String value) {
        // The new report is built only from metricLogV1s, each copied and given the key/value tag;
        // the two deprecated lists are not set on the new builder.
        return builder()
                .metricLogV1s(metricLogV1s().stream()
                        .map(metricLogV1 ->
                                MetricLogV1.builder().from(metricLogV1).tags(key, value).build())
                        .collect(Collectors.toList()))
                .build();
    }

    /**
     * Subclass of the builder, so builder() can return the type named on this class.
     */
    public static class Builder extends ImmutableServiceMetricsReport.Builder {}

    public static ServiceMetricsReport.Builder builder() {
        return new ServiceMetricsReport.Builder();
    }

    /**
     * No list is set, so every list in the result is empty.
     */
    public static ServiceMetricsReport empty() {
        return ServiceMetricsReport.builder().build();
    }
}
