package com.palantir.magritte.source;

import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;

import java.io.InterruptedIOException;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

public final class IoInterruptibles {

    private static final SafeLogger log = SafeLoggerFactory.get(IoInterruptibles.class);

    private IoInterruptibles() {}

    /**
     * Throws {@link InterruptedIOException} if the current thread has been interrupted.
     */
    public static void throwIfCurrentThreadInterrupted() throws InterruptedIOException {
        // isInterrupted leaves the flag set, so callers further up can still see the interrupt
        // after this throws.
        if (Thread.currentThread().isInterrupted()) {
            log.info("Thread interrupted");
            throw new InterruptedIOException("Thread interrupted");
        }
    }

    /**
     * Sleeps for the specified duration and throws {@link InterruptedIOException} if current thread is interrupted.
     * See {@link TimeUnit#sleep} for details.
     */
    public static void sleepInterruptibly(Duration duration) throws InterruptedIOException {
        try {
            // A zero or negative duration returns without sleeping.
            TimeUnit.NANOSECONDS.sleep(duration.toNanos());
        } catch (InterruptedException e) {
            // The interrupt flag is cleared once InterruptedException is caught and is not
            // restored here, so the caller only learns of the interrupt through the thrown
            // exception.
            log.info("Interrupted while sleeping for {}", SafeArg.of("sleepDuration", duration), e);
            throw new InterruptedIOException("Interrupted while sleeping for " + duration);
        }
    }
}
