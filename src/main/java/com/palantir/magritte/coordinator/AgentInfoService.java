/*
 * Lists, as a JAX-RS interface, the coordinator endpoints that manage agent records: listing ids
 * and agents, creating, updating, deleting, disabling and enabling an agent, migrating it, and
 * reading metadata, identity and proxy settings. Each method takes the caller's Authorization
 * header first, and requests and responses travel as JSON. The ClientEndpoint path on each method
 * repeats the JAX-RS path with a leading slash, so the two must change together.
 */
package com.palantir.magritte.coordinator;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.logsafe.Unsafe;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.multiple.api.AgentInfo;
import com.palantir.magritte.multiple.api.AgentMigrationStatusResponse;
import com.palantir.magritte.multiple.api.CreateAgentRequest;
import com.palantir.magritte.multiple.api.CreateAgentRequestV2;
import com.palantir.magritte.multiple.api.DisableAgentRequest;
import com.palantir.magritte.multiple.api.MigrateAgentRequest;
import com.palantir.magritte.multiple.api.RsaPublicKey;
import com.palantir.magritte.multiple.api.UpdateAgentAndPluginsVersionRequest;
import com.palantir.magritte.multiple.api.UpdateAgentInfo;
import com.palantir.magritte.resource.metadata.ResourceMetadata;
import com.palantir.tokens.auth.AuthHeader;
import com.palantir.tokens.auth.BearerToken;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

@Path("/")
@Consumes({"application/json"})
@Produces({"application/json"})
public interface AgentInfoService {

    @ClientEndpoint(method = "GET", path = "/agents/rids")
    @GET
    @Path("agents/rids")
    Set<AgentId> getAllAgentIds(@HeaderParam("Authorization") AuthHeader authHeader);

    // Deprecated. bulkGetActiveAgents below shares the agents path but uses POST with a Set of
    // ids, and it returns a map keyed by AgentId instead of a list.
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/agents")
    @GET
    @Path("agents")
    List<AgentInfo> getActiveAgents(@HeaderParam("Authorization") AuthHeader authHeader);

    @ClientEndpoint(method = "POST", path = "/agents")
    @POST
    @Path("agents")
    Map<AgentId, AgentInfo> bulkGetActiveAgents(@HeaderParam("Authorization") AuthHeader authHeader, Set<AgentId> request);

    // PUT and DELETE both use agent/{agentId}. The literal PUT paths agent/public-key and
    // agent/versions have the same shape, but JAX-RS matching prefers literal segments, so those
    // requests are not routed here.
    @Deprecated
    @ClientEndpoint(method = "PUT", path = "/agent/{agentId}")
    @PUT
    @Path("agent/{agentId}")
    AgentInfo updateAgent(@HeaderParam("Authorization") AuthHeader authHeader, @PathParam("agentId") AgentId agentId, UpdateAgentInfo request);

    @ClientEndpoint(method = "DELETE", path = "/agent/{agentId}")
    @DELETE
    @Path("agent/{agentId}")
    void deleteAgent(@HeaderParam("Authorization") AuthHeader authHeader, @PathParam("agentId") AgentId agentId);

    // Deprecated. createAgentV2 posts to agent/v2 with the same headers and a CreateAgentRequestV2
    // body. The external-host header is an Optional, so it may be left empty, and @Unsafe marks
    // its value as not safe to log.
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/agent")
    @POST
    @Path("agent")
    AgentId createAgent(@HeaderParam("Authorization") AuthHeader authHeader, @Unsafe @HeaderParam("Palantir-External-Host") Optional<String> externalHost, CreateAgentRequest request);

    @ClientEndpoint(method = "POST", path = "/agent/v2")
    @POST
    @Path("agent/v2")
    AgentId createAgentV2(@HeaderParam("Authorization") AuthHeader authHeader, @Unsafe @HeaderParam("Palantir-External-Host") Optional<String> externalHost, CreateAgentRequestV2 request);

    // Acts on one agent named in the path. compassMigrationStatus below takes no agent id and
    // reads from agent/migration/status.
    @ClientEndpoint(method = "PUT", path = "/agent/{agentId}/migrate")
    @PUT
    @Path("agent/{agentId}/migrate")
    void migrateToCompass(@HeaderParam("Authorization") AuthHeader authHeader, @PathParam("agentId") AgentId agentId, MigrateAgentRequest request);

    @ClientEndpoint(method = "GET", path = "/agent/migration/status")
    @GET
    @Path("agent/migration/status")
    AgentMigrationStatusResponse compassMigrationStatus(@HeaderParam("Authorization") AuthHeader authHeader);

    @ClientEndpoint(method = "PUT", path = "/agent/public-key")
    @PUT
    @Path("agent/public-key")
    void updatePublicKey(@HeaderParam("Authorization") AuthHeader authHeader, RsaPublicKey request);

    @ClientEndpoint(method = "POST", path = "/agent/{agentId}/disable")
    @POST
    @Path("agent/{agentId}/disable")
    void disableAgent(@HeaderParam("Authorization") AuthHeader authHeader, @PathParam("agentId") AgentId agentId, DisableAgentRequest request);

    @ClientEndpoint(method = "POST", path = "/agent/{agentId}/enable")
    @POST
    @Path("agent/{agentId}/enable")
    void enableAgent(@HeaderParam("Authorization") AuthHeader authHeader, @PathParam("agentId") AgentId agentId);

    @ClientEndpoint(method = "PUT", path = "/agent/versions")
    @PUT
    @Path("agent/versions")
    void updateAgentAndPluginVersions(@HeaderParam("Authorization") AuthHeader authHeader, UpdateAgentAndPluginsVersionRequest request);

    @ClientEndpoint(method = "POST", path = "/agents/metadata")
    @POST
    @Path("agents/metadata")
    Map<AgentId, ResourceMetadata> getMetadata(@HeaderParam("Authorization") AuthHeader authHeader, Set<AgentId> request);

    // The BearerToken is sent in the JSON body rather than in a header, and the answer is the
    // AgentId it resolves to.
    @ClientEndpoint(method = "POST", path = "/agents/identity")
    @POST
    @Path("agents/identity")
    AgentId lookupAgentIdentity(@HeaderParam("Authorization") AuthHeader authHeader, BearerToken request);

    // Returns a primitive boolean, so callers never have an absent or null result to check.
    @ClientEndpoint(method = "GET", path = "/agent/on-prem-proxy/enabled")
    @GET
    @Path("agent/on-prem-proxy/enabled")
    boolean onPremProxyEnabled(@HeaderParam("Authorization") AuthHeader authHeader);

}
