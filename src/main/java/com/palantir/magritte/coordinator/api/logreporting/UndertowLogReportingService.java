/*
 * Declares the contract the log reporting endpoints call, one method per route, with the path
 * values marked safe for logging and the raw log stream marked unsafe.
 */
package com.palantir.magritte.coordinator.api.logreporting;

import com.palantir.logsafe.Safe;
import com.palantir.logsafe.Unsafe;
import com.palantir.tokens.auth.AuthHeader;

import java.io.InputStream;

public interface UndertowLogReportingService {
    @Deprecated
    void reportServiceLogs(
            AuthHeader authHeader, @Safe String serviceName, @Safe String serviceVersion, @Unsafe InputStream serviceLogs);

    void reportWrappedLogs(
            AuthHeader authHeader, @Safe String entityName, @Safe String entityVersion, @Unsafe InputStream wrappedLogs);
}
