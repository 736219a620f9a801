package com.palantir.magritte.bootvisor.background;

import com.google.common.util.concurrent.ListeningScheduledExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.tracing.Observability;
import com.palantir.tracing.Tracers;
import com.palantir.witchcraft.lifecycle.ExecutorFactory;
import com.palantir.witchcraft.lifecycle.ManagedLifeCycle;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Runs a task repeatedly, rescheduling it after each run.
 *
 * @see com.palantir.magritte.bootvisor.background.BackgroundTask.BackgroundTaskBuilder
 */
public final class BackgroundTask implements ManagedLifeCycle {
    public static BackgroundTaskBuilder builder(ExecutorFactory executorFactory, String taskName) {
        return new BackgroundTaskBuilder(executorFactory, taskName);
    }

    private static final Logger log = TimberBackgroundTaskLogger.get();

    private final ListeningScheduledExecutorService executorService;
    private final String taskName;
    private final Duration defaultDelay;
    private final Callable<Duration> task;
    private final Runnable cleanup;
    private final boolean alwaysSample;

    BackgroundTask(
            ListeningScheduledExecutorService executorService,
            String taskName,
            boolean alwaysSample,
            Duration defaultDelay,
            Callable<Duration> task,
            Runnable cleanup) {
        this.executorService = executorService;
        this.taskName = taskName;
        this.alwaysSample = alwaysSample;
        this.defaultDelay = defaultDelay;
        this.task = task;
        this.cleanup = cleanup;
    }

    /**
     * Runs one iteration and always schedules the next, so a throwing task keeps its schedule and
     * falls back to the default delay.
     */
    private void safeTask() {
        // Catch any exceptions so that tasks can be tried again
        Duration delay = defaultDelay;
        try {
            // The returned duration becomes the delay before the next run; a task built from a
            // Runnable returns the builder's default delay.
            delay = task.call();
        } catch (Exception e) {
            log.failedToExecute(taskName, e);
        }
        // Rescheduling happens after the run finishes, so runs never overlap and the period is
        // measured from the end of each run.
        schedule(delay);
    }

    /**
     * Schedules the first run immediately.
     */
    @Override
    public void start() {
        log.schedule(taskName);
        // Repeated calls each start another self-rescheduling chain.
        schedule(Duration.ZERO);
    }

    private void schedule(Duration delay) {
        // With alwaysSample each run gets its own sampled trace; otherwise the run inherits
        // whatever trace the executor provides.
        executorService.schedule(
                alwaysSample ? Tracers.wrapWithNewTrace(taskName, Observability.SAMPLE, this::safeTask) : this::safeTask,
                delay);
    }

    /**
     * Runs the cleanup task.
     */
    @Override
    public void stop() {
        // The executor is shut down so no further run is scheduled, then the cleanup runs.
        executorService.shutdownNow();
        cleanup.run();
    }

    /**
     * Builder for BackgroundTask; task and defaultDelay are required, cleanup defaults to a no-op
     * and alwaysSample defaults to true.
     */
    public static final class BackgroundTaskBuilder {
        private static final Runnable NO_OP = () -> {};
        private final ExecutorFactory executorFactory;
        private final String taskName;
        private Duration defaultDelay;
        private Callable<Duration> task;
        private Runnable cleanup = NO_OP;
        private boolean alwaysSample = true;
        private boolean withNewTrace = false;

        BackgroundTaskBuilder(ExecutorFactory executorFactory, String taskName) {
            this.executorFactory = executorFactory;
            this.taskName = taskName;
        }

        /**
         * By default each run is wrapped in a new trace that is always sampled.
         *
         * <p>Set this value to {@code false} to run the task without that wrapper.
         */
        public BackgroundTaskBuilder alwaysSample(boolean newAlwaysSample) {
            this.alwaysSample = newAlwaysSample;
            return this;
        }

        /**
         *  Specify the task to run when the background task is stopped.
         */
        public BackgroundTaskBuilder cleanup(Runnable newCleanup) {
            this.cleanup = newCleanup;
            return this;
        }

        /**
         *  Specify the delay used between runs when the task does not supply one or fails.
         */
        public BackgroundTaskBuilder defaultDelay(Duration newDefaultDelay) {
            this.defaultDelay = newDefaultDelay;
            return this;
        }

        /**
         *  Specify the task to take place after each interval of {@link #defaultDelay}.
         */
        public BackgroundTaskBuilder task(Runnable newTask) {
            this.task = () -> {
                newTask.run();
                // Reads the builder field when the task runs, not when task(Runnable) is called,
                // so the order of task and defaultDelay calls does not matter.
                return defaultDelay;
            };
            return this;
        }

        /**
         *  Specify the task to take place after each interval returned by the running task.
         */
        public BackgroundTaskBuilder task(Callable<Duration> newTask) {
            this.task = newTask;
            return this;
        }

        /**
         * Whether the scheduled executor runs each task in a new trace.
         */
        public BackgroundTaskBuilder withNewTrace(boolean newTrace) {
            // Passed to the executor factory and independent of alwaysSample, which wraps each run
            // separately.
            this.withNewTrace = newTrace;
            return this;
        }

        /**
         * Finish building the {@link BackgroundTask}.
         * At minimum, task and defaultDelay must be supplied.
         */
        public BackgroundTask build() {
            Preconditions.checkNotNull(defaultDelay, "Task delay cannot be null");
            Preconditions.checkNotNull(task, "Task cannot be null");

            // A new daemon scheduled executor is built per task, so it does not keep the JVM
            // alive.
            return new BackgroundTask(
                    MoreExecutors.listeningDecorator(executorFactory
                            .scheduled(taskName)
                            .daemon(true)
                            .withNewTrace(withNewTrace)
                            .build()),
                    taskName,
                    alwaysSample,
                    defaultDelay,
                    task,
                    cleanup);
        }
    }

    /**
     * Logging seam so the task's log calls can be swapped out; both task names are marked safe to
     * log.
     */
    interface Logger {
        void schedule(@Safe String taskName);

        void failedToExecute(@Safe String taskName, Throwable throwable);
    }
}
