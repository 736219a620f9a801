/*
 * Runs a callable through a guava-retrying Retryer and converts the library's checked exceptions
 * into unchecked ones. Callers get a value back or see a RuntimeException.
 */
package com.palantir.magritte.bootvisor;

import com.github.rholder.retry.RetryException;
import com.github.rholder.retry.Retryer;
import com.google.common.base.Throwables;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public final class CatchExceptionRetryer {

    private static final SafeLogger log = SafeLoggerFactory.get(CatchExceptionRetryer.class);

    private CatchExceptionRetryer() {}

    /**
     * An ExecutionException carries an exception thrown by the callable that the retryer did not
     * retry on. A RetryException means the stop strategy ended the attempts.
     */
    static <T> T runWithRetry(Retryer<T> retryer, Callable<T> callable) {
        try {
            return retryer.call(callable);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            // RuntimeExceptions and Errors are rethrown unchanged. Only checked causes get wrapped
            // on the next line.
            Throwables.throwIfUnchecked(cause);
            throw new RuntimeException(cause);
        } catch (RetryException e) {
            // retries ran out: hand back the last result, or rethrow the last exception
            if (!e.getLastFailedAttempt().hasException()) {
                // This branch runs when attempts end on a rejected result. For example,
                // UnixInitScript's status timing out five times returns the last TimedOut error
                // Result to the caller as an ordinary value.
                log.warn("Retryer failed without an exceptional cause.", e);
                return (T) e.getLastFailedAttempt().getResult();
            } else {
                Throwable cause = e.getLastFailedAttempt().getExceptionCause();
                Throwables.throwIfUnchecked(cause);
                throw new RuntimeException(cause);
            }
        }
    }
}
