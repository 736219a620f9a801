// Stand-in for the maker's server framework (witchcraft): a task run at a fixed rate while it is started. The
// rate is read again before each run, so a refreshed rate applies from the next run.
package com.palantir.witchcraft.lifecycle;

import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import java.time.Duration;
import java.time.Instant;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ManagedScheduledTask implements ManagedLifeCycle {
    private static final SafeLogger log = SafeLoggerFactory.get(ManagedScheduledTask.class);

    private final ManagedScheduledTaskConfig config;
    private volatile boolean running;
    private volatile ScheduledFuture<?> next;

    private ManagedScheduledTask(ManagedScheduledTaskConfig config) {
        this.config = config;
    }

    public static ManagedScheduledTask create(ManagedScheduledTaskConfig config) {
        return new ManagedScheduledTask(config);
    }

    @Override
    public synchronized void start() {
        running = true;
        if (config.runOnStart()) {
            schedule(this::run, Duration.ZERO);
        } else {
            scheduleAfter(config.clock().instant());
        }
    }

    @Override
    public synchronized void stop() {
        running = false;
        ScheduledFuture<?> scheduled = next;
        if (scheduled != null) {
            scheduled.cancel(false);
        }
    }

    private void run() {
        if (!running) {
            return;
        }
        Instant runStart = config.clock().instant();
        try {
            config.task().run();
        } catch (RuntimeException e) {
            log.warn("Scheduled task failed", e);
        }
        scheduleAfter(runStart);
    }

    /** The next run starts one period after {@code runStart}, or at once if that time has passed. */
    private void scheduleAfter(Instant runStart) {
        Duration rate = config.atFixedRate().current().orElseThrow();
        Duration untilNext = Duration.between(config.clock().instant(), runStart.plus(rate));
        schedule(this::run, untilNext.isNegative() ? Duration.ZERO : untilNext);
    }

    private synchronized void schedule(Runnable action, Duration delay) {
        if (!running) {
            return;
        }
        next = config.scheduledExecutorService().schedule(action, delay.toNanos(), TimeUnit.NANOSECONDS);
    }
}
