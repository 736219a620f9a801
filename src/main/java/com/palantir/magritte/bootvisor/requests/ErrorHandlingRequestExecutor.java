/*
 * Wraps another RequestExecutor so that failures are reported as process status events instead of
 * being thrown. Any exception from the delegate is logged and turned into a ServiceException. It
 * is then sent to the status service with a freshly supplied auth header, the clock's current
 * instant and an event built by the injected factory.
 */
package com.palantir.magritte.bootvisor.requests;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.api.SerializableError;
import com.palantir.magritte.bootvisor.ProcessId;
import com.palantir.magritte.bootvisor.process.BootvisorUpdateProcessStatusService;
import com.palantir.magritte.bootvisor.process.ProcessStatusEvent;
import com.palantir.tokens.auth.AuthHeader;

import java.time.Clock;
import java.time.Instant;
import java.util.function.Supplier;

public class ErrorHandlingRequestExecutor<T> implements RequestExecutor<T> {
    private static final SafeLogger log = SafeLoggerFactory.get(ErrorHandlingRequestExecutor.class);

    private final Supplier<AuthHeader> authHeader;
    private final BootvisorUpdateProcessStatusService updateProcessService;
    private final Clock clock;
    private final StatusEventFactory eventFactory;
    private final RequestExecutor<T> delegate;

    public ErrorHandlingRequestExecutor(
            Supplier<AuthHeader> authHeader,
            BootvisorUpdateProcessStatusService updateProcessService,
            Clock clock,
            StatusEventFactory eventFactory,
            RequestExecutor<T> delegate) {
        this.authHeader = authHeader;
        this.updateProcessService = updateProcessService;
        this.clock = clock;
        this.eventFactory = eventFactory;
        this.delegate = delegate;
    }

    @Override
    public void execute(ProcessId processId, T request) {
        try {
            delegate.execute(processId, request);
        } catch (Exception e) {
            // A ServiceException keeps its own error type; anything else is wrapped as an INTERNAL
            // error so that every failure is serialised the same way.
            ServiceException serviceException = e instanceof ServiceException
                    ? (ServiceException) e
                    : new ServiceException(ErrorType.INTERNAL, e);
            log.error("Failed to execute request", SafeArg.of("processId", processId), e);
            // An exception thrown while reporting the status is not caught and leaves this method.
            updateProcessService.statusEvent(
                    authHeader.get(),
                    processId,
                    eventFactory.create(clock.instant(), SerializableError.fromServiceException(serviceException)));
        }
    }

    /**
     * Chooses which failure event to report; each ProcessStatusEvents method has this shape and
     * can be passed as a method reference.
     */
    public interface StatusEventFactory {
        ProcessStatusEvent create(Instant eventTime, SerializableError error);
    }
}
