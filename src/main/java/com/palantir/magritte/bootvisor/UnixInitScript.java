/*
 * Runs a service's service/bin/init.sh with start, stop or status as a child process. It returns a
 * Result holding the root directory on success or an InitScriptError on failure. Start and stop
 * run once with a 250 second limit. Status runs with a 15 second limit per attempt and is retried
 * up to five attempts, 20 seconds apart, while it times out or reports
 * ResourceTemporarilyUnavailable. Every run gets JAVA_HOME from the ProcessEnvironment plus its
 * extra variables.
 */
package com.palantir.magritte.bootvisor;

import com.github.rholder.retry.Retryer;
import com.github.rholder.retry.RetryerBuilder;
import com.github.rholder.retry.StopStrategies;
import com.github.rholder.retry.WaitStrategies;
import com.google.common.annotations.VisibleForTesting;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.errors.ImmutableNonZeroReturn;
import com.palantir.magritte.bootvisor.errors.ImmutableResourceTemporarilyUnavailable;
import com.palantir.magritte.bootvisor.errors.ImmutableTimedOut;
import com.palantir.magritte.bootvisor.errors.InitScriptError;
import com.palantir.result.Result;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Implementation of the Simple Linux Service init script.
 */
public final class UnixInitScript implements InitScript {
    private static final SafeLogger log = SafeLoggerFactory.get(UnixInitScript.class);

    private static final LoggingRetryListener RETRY_LISTENER = new LoggingRetryListener(log);

    private static final String JAVA_HOME = "JAVA_HOME";

    /**
     * The worst case for status is 5 attempts of 15 seconds plus 4 waits of 20 seconds, which is
     * 155 seconds.
     */
    private static final Duration DEFAULT_INIT_SH_STATUS_TIMEOUT = Duration.ofSeconds(15);
    private static final Duration DEFAULT_INIT_SH_ACTION_TIMEOUT = Duration.ofSeconds(250);
    /**
     * This value is in seconds and goes to fixedWait with TimeUnit.SECONDS.
     */
    public static final int RETRYING_INTERVAL = 20;
    /**
     * The count includes the first attempt, so status is retried at most four times.
     */
    public static final int RETRYING_ATTEMPTS = 5;

    private final Duration initShStatusTimeout;
    private final Duration initShActionTimeout;
    private final ProcessEnvironment processEnvironment;

    public UnixInitScript(ProcessEnvironment processEnvironment) {
        this(DEFAULT_INIT_SH_STATUS_TIMEOUT, DEFAULT_INIT_SH_ACTION_TIMEOUT, processEnvironment);
    }

    /**
     * Lets tests pass shorter timeouts.
     */
    @VisibleForTesting
    UnixInitScript(
            Duration initShStatusTimeout, Duration initShActionTimeout, ProcessEnvironment processEnvironment) {
        this.initShStatusTimeout = initShStatusTimeout;
        this.initShActionTimeout = initShActionTimeout;
        this.processEnvironment = processEnvironment;
    }

    @Override
    public Result<SlsRootDirectory, InitScriptError> start(SlsRootDirectory slsServiceDirectory) {
        return initSh(slsServiceDirectory, "start", initShActionTimeout);
    }

    @Override
    public Result<SlsRootDirectory, InitScriptError> status(SlsRootDirectory slsServiceDirectory) {
        // Only status goes through the retryer. Start and stop return their first outcome.
        return retryingInitSh(slsServiceDirectory, "status", initShStatusTimeout);
    }

    @Override
    public Result<SlsRootDirectory, InitScriptError> stop(SlsRootDirectory slsServiceDirectory) {
        return initSh(slsServiceDirectory, "stop", initShActionTimeout);
    }

