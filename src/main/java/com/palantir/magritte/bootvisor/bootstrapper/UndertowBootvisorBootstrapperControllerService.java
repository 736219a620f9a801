/*
 * Declares the operations served over HTTP by the endpoints class, and each takes the caller's
 * auth header first. Five take an agent id, two take a bulk request and one takes nothing else.
 */
package com.palantir.magritte.bootvisor.bootstrapper;

import com.palantir.magritte.bootvisor.ProcessId;
import com.palantir.magritte.bootvisor.process.BootvisorLongRunningProcessManagedState;
import com.palantir.magritte.bootvisor.process.BulkBootstrapperReportsRequest;
import com.palantir.magritte.bootvisor.process.BulkBootstrapperReportsResponse;
import com.palantir.magritte.bootvisor.process.BulkBootstrapperReportsResponseV2;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Optional;

public interface UndertowBootvisorBootstrapperControllerService {
    ProcessId start(AuthHeader authHeader, AgentId agentId);

    ProcessId autoStart(AuthHeader authHeader);

    /**
     * Returning void makes the HTTP layer answer with status 204.
     */
    void stop(AuthHeader authHeader, AgentId agentId);

    void stopAll(AuthHeader authHeader, AgentId agentId);

    /**
     * An empty result becomes a 204 response with no body rather than a serialized empty value.
     */
    Optional<ProcessId> processId(AuthHeader authHeader, AgentId agentId);

    /**
     * Deprecated in favour of the V2 method, which takes the same request type.
     */
    @Deprecated
    BulkBootstrapperReportsResponse bulkBootstrapperReports(AuthHeader authHeader,
            BulkBootstrapperReportsRequest bulkRequest);

    BulkBootstrapperReportsResponseV2 bulkBootstrapperReportsV2(AuthHeader authHeader,
            BulkBootstrapperReportsRequest bulkRequest);

    BootvisorLongRunningProcessManagedState getManagedState(AuthHeader authHeader, AgentId agentId);
}
