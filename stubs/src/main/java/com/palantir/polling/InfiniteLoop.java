// Stand-in for the maker's polling library: runs a task on its executor, again after the delay the task
// returns, until the task returns NextRun.stop() or the executor is shut down. A run that throws is logged and
// tried again after DELAY_AFTER_FAILURE.
package com.palantir.polling;

import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import java.time.Duration;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class InfiniteLoop {
    private static final SafeLogger log = SafeLoggerFactory.get(InfiniteLoop.class);
    /** Delay after a run that threw, so a failing task does not spin. */
    private static final Duration DELAY_AFTER_FAILURE = Duration.ofSeconds(5);

    private final InfiniteLoopTask task;
    private final ScheduledExecutorService executor;

    public InfiniteLoop(InfiniteLoopTask task, ScheduledExecutorService executor) {
        this.task = task;
        this.executor = executor;
    }

    public void start() {
        schedule(Duration.ZERO);
    }

    private void runOnce() {
        NextRun next;
        try {
            next = task.doTask();
        } catch (RuntimeException e) {
            log.warn("Loop task failed, running it again after {}", SafeArg.of("delay", DELAY_AFTER_FAILURE), e);
            next = NextRun.of(DELAY_AFTER_FAILURE);
        }
        next.delay().ifPresent(this::schedule);
    }

    private void schedule(Duration delay) {
        try {
            executor.schedule(this::runOnce, delay.toNanos(), TimeUnit.NANOSECONDS);
        } catch (RejectedExecutionException e) {
            log.info("Executor shut down, loop ends");
        }
    }
}
