/*
 * Checks the delay that PollForRequestTask.call returns. It is zero after a request has been
 * handed to the executor, including noop. It is the current retry delay after a missing token, an
 * exception from the polling service, or a request type the dispatcher cannot handle. The executor
 * dispatches through a visitor that records run, stop or download in executed, so the list shows
 * which requests actually ran.
 */
package com.palantir.magritte.bootvisor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.palantir.conjure.java.serialization.ObjectMappers;
import com.palantir.magritte.bootvisor.request.BootvisorRequestPollingServiceBlocking;
import com.palantir.magritte.bootvisor.request.BootvisorRequestV2;
import com.palantir.magritte.bootvisor.request.NoopRequestV2;
import com.palantir.magritte.bootvisor.request.RequestId;
import com.palantir.magritte.bootvisor.request.StopProcessRequestV2;
import com.palantir.magritte.bootvisor.requests.DispatchingBootvisorRequestV2Visitor;
import com.palantir.result.Result;
import com.palantir.tokens.auth.AuthHeader;
import com.palantir.tokens.auth.BearerToken;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

class PollForRequestTaskTest {
    private static final Result<AuthHeader, IOException> AUTH = Result.ok(AuthHeader.of(BearerToken.valueOf("token")));

    /**
     * Read through retryDelay::get on each failure, so changing it between tasks changes the delay
     * returned.
     */
    private final AtomicReference<Duration> retryDelay = new AtomicReference<>(Duration.ofSeconds(5));
    private final List<String> executed = new ArrayList<>();
    /**
     * Only run, stop and download handlers record anything, so a noop leaves executed unchanged.
     */
    private final DispatchingBootvisorRequestV2Visitor visitor = new DispatchingBootvisorRequestV2Visitor(
            (_processId, _run) -> executed.add("run"),
            (_processId, _stop) -> executed.add("stop"),
            (_processId, _download) -> executed.add("download"));

    private PollForRequestTask task(
            Supplier<Result<AuthHeader, IOException>> auth, BootvisorRequestPollingServiceBlocking service) {
        return new PollForRequestTask(auth, service, retryDelay::get, request -> request.accept(visitor));
    }

    @Test
    void anExecutedRequestIncludingNoopPollsAgainAtOnce() {
        AtomicInteger polls = new AtomicInteger();
        // The service asserts it receives the header from the supplier. The first poll returns a
        // stop and every later poll returns a noop.
        PollForRequestTask task = task(() -> AUTH, auth -> {
            assertEquals(AUTH.ok().get(), auth);
            return polls.incrementAndGet() == 1
                    ? BootvisorRequestV2.stopProcess(StopProcessRequestV2.of(
                            RequestId.fromString("req.1"), ProcessId.valueOf("proc.1")))
                    : BootvisorRequestV2.noop(NoopRequestV2.of());
        });

        // First call: the stop runs and the delay is zero. Second call: a noop, still zero, and
        // the list is unchanged.
        assertEquals(Duration.ZERO, task.call());
        assertEquals(List.of("stop"), executed);
        assertEquals(Duration.ZERO, task.call());
        assertEquals(List.of("stop"), executed);
    }

    @Test
    void everyFailureWaitsTheCurrentRetryDelay() throws Exception {
        AtomicInteger polls = new AtomicInteger();
        // Without a token the service is never called (polls stays 0), and the 5-second delay
        // comes back.
        PollForRequestTask noToken = task(() -> Result.err(new IOException("no token file")), _auth -> {
            polls.incrementAndGet();
            return BootvisorRequestV2.noop(NoopRequestV2.of());
        });
        assertEquals(Duration.ofSeconds(5), noToken.call());
        assertEquals(0, polls.get());

        retryDelay.set(Duration.ofSeconds(7));
        PollForRequestTask unreachable = task(() -> AUTH, _auth -> {
            throw new IllegalStateException("connection refused");
        });
        // The exception from the service does not escape call; the 7-second delay set just above
        // is returned instead.
        assertEquals(Duration.ofSeconds(7), unreachable.call());

        // An unknown type still deserializes, but handling it counts as a failure, so the retry
        // delay is returned and nothing is recorded.
        BootvisorRequestV2 unknown = ObjectMappers.newClientObjectMapper()
                .readValue("{\"type\":\"restartHost\",\"restartHost\":{}}", BootvisorRequestV2.class);
        assertEquals(Duration.ofSeconds(7), task(() -> AUTH, _auth -> unknown).call());
        assertEquals(List.of(), executed);
    }
}
