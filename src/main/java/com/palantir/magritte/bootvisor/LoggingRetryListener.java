/*
 * Logs each attempt a guava-retrying Retryer makes at debug level, with its 1-based number and the
 * milliseconds since the first attempt. UnixInitScript holds one shared instance for its status
 * retries.
 */
package com.palantir.magritte.bootvisor;

import com.github.rholder.retry.Attempt;
import com.github.rholder.retry.RetryListener;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.logger.SafeLogger;

/**
 * Logging retry listener which logs attempt number and delay for every attempt.
 */
public final class LoggingRetryListener implements RetryListener {
    /**
     * The caller supplies the logger, so entries appear under the caller's class name.
     */
    private final SafeLogger log;

    public LoggingRetryListener(SafeLogger log) {
        this.log = log;
    }

    @Override
    public <V> void onRetry(Attempt<V> attempt) {
        log.debug(
                "Attempt number (starts at 1): {}, delaySinceFirstAttempt: {}",
                SafeArg.of("attemptNumber", attempt.getAttemptNumber()),
                SafeArg.of("delaySinceFirstAttemptMs", attempt.getDelaySinceFirstAttempt()));
    }
}
