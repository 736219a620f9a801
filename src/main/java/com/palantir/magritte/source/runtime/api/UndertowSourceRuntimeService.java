/*
 * Defines the seven operations that the endpoint adapter calls, one per HTTP endpoint. Each takes
 * the caller's AuthHeader first; the single-source methods also take a SourceId from the path, and
 * the user-session methods take a separate BearerToken read from the On-Behalf-Of-Authorization
 * header.
 */
package com.palantir.magritte.source.runtime.api;

import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;
import com.palantir.tokens.auth.BearerToken;

public interface UndertowSourceRuntimeService {
    /**
     * Deprecated to match the endpoint's deprecated() message; callers are pointed to
     * bulkGetSourceConnectionParametersForUserSession.
     */
    @Deprecated
    SourceConnectionParameters
            getSourceConnectionParametersForUserSession(AuthHeader authHeader,
                                                        BearerToken onBehalfOf,
                                                        SourceId sourceId,
                                                        GetSourceConnectionParametersForUserSessionRequest
                                                                body);

    BulkSourceConnectionParametersResponse
            bulkGetSourceConnectionParametersForUserSession(AuthHeader authHeader,
                                                            BearerToken onBehalfOf,
                                                            BulkGetSourceConnectionParametersForUserSessionRequest
                                                                    body);

    BulkSourceConnectionParametersResponse
            bulkGetSourceConnectionParametersForHighTrustEnv(AuthHeader authHeader,
                                                             BulkGetSourceConnectionParametersForHighTrustEnvRequest
                                                                     body);

    SourceConnectionParameters
            getSourceConnectionParametersForJobs(AuthHeader authHeader,
                                                 SourceId sourceId,
                                                 GetSourceConnectionParametersForJobsRequest body);

    /**
     * Both proxy-token methods take and return the same types; they differ only in which endpoint
     * path calls them.
     */
    BulkGetSourceProxyTokensResponse
            bulkGetSourceProxyTokensForLowTrustEnv(AuthHeader authHeader,
                                                   BulkGetSourceProxyTokensRequest body);

    BulkGetSourceProxyTokensResponse
            bulkGetSourceProxyTokensForHighTrustEnv(AuthHeader authHeader,
                                                    BulkGetSourceProxyTokensRequest body);

    BulkGetResolvedSourceCredentialsResponse
            bulkGetResolvedSourceCredentials(AuthHeader authHeader,
                                            BulkGetResolvedSourceCredentialsRequest body);
}
