package com.palantir.magritte.source.runtime.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;
import com.palantir.tokens.auth.BearerToken;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;

/**
 * Hands out connection parameters, proxy tokens and resolved credentials for sources, with each
 * endpoint matched to one caller context: a user session, a job, a high-trust or a low-trust
 * environment. The lookups that only read data are PUTs rather than GETs because they need a JSON
 * request body. User-session endpoints take a second bearer token in the
 * On-Behalf-Of-Authorization header, apart from the caller's own Authorization header, so that
 * service and user can be told apart. Both proxy-token endpoints share one request and response
 * type and differ only in path, so the path alone chooses how much trust the caller is given. The
 * job endpoint is a POST holding the source id in its path, whereas the bulk endpoints name their
 * sources inside the body. The single-source user-session call is deprecated; callers should move
 * to the bulk form, which needs the same two headers.
 */
@Path("/")
@Produces({"application/json"})
@Consumes({"application/json"})
@SuppressWarnings("checkstyle:AnnotateHttpMethods")
public interface SourceRuntimeService {
    /**
     * Called by Foundry services to retrieve connection parameters for a source. When perfoming API operations on
     * behalf of a user, Foundry services should use this method.
     *
     * @deprecated Use <pre>bulkGetSourceConnectionParametersForUserSession</pre> instead.
     */
    @Deprecated
    @PUT
    @Path("source-runtime/sources/{sourceId}/connection-parameters/getForUserSession")
    @ClientEndpoint(method = "PUT", path = "/source-runtime/sources/{sourceId}/connection-parameters/getForUserSession")
    SourceConnectionParameters getSourceConnectionParametersForUserSession(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @HeaderParam("On-Behalf-Of-Authorization") BearerToken onBehalfOfAuthorization,
            @PathParam("sourceId") SourceId sourceId,
            GetSourceConnectionParametersForUserSessionRequest request);

    /**
     * Called by Foundry services to retrieve connection parameters for a source. When perfoming API operations on
     * behalf of a user, Foundry services should use this method.
     */
    @PUT
    @Path("source-runtime/sources/connection-parameters/getForUserSession/bulk")
    @ClientEndpoint(method = "PUT", path = "/source-runtime/sources/connection-parameters/getForUserSession/bulk")
    BulkSourceConnectionParametersResponse bulkGetSourceConnectionParametersForUserSession(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @HeaderParam("On-Behalf-Of-Authorization") BearerToken onBehalfOfAuthorization,
            BulkGetSourceConnectionParametersForUserSessionRequest request);

    /**
     * Called by Foundry services running in a high-trust environment to retrieve connection parameters for
     * a source.
     */
    @PUT
    @Path("source-runtime/sources/connection-parameters/getForHighTrustEnv/bulk")
    @ClientEndpoint(method = "PUT", path = "/source-runtime/sources/connection-parameters/getForHighTrustEnv/bulk")
    BulkSourceConnectionParametersResponse bulkGetSourceConnectionParametersForHighTrustEnv(
            @HeaderParam("Authorization") AuthHeader authHeader,
            BulkGetSourceConnectionParametersForHighTrustEnvRequest request);

    /**
     * Called by Foundry services to retrieve connection parameters for a source. When perfoming
     * asynchronous API operations (for example on behalf of a job) where no user exists, such as when
     * running background jobs, Foundry services should use this method.
     */
    @POST
    @Path("source-runtime/sources/{sourceId}/connection-parameters/getForJobs")
    @ClientEndpoint(method = "POST", path = "/source-runtime/sources/{sourceId}/connection-parameters/getForJobs")
    SourceConnectionParameters getSourceConnectionParametersForJobs(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("sourceId") SourceId sourceId,
            GetSourceConnectionParametersForJobsRequest request);

    /**
     * Called by Foundry services running in a low-trust environment to retrieve proxy-related tokens
     * (e.g., fetch and resolve API tokens).
     */
    @PUT
    @Path("source-runtime/sources/proxy-tokens/getForLowTrustEnv/bulk")
    @ClientEndpoint(method = "PUT", path = "/source-runtime/sources/proxy-tokens/getForLowTrustEnv/bulk")
    BulkGetSourceProxyTokensResponse bulkGetSourceProxyTokensForLowTrustEnv(
            @HeaderParam("Authorization") AuthHeader authHeader, BulkGetSourceProxyTokensRequest request);

    /**
     * Called by Foundry services running in a high-trust environment to retrieve proxy-related tokens
     * (e.g., fetch and resolve API tokens).
     */
    @PUT
    @Path("source-runtime/sources/proxy-tokens/getForHighTrustEnv/bulk")
    @ClientEndpoint(method = "PUT", path = "/source-runtime/sources/proxy-tokens/getForHighTrustEnv/bulk")
    BulkGetSourceProxyTokensResponse bulkGetSourceProxyTokensForHighTrustEnv(
            @HeaderParam("Authorization") AuthHeader authHeader, BulkGetSourceProxyTokensRequest request);

    /**
     * Called by Foundry services to retrieve resolved unified Source credentials for static and dynamic secrets that
     * are passed down to cloud sources.
     */
    @PUT
    @Path("source-runtime/sources/resolved-credentials/bulk")
    @ClientEndpoint(method = "PUT", path = "/source-runtime/sources/resolved-credentials/bulk")
    BulkGetResolvedSourceCredentialsResponse bulkGetResolvedSourceCredentials(
            @HeaderParam("Authorization") AuthHeader authHeader, BulkGetResolvedSourceCredentialsRequest request);
}
