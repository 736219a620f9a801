/*
 * Declares one call through which a service sends its metrics report under a service name that is
 * marked as safe to log.
 */
package com.palantir.magritte.coordinator;

import com.palantir.logsafe.Safe;
import com.palantir.magritte.coordinator.metrics.ServiceMetricsReport;
import com.palantir.tokens.auth.AuthHeader;

public interface UndertowMetricsStreamingService {

    /**
     * Reports metrics about the calling service.
     */
    void reportMetrics(AuthHeader authHeader,
            @Safe String serviceName,
            ServiceMetricsReport metricsReport);
}
