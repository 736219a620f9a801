/*
 * Runs one poll-and-execute step for pending bootvisor requests and returns a delay as its result.
 * call reads an auth header, fetches one pending request with it, and hands that request to the
 * command executor. A request that executed yields Duration.ZERO; a missing header, a failed fetch
 * or a failed execution each yields a fresh value from the retry-delay supplier. create wraps a
 * new instance in a BackgroundTask named "command-requests", and all logging goes through the
 * nested Logger interface.
 */
package com.palantir.magritte.bootvisor;

import com.palantir.logsafe.Safe;
import com.palantir.magritte.bootvisor.background.BackgroundTask;
import com.palantir.magritte.bootvisor.request.BootvisorRequestPollingServiceBlocking;
import com.palantir.magritte.bootvisor.request.BootvisorRequestV2;
import com.palantir.magritte.bootvisor.request.RequestId;
import com.palantir.magritte.bootvisor.requests.BootvisorRequests;
import com.palantir.result.Result;
import com.palantir.tokens.auth.AuthHeader;
import com.palantir.witchcraft.lifecycle.ExecutorFactory;
import com.palantir.witchcraft.lifecycle.ManagedLifeCycle;

import java.io.IOException;
import java.time.Duration;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Supplier;

// We return Optional<Duration> to indicate whether we wish to switch to the 'retry delay on failure' delay
public class PollForRequestTask implements Callable<Duration> {

    private static final Logger log = TimberPollForRequestTaskLogger.get();

    /**
     * Called once per call, so a header obtained after an earlier failure is used on the next
     * poll.
     */
    private final Supplier<Result<AuthHeader, IOException>> authHeader;
    private final BootvisorRequestPollingServiceBlocking requestPollingService;
    /**
     * A supplier rather than a fixed Duration, so every failure path reads the current retry
     * delay.
     */
    private final Supplier<Duration> retryDelayOnFailure;
    private final Consumer<BootvisorRequestV2> commandExecutor;

    /**
     * Builds the background lifecycle object; the poll task is created here with the same four
     * collaborators the constructor takes.
     */
    static ManagedLifeCycle create(
            ExecutorFactory executorFactory,
            Supplier<Result<AuthHeader, IOException>> serviceAuth,
            BootvisorRequestPollingServiceBlocking requestPollingService,
            Supplier<Duration> retryDelayOnFailure,
            Consumer<BootvisorRequestV2> commandExecutor) {
        return BackgroundTask.builder(executorFactory, "command-requests")
                .task(new PollForRequestTask(serviceAuth, requestPollingService, retryDelayOnFailure, commandExecutor))
                // note: this delay is not used for retries, which are handled by the `retryDelayOnFailure` supplier
                .defaultDelay(Duration.ofSeconds(5))
                .withNewTrace(true)
                .build();
    }

    public PollForRequestTask(
            Supplier<Result<AuthHeader, IOException>> authHeader,
            BootvisorRequestPollingServiceBlocking requestPollingService,
            Supplier<Duration> retryDelayOnFailure,
            Consumer<BootvisorRequestV2> commandExecutor) {
        this.authHeader = authHeader;
        this.requestPollingService = requestPollingService;
        this.retryDelayOnFailure = retryDelayOnFailure;
        this.commandExecutor = commandExecutor;
    }

    @Override
    public Duration call() {
        Result<AuthHeader, IOException> maybeAuth = authHeader.get();
        // Both branches of the Result end in a Duration, so call never returns empty.
        return maybeAuth.transform(
                auth -> this.safeGetRequest(auth)
                        .flatMap(this::executeRequest)
                        .orElseGet(retryDelayOnFailure),
                err -> {
                    // With the shown logger this is a debug-level entry, so repeated auth failures
                    // stay quiet at normal levels.
                    log.missingAuth(err);
                    return retryDelayOnFailure.get();
                });
    }

    /**
     * Turns execution into an Optional delay: present and zero when the executor returned, empty
     * when it threw a RuntimeException, which call then replaces with the retry delay.
     */
    private Optional<Duration> executeRequest(BootvisorRequestV2 request) {
        try {
            commandExecutor.accept(request);
            return Optional.of(Duration.ZERO);
        } catch (RuntimeException e) {
            // The request id is an Optional, so the log entry can carry an empty id when none can
            // be read from the request.
            log.failedToExecute(BootvisorRequests.getRequestId(request), e);
            return Optional.empty();
        }
    }

    /**
     * Wraps the blocking fetch so that any RuntimeException becomes an empty Optional; a null
     * returned by the service also ends here, because Optional.of throws NullPointerException on
     * null.
     */
    private Optional<BootvisorRequestV2> safeGetRequest(AuthHeader auth) {
        try {
            return Optional.of(requestPollingService.getPendingRequestV2(auth));
        } catch (RuntimeException e) {
            log.failedToLoad(e);
            return Optional.empty();
        }
    }

    /**
     * Logging hooks for the three failure paths; the static log field uses
     * TimberPollForRequestTaskLogger as the implementation.
     */
    interface Logger {
        void missingAuth(Throwable throwable);

        void failedToExecute(@Safe Optional<RequestId> requestId, Throwable throwable);

        void failedToLoad(Throwable throwable);
    }
}
