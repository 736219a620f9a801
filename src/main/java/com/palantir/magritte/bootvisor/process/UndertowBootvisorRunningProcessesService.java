/*
 * Declares the batch update that the running-processes endpoint forwards to; it returns nothing.
 */
package com.palantir.magritte.bootvisor.process;

import com.palantir.tokens.auth.AuthHeader;

public interface UndertowBootvisorRunningProcessesService {

    void updateRunningProcessesV2(AuthHeader authHeader, UpdateRunningProcessesRequest runningProcesses);
}
