/*
 * Declares the handler for status events that the status endpoint forwards to, keyed by process id
 * and returning nothing.
 */
package com.palantir.magritte.bootvisor.process;

import com.palantir.magritte.bootvisor.ProcessId;
import com.palantir.tokens.auth.AuthHeader;

public interface UndertowBootvisorUpdateProcessStatusService {

    void statusEvent(AuthHeader authHeader, ProcessId processId, ProcessStatusEvent processStatusEvent);
}
