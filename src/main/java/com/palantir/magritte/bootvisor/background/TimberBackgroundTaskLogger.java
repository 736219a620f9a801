/*
 * Routes the two BackgroundTask log events to a structured logger named after BackgroundTask,
 * through one shared instance handed out by get(); each method checks the log level before
 * building its arguments.
 */
package com.palantir.magritte.bootvisor.background;

import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;

final class TimberBackgroundTaskLogger implements BackgroundTask.Logger {
    private static final SafeLogger log = SafeLoggerFactory.get(BackgroundTask.class);
    private static final BackgroundTask.Logger INSTANCE = new TimberBackgroundTaskLogger();

    private TimberBackgroundTaskLogger() {}

    static BackgroundTask.Logger get() {
        return INSTANCE;
    }

    @Override
    public void schedule(String taskName) {
        // Checking the level first skips creating the SafeArg when info logging is off.
        if (log.isInfoEnabled()) {
            log.info("Schedule background task", SafeArg.of("taskName", taskName));
        }
    }

    @Override
    public void failedToExecute(String taskName, Throwable throwable) {
        if (log.isErrorEnabled()) {
            log.error("Failed to execute background task", SafeArg.of("taskName", taskName), throwable);
        }
    }
}
