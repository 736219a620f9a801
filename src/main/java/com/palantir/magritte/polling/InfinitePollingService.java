/*
 * Keeps a fixed number of independent request loops running on a scheduled executor. Each loop
 * calls the task, then reschedules itself after the delay the task returned. The task, executor
 * and loop count are set at construction, and startPolling starts the loops.
 */
package com.palantir.magritte.polling;

import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

public class InfinitePollingService {

    private static final SafeLogger log = SafeLoggerFactory.get(InfinitePollingService.class);

    private final InfinitePollingTask task;
    private final ScheduledExecutorService executorService;
    private final int pollingThreadCount;

    public InfinitePollingService(
            InfinitePollingTask task, ScheduledExecutorService executorService, int pollingThreadCount) {
        this.task = task;
        this.executorService = executorService;
        this.pollingThreadCount = pollingThreadCount;
    }

    public void startPolling() {
        Runnable runnable = () -> {
            Thread currentThread = Thread.currentThread();
            log.debug(
                    "Starting infinite requests on thread {} (id {})",
                    UnsafeArg.of("threadName", currentThread.getName()),
                    SafeArg.of("threadId", currentThread.getId()));
            runAndScheduleNextRun();
        };

        // Starts one chain per unit of the polling thread count, so a count of zero or less starts
        // none; each chain then keeps rescheduling itself independently of the others.
        IntStream.range(0, pollingThreadCount).forEach(_i -> executorService.execute(runnable));
    }

    private void runAndScheduleNextRun() {
        NextRunDelay nextRunDelay;
        try {
            // The returned delay sets the pause before the next run; NextRunDelay.none() gives
            // zero milliseconds, so the next request is queued at once.
            nextRunDelay = task.doRequest();
        } catch (RuntimeException e) {
            log.error("Infinite polling request failed, running again", e);
            executorService.execute(this::runAndScheduleNextRun);
            return;
        }
        // The next run is scheduled only after doRequest returns. If doRequest throws, the
        // chain is run again straight away so that it keeps going.
        executorService.schedule(this::runAndScheduleNextRun, nextRunDelay.duration().toMillis(), TimeUnit.MILLISECONDS);
    }
}
