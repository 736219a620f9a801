// Stand-in for the maker's polling library: a Runnable run again after a fixed delay.
package com.palantir.polling;

import java.time.Duration;

public final class TimedTask {
    private TimedTask() {}

    public static InfiniteLoopTask create(Duration delay, Runnable runnable) {
        NextRun next = NextRun.of(delay);
        return () -> {
            runnable.run();
            return next;
        };
    }
}
