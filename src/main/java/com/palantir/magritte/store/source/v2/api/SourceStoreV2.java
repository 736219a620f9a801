/*
 * Declares the HTTP contract for version two of a source store, where each method is a JAX-RS
 * endpoint whose annotations fix its verb and full path, and the ClientEndpoint annotation repeats
 * both so generated clients build the same request. Every call takes the Authorization header as
 * an AuthHeader and exchanges JSON, and all four identify sources by SourceId.
 */
package com.palantir.magritte.store.source.v2.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.foundry.credential.api.SecretName;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.store.source.api.EncryptedSecretValue;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import java.util.Map;
import java.util.Set;

/**
 * A class-level path of "/" leaves each method path to spell out the full route, and the Consumes
 * and Produces pair makes JSON the only declared body format.
 */
@Consumes(MediaType.APPLICATION_JSON)
@Path("/")
@Produces(MediaType.APPLICATION_JSON)
public interface SourceStoreV2 {
    @PUT
    @Path("/source-store/v2/sources/{sourceId}")
    @ClientEndpoint(method = "PUT", path = "/source-store/v2/sources/{sourceId}")
    PatchSourceResponse patchSource(@HeaderParam("Authorization") AuthHeader _auth, @PathParam("sourceId") SourceId sourceId, PatchSourceRequest request);

    /**
     * Uses the singular "source" segment, unlike patchSource's "sources", so server routes and
     * hand-built callers must match each form exactly.
     */
    @GET
    @Path("/source-store/v2/source/{sourceId}/runtimePlatform")
    @ClientEndpoint(method = "GET", path = "/source-store/v2/source/{sourceId}/runtimePlatform")
    RuntimePlatformResponse getRuntimePlatform(@HeaderParam("Authorization") AuthHeader _auth, @PathParam("sourceId") SourceId sourceId);

    /**
     * This endpoint allows getting the runtime platforms for multiple sources at once.
     */
    @POST
    @Path("/source-store/v2/sources/runtime-platform/bulk")
    @ClientEndpoint(method = "POST", path = "/source-store/v2/sources/runtime-platform/bulk")
    Map<SourceId, RuntimePlatformResponse> bulkGetRuntimePlatforms(@HeaderParam("Authorization") AuthHeader _auth, Set<SourceId> request);

    /**
     * Takes no body; one source and one agent are both named in the path, and the reply maps each
     * SecretName to an EncryptedSecretValue.
     */
    @GET
    @Path("/source-store/v2/source/{sourceId}/encryptedSecrets/{agentId}")
    @ClientEndpoint(method = "GET", path = "/source-store/v2/source/{sourceId}/encryptedSecrets/{agentId}")
    Map<SecretName, EncryptedSecretValue> getEncryptedSourceSecrets(@HeaderParam("Authorization") AuthHeader _auth, @PathParam("sourceId") SourceId sourceId, @PathParam("agentId") AgentId agentId);
}