    /**
     * Errors other than the two matched types, such as NonZeroReturn, end retrying at once. When
     * attempts run out, the last error Result is returned rather than thrown.
     */
    private Result<SlsRootDirectory, InitScriptError> retryingInitSh(
            SlsRootDirectory slsServiceDirectory, String command, Duration initScriptCommandTimeout) {
        // retry while the script times out or reports the resource as temporarily unavailable
        Retryer<Result<SlsRootDirectory, InitScriptError>> retryer = RetryerBuilder.<Result<SlsRootDirectory, InitScriptError>>newBuilder()
                .retryIfResult(isErrorOfType(ImmutableTimedOut.class)::test)
                .retryIfResult(isErrorOfType(ImmutableResourceTemporarilyUnavailable.class)::test)
                .withWaitStrategy(WaitStrategies.fixedWait(RETRYING_INTERVAL, TimeUnit.SECONDS))
                .withStopStrategy(StopStrategies.stopAfterAttempt(RETRYING_ATTEMPTS))
                .withRetryListener(RETRY_LISTENER)
                .build();
        // No retryIfException is configured, so an exception from initSh is not retried and
        // runWithRetry rethrows it unchecked.
        return CatchExceptionRetryer.runWithRetry(
                retryer, () -> initSh(slsServiceDirectory, command, initScriptCommandTimeout));
    }

    /**
     * Checks if {@link Result} failed with error of type {@code clazz}.
     */
    private <T> Predicate<Result<SlsRootDirectory, InitScriptError>> isErrorOfType(Class<T> clazz) {
        // An ok Result gives false, so successes stop the retryer.
        return result -> result.err().isPresent() && clazz.isInstance(result.err().get());
    }

    /**
     * Attempts to start a process via {@link ProcessBuilder}, waits for its return and returns an error if the return
     * code is non zero.
     *
     * @return Result with SlsRootDirectory as success, an error that may be caused by:
     * 1) initialisation of init.sh
     * 2) timeout
     * 3) non-zero return
     *
     */
    private Result<SlsRootDirectory, InitScriptError> initSh(
            SlsRootDirectory root, String command, Duration initScriptCommandTimeout) {
        // The working directory is the absolute root, and the script path is given relative to it.
        ProcessBuilder builder = new ProcessBuilder()
                .directory(root.toAbsolutePath().toFile())
                .command("service/bin/init.sh", command);

        setupEnvironmentVariables(builder, root);

        Function<Process, Result<Process, InitScriptError>> waitForReturnOrTimeout = process -> {
            try {
                // getSeconds drops any fraction, so a 1.9 second limit waits only 1 second.
                if (!process.waitFor(initScriptCommandTimeout.getSeconds(), TimeUnit.SECONDS)) {
                    // Killing the child keeps a timed-out script from running on after the call.
                    // The TimedOut error is what status retries on.
                    process.destroy();
                    return Result.err(ImmutableTimedOut.of(root.path()));
                }
            } catch (InterruptedException e) {
                process.destroy();
                // The child is destroyed before the interrupt surfaces as an unchecked exception.
                throw new RuntimeException(e);
            }
            return Result.ok(process);
        };

        Function<Process, Result<Process, InitScriptError>> checkReturnCode = process -> {
            // exitValue can be read here because waitFor has already returned true. For example,
            // exit code 3 becomes NonZeroReturn with 3, which is not retried.
            if (process.exitValue() != 0) {
                return Result.err(ImmutableNonZeroReturn.of(root.path(), process.exitValue()));
            }
            return Result.ok(process);
        };

        // Result.attempt maps an exception from start, such as a missing script, to initShFailed.
        // Each andThen runs only on ok, so the first error short-circuits the rest.
        return Result.attempt(builder::start, InitScriptError.initShFailed(root.path()))
                .andThen(waitForReturnOrTimeout)
                .andThen(checkReturnCode)
                .andThen(_successfulProcess -> Result.ok(root));
    }

    private void setupEnvironmentVariables(ProcessBuilder builder, SlsRootDirectory root) {
        String javaHome = processEnvironment.javaHome().toAbsolutePath().toString();
        log.debug(
                "Setting JAVA_HOME for {} to {}",
                UnsafeArg.of("rootPath", root.toAbsolutePath()),
                UnsafeArg.of("javaHome", javaHome));
        // ProcessBuilder's environment starts as a copy of this JVM's environment. putAll runs
        // afterwards, so a JAVA_HOME entry in environmentVariables overrides the value set here.
        builder.environment().put(JAVA_HOME, javaHome);
        builder.environment().putAll(processEnvironment.environmentVariables());
    }
}
