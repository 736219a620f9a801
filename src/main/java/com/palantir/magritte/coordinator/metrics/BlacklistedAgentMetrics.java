/*
 * Decides whether an agent metric log is excluded: a metric is blacklisted when its name contains
 * any listed entry.
 */
package com.palantir.magritte.coordinator.metrics;

import com.google.common.collect.ImmutableList;
import com.palantir.sls.spec.logging.MetricLogV1;

public final class BlacklistedAgentMetrics {
    private static final ImmutableList<String> BLACKLISTED_METRICS = ImmutableList.of(
            "upload-status-reporting"
    );

    private BlacklistedAgentMetrics() {}

    public static boolean isBlacklisted(MetricLogV1 metric) {
        // Matches substrings, not whole names, so any name containing "upload-status-reporting"
        // anywhere is blacklisted.
        return BLACKLISTED_METRICS.stream()
                .anyMatch(metric.getMetricName()::contains);
    }
}
