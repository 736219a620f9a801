/*
 * Controls agents' bootstrapper processes over JAX-RS. It starts one for a given agent or through
 * auto-start, stops one or all, and looks up the ProcessId and managed state. start and autoStart
 * return a ProcessId, and processId reports one as an Optional that may be empty. Bulk reports
 * come from a deprecated endpoint and a V2 endpoint, which accept the same request type but return
 * different responses.
 */
package com.palantir.magritte.bootvisor.bootstrapper;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.bootvisor.ProcessId;
import com.palantir.magritte.bootvisor.process.BootvisorLongRunningProcessManagedState;
import com.palantir.magritte.bootvisor.process.BulkBootstrapperReportsRequest;
import com.palantir.magritte.bootvisor.process.BulkBootstrapperReportsResponse;
import com.palantir.magritte.bootvisor.process.BulkBootstrapperReportsResponseV2;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;

import java.util.Optional;

/**
 * All endpoints exchange JSON, and those scoped to one agent carry agentId in the path.
 */
@Consumes("application/json")
@Produces("application/json")
@Path("/")
public interface BootvisorBootstrapperControllerService {

    /**
     * Returns the ProcessId of the bootstrapper started for this agent.
     */
    @POST
    @Path("bootvisor/{agentId}/bootstrapper/start")
    @ClientEndpoint(method = "POST", path = "/bootvisor/{agentId}/bootstrapper/start")
    ProcessId start(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("agentId") AgentId agentId);

    /**
     * Unlike start, it takes no AgentId, and its path has no agent segment.
     */
    @POST
    @Path("bootvisor/bootstrapper/auto-start")
    @ClientEndpoint(method = "POST", path = "/bootvisor/bootstrapper/auto-start")
    ProcessId autoStart(
            @HeaderParam("Authorization") AuthHeader authHeader);

    /**
     * Differs from stopAll below only in its last path segment, and returns nothing.
     */
    @POST
    @Path("bootvisor/{agentId}/bootstrapper/stop")
    @ClientEndpoint(method = "POST", path = "/bootvisor/{agentId}/bootstrapper/stop")
    void stop(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("agentId") AgentId agentId);

    /**
     * Takes the same agent parameter as stop but is a separate endpoint with no return value.
     */
    @POST
    @Path("bootvisor/{agentId}/bootstrapper/stop-all")
    @ClientEndpoint(method = "POST", path = "/bootvisor/{agentId}/bootstrapper/stop-all")
    void stopAll(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("agentId") AgentId agentId);

    /**
     * Wrapped in Optional, so callers must handle an absent ProcessId.
     */
    @GET
    @Path("bootvisor/{agentId}/bootstrapper/process-id")
    @ClientEndpoint(method = "GET", path = "/bootvisor/{agentId}/bootstrapper/process-id")
    Optional<ProcessId> processId(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("agentId") AgentId agentId);

    /**
     * Deprecated; bulkBootstrapperReportsV2 takes the same request type and returns
     * BulkBootstrapperReportsResponseV2 instead.
     */
    @Deprecated
    @POST
    @Path("bootvisor/bootstrapper/reports")
    @ClientEndpoint(method = "POST", path = "/bootvisor/bootstrapper/reports")
    BulkBootstrapperReportsResponse bulkBootstrapperReports(
            @HeaderParam("Authorization") AuthHeader authHeader,
            BulkBootstrapperReportsRequest request);

    /**
     * Uses POST, which lets the BulkBootstrapperReportsRequest travel as a body. The v2 suffix
     * keeps this path apart from the deprecated one.
     */
    @POST
    @Path("bootvisor/bootstrapper/reports/v2")
    @ClientEndpoint(method = "POST", path = "/bootvisor/bootstrapper/reports/v2")
    BulkBootstrapperReportsResponseV2 bulkBootstrapperReportsV2(
            @HeaderParam("Authorization") AuthHeader authHeader,
            BulkBootstrapperReportsRequest request);

    /**
     * A read-only GET keyed by agent that returns the bootstrapper's
     * BootvisorLongRunningProcessManagedState.
     */
    @GET
    @Path("bootvisor/{agentId}/bootstrapper/managed-state")
    @ClientEndpoint(method = "GET", path = "/bootvisor/{agentId}/bootstrapper/managed-state")
    BootvisorLongRunningProcessManagedState getManagedState(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("agentId") AgentId agentId);
}
