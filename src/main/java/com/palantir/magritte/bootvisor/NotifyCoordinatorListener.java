/*
 * Forwards each status event to the coordinator with a freshly supplied auth header. Runtime
 * failures are logged with the event and not rethrown, so the event is not retried and listeners
 * after this one in a composite still run.
 */
package com.palantir.magritte.bootvisor;

import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.process.BootvisorUpdateProcessStatusService;
import com.palantir.magritte.bootvisor.process.ProcessStatusEvent;
import com.palantir.tokens.auth.AuthHeader;

import java.util.function.Supplier;

public class NotifyCoordinatorListener implements ProcessStatusEventListener {
    private static final SafeLogger log = SafeLoggerFactory.get(NotifyCoordinatorListener.class);

    private final BootvisorUpdateProcessStatusService coordinator;
    private final Supplier<AuthHeader> authHeader;

    public NotifyCoordinatorListener(
            BootvisorUpdateProcessStatusService coordinator, Supplier<AuthHeader> authHeader) {
        this.coordinator = coordinator;
        this.authHeader = authHeader;
    }

    @Override
    public void statusEvent(ProcessId processId, ProcessStatusEvent processStatusEvent) {
        try {
            // The header is fetched inside the try, so a runtime failure from the supplier is also
            // caught and logged.
            coordinator.statusEvent(authHeader.get(), processId, processStatusEvent);
        } catch (RuntimeException e) {
            log.error(
                    "Error notifying coordinator of process status event {}",
                    UnsafeArg.of("statusEvent", processStatusEvent),
                    e);
        }
    }
}
