/*
 * Exercises ErrorHandlingRequestExecutor over InstrumentedRequestExecutor over a delegate. When
 * the delegate throws, a factory turns the failure into a status event, which is sent to a
 * coordinator lambda that records it. Metrics land in a fresh tagged registry per test instance,
 * and a fixed clock lets the event time be compared exactly. The tests cover the mapping of plain
 * and service exceptions, the quiet success path, and a failing status call.
 */
package com.palantir.magritte.bootvisor.requests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.SafeArg;
import com.palantir.magritte.api.SerializableError;
import com.palantir.magritte.bootvisor.ProcessId;
import com.palantir.magritte.bootvisor.RequestMetrics;
import com.palantir.magritte.bootvisor.errors.BootvisorProcessErrors;
import com.palantir.magritte.bootvisor.process.BootvisorUpdateProcessStatusService;
import com.palantir.magritte.bootvisor.process.ProcessStatusEvent;
import com.palantir.tokens.auth.AuthHeader;
import com.palantir.tokens.auth.BearerToken;
import com.palantir.tritium.metrics.registry.DefaultTaggedMetricRegistry;
import com.palantir.tritium.metrics.registry.TaggedMetricRegistry;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The error path of a request, wrapped as Instances wraps it: errors, then metrics, then the executor. */
class ErrorHandlingRequestExecutorTest {
    private static final ProcessId PROCESS = ProcessId.valueOf("proc.abc");
    private static final Instant NOW = Instant.parse("2024-01-02T03:04:05Z");
    private static final AuthHeader AUTH = AuthHeader.of(BearerToken.valueOf("token"));

    private final TaggedMetricRegistry registry = new DefaultTaggedMetricRegistry();
    private final List<ProcessStatusEvent> sent = new ArrayList<>();
    /**
     * Asserts the header and process id on every call, so a wrong value fails the test from inside
     * the wrapper.
     */
    private final BootvisorUpdateProcessStatusService coordinator = (auth, processId, event) -> {
        assertEquals(AUTH, auth);
        assertEquals(PROCESS, processId);
        sent.add(event);
    };

    /**
     * The type names the request metrics, and the factory picks which failure event is built.
     */
    private RequestExecutor<String> wrap(
            String type, ErrorHandlingRequestExecutor.StatusEventFactory factory, RequestExecutor<String> delegate) {
        return new ErrorHandlingRequestExecutor<>(
                () -> AUTH,
                coordinator,
                Clock.fixed(NOW, ZoneOffset.UTC),
                factory,
                new InstrumentedRequestExecutor<>(type, RequestMetrics.of(registry), delegate));
    }

    /**
     * A delegate that throws the given exception for any process and request.
     */
    private static RequestExecutor<String> throwing(RuntimeException exception) {
        return (_processId, _request) -> {
            throw exception;
        };
    }

    @Test
    void anyExceptionBecomesAnInternalErrorInTheFailureEventAndIsCounted() {
        // The call returns normally even though the delegate threw; otherwise the test would fail
        // here.
        wrap("start", ProcessStatusEvents::failedToStart, throwing(new IllegalStateException("boom")))
                .execute(PROCESS, "run");

        // The cast holds because failedToStart built the event.
        SerializableError error = ((ProcessStatusEvent.FailedToStartEvent) sent.get(0)).error().get();
        // An exception with no error type of its own is reported as the generic internal error
        // with status 500.
        assertEquals("Default:Internal", error.errorName());
        assertEquals("INTERNAL", error.errorCode());
        assertEquals(500, error.status());
        assertEquals(NOW, sent.get(0).eventTime());
        // The failure meter and the processing timer each count the one failed call.
        assertEquals(1, registry.meter(RequestMetrics.failureMetricName("start")).getCount());
        assertEquals(1, registry.timer(RequestMetrics.processingMetricName("start")).getCount());
    }

    @Test
    void aServiceExceptionKeepsItsOwnErrorAndSafeParameters() {
        ServiceException notFound =
                new ServiceException(BootvisorProcessErrors.PROCESS_NOT_FOUND, SafeArg.of("processId", "proc.abc"));

        wrap("stop", ProcessStatusEvents::failedToStop, throwing(notFound)).execute(PROCESS, "stop");

        SerializableError error = ((ProcessStatusEvent.FailedToStopEvent) sent.get(0)).error().get();
        assertEquals("BootvisorProcess:ProcessNotFound", error.errorName());
        // The event reuses the exception's instance id instead of making a new one.
        assertEquals(notFound.getErrorInstanceId(), error.errorInstanceId());
        assertEquals("proc.abc", error.safeParams().get("processId"));
    }

    @Test
    void successSendsNothingAndAFailingStatusCallReachesTheCaller() {
        // The delegate does nothing, so no failure event or metric is expected.
        wrap("start", ProcessStatusEvents::failedToStart, (_processId, _request) -> {}).execute(PROCESS, "run");
        assertTrue(sent.isEmpty());
        assertEquals(0, registry.meter(RequestMetrics.failureMetricName("start")).getCount());

        // Built without the metrics layer; the coordinator throws on every status call.
        RequestExecutor<String> unreachableCoordinator = new ErrorHandlingRequestExecutor<>(
                () -> AUTH,
                (_auth, _processId, _event) -> {
                    throw new IllegalStateException("coordinator down");
                },
                Clock.systemUTC(),
                ProcessStatusEvents::failedToStart,
                throwing(new IllegalStateException("boom")));
        // Both the delegate's and the coordinator's exceptions are IllegalStateException, so this
        // shows only that the failure reaches the caller instead of being swallowed.
        assertThrows(IllegalStateException.class, () -> unreachableCoordinator.execute(PROCESS, "run"));
    }
}
