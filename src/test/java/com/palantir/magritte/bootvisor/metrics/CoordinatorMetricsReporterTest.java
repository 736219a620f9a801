package com.palantir.magritte.bootvisor.metrics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.codahale.metrics.MetricRegistry;
import com.palantir.magritte.coordinator.metrics.ServiceMetricsReport;
import com.palantir.sls.spec.logging.MetricLogV1;
import com.palantir.tokens.auth.AuthHeader;
import com.palantir.tokens.auth.BearerToken;
import com.palantir.tritium.metrics.registry.DefaultTaggedMetricRegistry;
import com.palantir.tritium.metrics.registry.MetricName;
import com.palantir.tritium.metrics.registry.TaggedMetricRegistry;

import java.time.Clock;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class CoordinatorMetricsReporterTest {
    private static final AuthHeader AUTH = AuthHeader.of(BearerToken.valueOf("token"));

    @Test
    void oneReportCarriesPlainAndTaggedMetricsWithNameTagsSplitOutAndBlockedTagsDropped() {
        MetricRegistry metrics = new MetricRegistry();
        metrics.counter("agent-auto-starts.failed").inc(2);
        metrics.counter("extract.rows?extractLoggingId=e1").inc();
        metrics.meter("uploads?source=s1").mark();
        TaggedMetricRegistry tagged = new DefaultTaggedMetricRegistry();
        tagged.meter(MetricName.builder()
                        .safeName("magritte.bootvisor.requests.failure")
                        .putSafeTags("type", "start")
                        .putSafeTags("extractLoggingId", "e2")
                        .build())
                .mark();
        List<ServiceMetricsReport> sent = new ArrayList<>();
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

        CoordinatorMetricsReporter.builder()
                .metricsStreamingService((auth, serviceName, report) -> {
                    assertEquals(AUTH, auth);
                    assertEquals("bootvisor", serviceName);
                    sent.add(report);
                })
                .serviceName("bootvisor")
                .metricRegistry(metrics)
                .name("bootvisorMetrics")
                .authHeaderSupplier(() -> AUTH)
                .clock(Clock.systemUTC())
                .scheduledExecutorService(executor)
                .taggedMetricRegistry(tagged)
                .build()
                .scheduledReporter()
                .report();
        executor.shutdownNow();

        assertEquals(1, sent.size());
        Map<String, Map<String, String>> tagsByName = sent.get(0).serviceMetrics().stream()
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
