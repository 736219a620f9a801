package com.palantir.magritte.coordinator.api.build2.transaction.status;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.logsafe.Safe;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

/**
 * Provides information about the transaction associated with an output dataset of a job.
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Path("/")
public interface MagritteJobTransactionStatusService {

    /**
     * Returns the dataset transaction status associated with a specific job run.
     */
    @GET
    @Path("job-transaction-status/{jobRunRid}")
    @ClientEndpoint(method = "GET", path = "/job-transaction-status/{jobRunRid}")
    TransactionStatus getTransactionStatus(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @Safe @PathParam("jobRunRid") ResourceIdentifier jobRunRid);
}
