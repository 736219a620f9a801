// Stand-in for the maker's server framework (witchcraft): what a ManagedScheduledTask runs, on which executor
// and how often.
package com.palantir.witchcraft.lifecycle;

import com.palantir.witchcraft.config.Refreshable;
import java.time.Clock;
import java.time.Duration;
import java.util.Optional;
import java.util.concurrent.ScheduledExecutorService;

public final class ManagedScheduledTaskConfig {
    private final Clock clock;
    private final Refreshable<Optional<Duration>> atFixedRate;
    private final boolean runOnStart;
    private final ScheduledExecutorService scheduledExecutorService;
    private final Runnable task;

    private ManagedScheduledTaskConfig(Builder builder) {
        this.clock = builder.clock;
        this.atFixedRate = builder.atFixedRate;
        this.runOnStart = builder.runOnStart;
        this.scheduledExecutorService = builder.scheduledExecutorService;
        this.task = builder.task;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Clock clock() {
        return clock;
    }

    /** The period between run starts. */
    public Refreshable<Optional<Duration>> atFixedRate() {
        return atFixedRate;
    }

    public boolean runOnStart() {
        return runOnStart;
    }

    public ScheduledExecutorService scheduledExecutorService() {
        return scheduledExecutorService;
    }

    public Runnable task() {
        return task;
    }

    public static final class Builder {
        private Clock clock;
        private Refreshable<Optional<Duration>> atFixedRate;
        private boolean runOnStart;
        private ScheduledExecutorService scheduledExecutorService;
        private Runnable task;

        private Builder() {}

        public Builder clock(Clock value) {
            this.clock = value;
            return this;
        }

        public Builder atFixedRate(Refreshable<Optional<Duration>> value) {
            this.atFixedRate = value;
            return this;
        }

        public Builder runOnStart(boolean value) {
            this.runOnStart = value;
            return this;
        }

        public Builder scheduledExecutorService(ScheduledExecutorService value) {
            this.scheduledExecutorService = value;
            return this;
        }

        public Builder task(Runnable value) {
            this.task = value;
            return this;
        }

        public ManagedScheduledTaskConfig build() {
            return new ManagedScheduledTaskConfig(this);
        }
    }
}
