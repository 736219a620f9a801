/*
 * Declares the report lookup that the process-report endpoint forwards to, keyed by an agent id
 * and a process id.
 */
package com.palantir.magritte.bootvisor.process;

import com.palantir.magritte.bootvisor.ProcessId;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

public interface UndertowBootvisorProcessStatusService {

    ProcessReport getProcessReport(AuthHeader authHeader, AgentId agentId, ProcessId processId);
}
