// Stand-in for the maker's server framework (witchcraft): named thread pools for a service. Every pool it
// builds is shut down by shutdown(), which Witchcraft calls when it stops.
package com.palantir.witchcraft.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ExecutorFactory {
    private final List<ExecutorService> created = new CopyOnWriteArrayList<>();

    public ScheduledBuilder scheduled(String name) {
        return new ScheduledBuilder(name);
    }

    public FixedBuilder fixed(String name) {
        return new FixedBuilder(name);
    }

    /** Stops every pool built here; running tasks are interrupted. */
    public void shutdown() {
        created.forEach(ExecutorService::shutdownNow);
    }

    private <E extends ExecutorService> E track(E executor) {
        created.add(executor);
        return executor;
    }

    private static ThreadFactory threads(String name, boolean daemon) {
        AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setDaemon(daemon);
            return thread;
        };
    }

    public final class ScheduledBuilder {
        private final String name;
        private int numThreads = 1;
        private boolean daemon;

        private ScheduledBuilder(String name) {
            this.name = name;
        }

        public ScheduledBuilder numThreads(int value) {
            this.numThreads = value;
            return this;
        }

        public ScheduledBuilder daemon(boolean value) {
            this.daemon = value;
            return this;
        }

        /** Accepted for callers that ask for a new trace per task; this stand-in carries no traces. */
        public ScheduledBuilder withNewTrace(boolean _value) {
            return this;
        }

        public ScheduledExecutorService build() {
            ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(numThreads, threads(name, daemon));
            executor.setRemoveOnCancelPolicy(true);
            return track(executor);
        }
    }

    public final class FixedBuilder {
        private final String name;
        private int numThreads = 1;

        private FixedBuilder(String name) {
            this.name = name;
        }

        public FixedBuilder numThreads(int value) {
            this.numThreads = value;
            return this;
        }

        public ExecutorService build() {
            return track(Executors.newFixedThreadPool(numThreads, threads(name, false)));
        }
    }
}
