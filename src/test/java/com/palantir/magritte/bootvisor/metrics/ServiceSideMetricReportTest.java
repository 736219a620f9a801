/*
 * Builds a ServiceSideMetricReport from each metric kind of a plain MetricRegistry plus all
 * metrics of a tagged registry, then maps every resulting metric log by name to its tags. Plain
 * metric names carry tags after "?", which the report splits off; the extractLoggingId tag is
 * dropped from both plain and tagged metrics while other tags are kept.
 */
package com.palantir.magritte.bootvisor.metrics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.codahale.metrics.MetricRegistry;
import com.palantir.sls.spec.logging.MetricLogV1;
import com.palantir.tritium.metrics.registry.DefaultTaggedMetricRegistry;
import com.palantir.tritium.metrics.registry.MetricName;
import com.palantir.tritium.metrics.registry.TaggedMetricRegistry;

import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ServiceSideMetricReportTest {

    @Test
    void plainAndTaggedMetricsHaveNameTagsSplitOutAndBlockedTagsDropped() {
        MetricRegistry metrics = new MetricRegistry();
        // A name with no "?" yields no tags.
        metrics.counter("agent-auto-starts.failed").inc(2);
        // After splitting, the only tag is extractLoggingId, which is dropped, leaving empty tags.
        metrics.counter("extract.rows?extractLoggingId=e1").inc();
        metrics.meter("uploads?source=s1").mark();
        TaggedMetricRegistry tagged = new DefaultTaggedMetricRegistry();
        // Of the two safe tags, only "type" survives in the report.
        tagged.meter(MetricName.builder()
                        .safeName("magritte.bootvisor.requests.failure")
                        .putSafeTags("type", "start")
                        .putSafeTags("extractLoggingId", "e2")
                        .build())
                .mark();

        // Collectors.toMap throws on a repeated name, so this also checks that each metric yields
        // exactly one entry.
        Map<String, Map<String, String>> tagsByName = ServiceSideMetricReport.of(
                        metrics.getGauges(),
                        metrics.getCounters(),
                        metrics.getHistograms(),
                        metrics.getMeters(),
                        metrics.getTimers(),
                        tagged.getMetrics())
                .serviceMetrics()
                .stream()
                .collect(Collectors.toMap(MetricLogV1::getMetricName, MetricLogV1::getTags));

        assertEquals(
                Map.of(
                        "agent-auto-starts.failed", Map.of(),
                        "extract.rows", Map.of(),
                        "uploads", Map.of("source", "s1"),
                        "magritte.bootvisor.requests.failure", Map.of("type", "start")),
                tagsByName);
    }
}
