package com.palantir.magritte.bootvisor.logging;

import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;

import java.time.Duration;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ScheduledLogReporter {
    private static final String LOG_REPORTER_NAME = "logReporterName";
    private static final SafeLogger log = SafeLoggerFactory.get(ScheduledLogReporter.class);

    private final ScheduledExecutorService scheduledExecutorService;
    private final BufferedLogReporter bufferedLogReporter;
    private final Duration logReportDuration;

    public ScheduledLogReporter(
            ScheduledExecutorService scheduledExecutorService,
            BufferedLogReporter bufferedLogReporter,
            Duration logReportDuration) {
        this.scheduledExecutorService = scheduledExecutorService;
        this.bufferedLogReporter = bufferedLogReporter;
        this.logReportDuration = logReportDuration;
    }

    /**
     * Exceptions are swallowed because an uncaught exception would cancel all later runs of a
     * scheduleWithFixedDelay task.
     */
    private void reportLogs() {
        try {
            bufferedLogReporter.reportLogs();
        } catch (RuntimeException e) {
            // Do not want to kill the scheduled reporter because there was an exception while reporting the logs
            log.error("Could not post service logs", e);
        }
    }

    public void start() {
        log.info("Starting {}", SafeArg.of(LOG_REPORTER_NAME, getClass().getSimpleName()));

        // Route Log4j2 output into the buffered log reporter
        Log4jUtils.addServiceLogOutputStreamAppender(bufferedLogReporter.outputStream(), "magritte-bootvisor");

        // The first report runs at once. The delay is whole seconds only, so a sub-second duration
        // becomes zero, which scheduleWithFixedDelay rejects.
        scheduledExecutorService.scheduleWithFixedDelay(
                this::reportLogs, 0, logReportDuration.getSeconds(), TimeUnit.SECONDS);
    }

    /**
     * The order matters: stopping logging first means the final report drains a buffer that no
     * longer receives writes. shutdownNow interrupts any report already running before the final
     * one.
     */
    public void stop() {
        log.info("Stopping {}", SafeArg.of(LOG_REPORTER_NAME, getClass().getSimpleName()));
        // Stop Log4j2 so it no longer writes into the buffer
        Log4jUtils.shutdown();

        // Stop the scheduled reporting
        scheduledExecutorService.shutdownNow();

        // When we shutdown, ensure we've submitted the logs at least one last time.
        reportLogs();
    }
}
