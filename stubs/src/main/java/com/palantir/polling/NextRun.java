// Stand-in for the maker's polling library: when an InfiniteLoop runs its task next, or that it stops.
package com.palantir.polling;

import java.time.Duration;
import java.util.Objects;
import java.util.Optional;

public final class NextRun {
    private static final NextRun STOP = new NextRun(null);

    private final Duration delay;

    private NextRun(Duration delay) {
        this.delay = delay;
    }

    public static NextRun of(Duration delay) {
        return new NextRun(Objects.requireNonNull(delay, "delay"));
    }

    public static NextRun ofMillis(long millis) {
        return of(Duration.ofMillis(millis));
    }

    public static NextRun stop() {
        return STOP;
    }

    /** The delay before the next run; empty when the loop stops. */
    public Optional<Duration> delay() {
        return Optional.ofNullable(delay);
    }

    @Override
    public String toString() {
        return delay == null ? "stop" : delay.toString();
    }
}
