/*
 * Singleton implementation of PollForRequestTask.Logger backed by a SafeLogger: missing auth is
 * logged at debug, failures to load or execute a request at error, each guarded by a level check.
 */
package com.palantir.magritte.bootvisor;

import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.request.RequestId;

import java.util.Optional;

final class TimberPollForRequestTaskLogger implements PollForRequestTask.Logger {

    /**
     * Named after PollForRequestTask, so entries appear under that class rather than this one.
     */
    private static final SafeLogger log = SafeLoggerFactory.get(PollForRequestTask.class);

    private static final PollForRequestTask.Logger INSTANCE = new TimberPollForRequestTaskLogger();

    private TimberPollForRequestTaskLogger() {}

    static PollForRequestTask.Logger get() {
        return INSTANCE;
    }

    @Override
    public void missingAuth(Throwable throwable) {
        // The level check skips the call entirely when debug is off.
        if (log.isDebugEnabled()) {
            log.debug("Missing auth", throwable);
        }
    }

    @Override
    public void failedToExecute(Optional<RequestId> requestId, Throwable throwable) {
        if (log.isErrorEnabled()) {
            // The request id is logged as a safe argument, matching the @Safe mark on the
            // interface.
            log.error("Failed to execute request", SafeArg.of("requestId", requestId), throwable);
        }
    }

    @Override
    public void failedToLoad(Throwable throwable) {
        if (log.isErrorEnabled()) {
            log.error("Failed to load request", throwable);
        }
    }
}
