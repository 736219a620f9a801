/*
 * Adapts scheduled log reporting to a managed lifecycle: the constructor wraps the given consumer
 * in a BufferedLogReporter using the buffer directory, then hands it to a ScheduledLogReporter
 * that runs on the supplied executor at the given interval. start and stop forward straight to
 * that reporter.
 */
package com.palantir.magritte.bootvisor.logging;

import com.palantir.witchcraft.lifecycle.ManagedLifeCycle;

import java.io.InputStream;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Consumer;

public class WitchcraftScheduledLogReporter implements ManagedLifeCycle {

    private final ScheduledLogReporter scheduledLogReporter;

    public WitchcraftScheduledLogReporter(Consumer<InputStream> logReporter,
                                          Path logReportingBufferDir,
                                          ScheduledExecutorService scheduledExecutorService,
                                          Duration reportingInterval) {
        // The consumer is never called directly here; it is reached only through the buffered
        // reporter, which the scheduled reporter drives.
        BufferedLogReporter bufferedLogReporter = BufferedLogReporter.create(
            logReporter,
            logReportingBufferDir);
        this.scheduledLogReporter = new ScheduledLogReporter(
            scheduledExecutorService,
            bufferedLogReporter,
            reportingInterval
        );
    }

    @Override
    public void start() {
        scheduledLogReporter.start();
    }

    @Override
    public void stop() {
        scheduledLogReporter.stop();
    }
}
