/*
 * Declares one JAX-RS POST that uploads a ServiceMetricsReport as JSON, with the reporting
 * service's name in the path and the Authorization header attached. The call returns nothing.
 */
package com.palantir.magritte.coordinator;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.logsafe.Safe;
import com.palantir.magritte.coordinator.metrics.ServiceMetricsReport;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;

@Path("/")
@Consumes({"application/json"})
@Produces({"application/json"})
public interface MetricsStreamingService {

    // @Safe marks the serviceName path value as allowed to appear in logs.
    @ClientEndpoint(method = "POST", path = "/reporting/metrics/report/{serviceName}")
    @POST
    @Path("reporting/metrics/report/{serviceName}")
    void reportMetrics(@HeaderParam("Authorization") AuthHeader authHeader, @Safe @PathParam("serviceName") String serviceName, ServiceMetricsReport request);

}
