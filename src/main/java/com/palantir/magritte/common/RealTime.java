/*
 * Implements Time on the real clock: sleep blocks the calling thread, and each timer reports the
 * time elapsed since it was created.
 */
package com.palantir.magritte.common;

import com.google.common.base.Stopwatch;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

/** Simple implementation for using the real clock. */
public class RealTime implements Time {
    @Override
    public void sleep(Duration duration) throws InterruptedException {
        // Sub-millisecond parts are dropped, so a sleep of 1.9 ms lasts 1 ms.
        Thread.sleep(duration.toMillis());
    }

    @Override
    public Timer timer() {
        // The stopwatch starts inside timer(), so each returned Timer counts from its own creation
        // in whole milliseconds.
        Stopwatch stopwatch = Stopwatch.createStarted();
        return () -> {
            return Duration.ofMillis(stopwatch.elapsed(TimeUnit.MILLISECONDS));
        };
    }
}
