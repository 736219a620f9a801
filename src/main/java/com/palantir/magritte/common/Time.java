package com.palantir.magritte.common;

import java.time.Duration;

/**
 * Interface for accessing time-related functionality.
 */
public interface Time {
    /** Sleeps for the given {@code duration}. */
    void sleep(Duration duration) throws InterruptedException;

    /** Returns a {@link Timer} starting from the current moment. */
    Timer timer();

    /**
     * Elapsed time is measured from the moment the timer is created.
     */
    interface Timer {
        /** Returns the amount of time elapsed since this {@link Timer} was created. */
        Duration elapsed();
    }
}
