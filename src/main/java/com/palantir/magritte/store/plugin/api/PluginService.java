package com.palantir.magritte.store.plugin.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.Unsafe;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.multiple.api.MigrateResourceRequest;
import com.palantir.magritte.resource.metadata.ResourceMetadata;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;

import java.io.InputStream;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

@Consumes("application/json")
@Produces("application/json")
@Path("/")
public interface PluginService {

    /**
     * Retrieves a list of all Plugin RIDs in the Data Connection plugin store.
     * Note: Does not include Plugins that are in the Trash.
     *
     * @return All Plugins that exist in the Data Connection plugin store.
     */
    @GET
    @Path("plugin-store/plugins/rids")
    @ClientEndpoint(method = "GET", path = "/plugin-store/plugins/rids")
    Set<PluginId> getAllPluginIds(@HeaderParam("Authorization") AuthHeader mgmtToken);

    /**
     * Migrate the resource provided. If its source type if Artifact Repository, then perform one-step migration.
     * If magritteSource is true, run Magritte source migration.
     * Else run magritte file migration.
     * For file migration, upload a copy of the given plugin directly into the Compass instance. Sign and publish the
     * Compass-optimized version to Artifacts.
     *
     * @pluginId pluginId of the plugin to be migrated.
     * @return void
     */
    @PUT
    @Path("plugin-store/plugin/{pluginId}/migrate")
    @ClientEndpoint(method = "PUT", path = "/plugin-store/plugin/{pluginId}/migrate")
    void migrateToCompass(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            @PathParam("pluginId") PluginId pluginId,
            MigrateResourceRequest migrateResourceRequest);

    /**
     * Returns the status of all plugins in Compass migrations.
     *
     * @return PluginMigrationStatusResponse - returns status and progress of migration
     *   Returns PluginMigrationStatusResponse object {
     *       status;
     *       magrittePluginProgress;      // Magritte plugins being migrated from Magritte-api
     *       futurePluginProgress;        // Magritte plugin ap-futures migrated from Compass Artifacts
     *   }
     *   ResourceMigrationProgress {
     *      progress: Optional<Long>;    // progress percentage
     *      migrated_resources: long;    // migrated plugin rids
     *      failed_resources: long       // failed plugin rids
     *   }
     */
    @GET
    @Path("plugin-store/plugin/migration/status")
    @ClientEndpoint(method = "GET", path = "/plugin-store/plugin/migration/status")
    PluginMigrationStatusResponse compassMigrationStatus(@HeaderParam("Authorization") AuthHeader mgmtToken);

    /**
     * If there is a problem with Plugin public key signature verification,
     * see if you can add `verifySignature=false` query parameter,
     * or create resource with parent set to folder or spaceRid.
     *
     * @param pluginFileName plugin file name of the desired Plugin.
     *                       If the file name does not have .zip, .yml/.yaml as an extension, abort and ask user to
     *                       rerun with a proper file. This validation may happen on the client side as an extra measure
     *                       to verify file contents
     * @param verifySignature if provided, you can explicitly disable Plugin signature verification with `false` value
     * @param pluginBinaryStream binary plugin file
     *
     * @return PluginId RID of the installed or updated Plugin.
     *
     * @deprecated please use {@link #uploadPluginV2} and add resources to
     * appropriate user folders by providing a specific parentRid.
     */
     @Deprecated
     @POST
     @Path("plugin-store/plugin/upload/{pluginFileName}")
     @Consumes("application/octet-stream")
     @ClientEndpoint(method = "POST", path = "/plugin-store/plugin/upload/{pluginFileName}")
     PluginId uploadPlugin(
         @HeaderParam("Authorization") AuthHeader mgmtToken,
         @Unsafe
         @PathParam("pluginFileName")
         String pluginFileName,
         @Safe
         @QueryParam("verifySignature")
         Optional<Boolean> verifySignature,
         @Unsafe
         @QueryParam("parentRid")
         Optional<ResourceIdentifier> parentRid,
         @Unsafe
         InputStream pluginBinaryStream);

     /**
      * If there is a problem with Plugin public key signature verification,
      * see if you can add `verifySignature=false` query parameter,
      * or create resource with parent set to folder or spaceRid.
      *
      * @param pluginFileName plugin file name of the desired Plugin.
      *                       If the file name does not have .zip, .yml/.yaml as an extension, abort and ask user to
      *                       rerun with a proper file. This validation may happen on the client side as an extra measure
      *                       to verify file contents
      * @param parentRid parent rid of the desired Foundry resource. If given Foundry
      *                  user folder or space, then the plugin will be created under the specified
      *                  location in the Foundry filesystem. If not set, or if invalid, the
      *                  plugin will be created at the root folder of the requesting user.
      * @param verifySignature if provided, you can explicitly disable Plugin signature verification with `false` value
      * @param pluginBinaryStream binary plugin file
      *
      * @return PluginId RID of the installed or updated Plugin.
      *
      */
      @POST
      @Path("plugin-store/plugin/upload/v2/{pluginFileName}")
      @Consumes("application/octet-stream")
      @ClientEndpoint(method = "POST", path = "/plugin-store/plugin/upload/v2/{pluginFileName}")
      PluginId uploadPluginV2(
          @HeaderParam("Authorization") AuthHeader mgmtToken,
          @Unsafe
          @PathParam("pluginFileName")
          String pluginFileName,
          @Unsafe
          @QueryParam("parentRid")
          ResourceIdentifier parentRid,
          @Safe
          @QueryParam("verifySignature")
          Optional<Boolean> verifySignature,
          @Unsafe
          InputStream pluginBinaryStream);

    /**
     * Removes the Plugin from the Plugin Store.
     * Once the Plugin is deleted, collaboration with the deleted Plugin is no longer possible.
     *
     * @param pluginId RID of the desired Plugin.
     *
     * @return void
     */
    @DELETE
    @Path("plugin-store/plugin/{pluginId}")
    @ClientEndpoint(method = "DELETE", path = "/plugin-store/plugin/{pluginId}")
    void deletePlugin(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            @PathParam("pluginId") PluginId pluginId);

    /**
     * Returns a map of {PluginId -> GetPluginResponse} objects for all plugins installed in the
     * Plugin Store.
     *
     * GetPluginResponse {
     *     pluginVersion
     *     pluginId
     *     displayInfo
     *     pluginType
     *     signatureStatus
     * }
     *
     * @return map of all installed Plugins in the plugin store.
     */

    @GET
    @Path("plugin-store/plugins")
    @ClientEndpoint(method = "GET", path = "/plugin-store/plugins")
    Map<PluginId, GetPluginResponse> getPlugins(@HeaderParam("Authorization") AuthHeader mgmtToken);

    /**
     * Returns a map of {PluginId -> GetAssignedPluginResponse} objects for all plugins installed in the system,
     * annotated with whether they are assigned to the given AgentId and whether they are installed on the Agent
     * at the desired version.
     *
     * GetAssignedPluginResponse {
     *     pluginId;
     *     pluginVersion;
     *     installedPluginVersion;
     *     displayInfo;
     *     pluginType;
     *     isAssigned;
     *     isInstalled;
     * }
     *
     * @param agentId RID of the desired magritte agent.
     *
     * @return map of all installed Plugins in the plugin store, identifying assignment and installation statuses with
     *         the given agentId
     */

    @GET
    @Path("plugin-store/plugins/agent/{agentId}")
    @ClientEndpoint(method = "GET", path = "/plugin-store/plugins/agent/{agentId}")
    Map<PluginId, GetAssignedPluginResponse> getAssignedPlugins(
        @HeaderParam("Authorization") AuthHeader mgmtToken,
            @PathParam("agentId") AgentId agentId);

    /**
     * Assigns the Plugin to the given Agent.
     *
     * @param pluginId RID of the desired Plugin.
     * @param agentId RID of the desired Magritte Agent.
     *
     * @return void.
     */

    @PUT
    @Path("plugin-store/plugin/{pluginId}/agent/{agentId}")
    @ClientEndpoint(method = "PUT", path = "/plugin-store/plugin/{pluginId}/agent/{agentId}")
    void putAgentAssignment(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            @PathParam("pluginId") PluginId pluginId,
            @PathParam("agentId") AgentId agentId);

    /**
     * Unassigns the Plugin from the given Agent.
     *
     * @param pluginId RID of the desired Plugin.
     * @param agentId RID of the desired Magritte Agent.
     *
     * @return void
     */

    @DELETE
    @Path("plugin-store/plugin/{pluginId}/agent/{agentId}")
    @ClientEndpoint(method = "DELETE", path = "/plugin-store/plugin/{pluginId}/agent/{agentId}")
    void deleteAgentAssignment(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            @PathParam("pluginId") PluginId pluginId,
            @PathParam("agentId") AgentId agentId);

    /**
     * Returns a Set of {AgentId} of all Agents that the Plugin is assigned to.
     *
     * @param pluginId RID of the desired Plugin.
     *
     * @return Set of all Magritte Agents that the given PluginId is assigned to.
     */

    @GET
    @Path("plugin-store/plugin/{pluginId}/agents")
    @ClientEndpoint(method = "GET", path = "/plugin-store/plugin/{pluginId}/agents")
    Set<AgentId> getAssignedAgents(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            @PathParam("pluginId") PluginId pluginId);

    /**
     * Returns a map of {PluginId -> ResourceMetadata} objects for a given collection of PluginIds.
     * <p>
     * ResourceMetadata {
     *     createdAt
     *     createdBy
     *     updatedAt
     *     updatedBy
     *     markings
     * }
     *
     * @return map of ResourceMetadata for the collection of Plugins.
     */

    @POST
    @Path("plugin-store/plugin/metadata")
    @ClientEndpoint(method = "POST", path = "/plugin-store/plugin/metadata")
    Map<PluginId, ResourceMetadata> getMetadata(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            Set<PluginId> pluginId);

    /**
     * Client-side convenience overload only. It has no JAX-RS annotations, so the server never
     * routes to it. It reuses the deprecated upload path so that client metrics group it with the
     * full five-argument call. The warning is suppressed because the body calls a deprecated
     * method.
     */
    @SuppressWarnings("Deprecation")
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/plugin-store/plugin/upload/{pluginFileName}")
    default PluginId uploadPlugin(AuthHeader mgmtToken, @Unsafe String pluginFileName,
             @Unsafe InputStream pluginBinaryStream) {
        // Neither verifySignature nor parentRid is set here. Signature checking and resource
        // placement are therefore left entirely to the server's defaults.
        return uploadPlugin(mgmtToken, pluginFileName, Optional.empty(), Optional.empty(), pluginBinaryStream);
    }

    /**
     * Same as the shorter overload, but it lets the caller set verifySignature while parentRid
     * stays unset. Passing Optional.of(false) asks the server to skip signature verification.
     */
    @SuppressWarnings("Deprecation")
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/plugin-store/plugin/upload/{pluginFileName}")
    default PluginId uploadPlugin(AuthHeader mgmtToken, @Unsafe String pluginFileName,
        @Safe Optional<Boolean> verifySignature, @Unsafe InputStream pluginBinaryStream) {
        // The order is verifySignature, then parentRid. This matches the deprecated endpoint's
        // declaration, which is the reverse of the v2 endpoint. Keep the two Optionals in this
        // exact order, because both are Optionals and swapped arguments would still compile only
        // if the types lined up.
        return uploadPlugin(mgmtToken, pluginFileName, verifySignature, Optional.empty(), pluginBinaryStream);
    }

    /**
     * Overload for v2 without verifySignature. It is deprecated itself, but the v2 method it calls
     * is not, so no warning needs suppressing. parentRid is required here rather than Optional.
     */
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/plugin-store/plugin/upload/v2/{pluginFileName}")
    default PluginId uploadPluginV2(AuthHeader mgmtToken, @Unsafe String pluginFileName,
        @Unsafe ResourceIdentifier parentRid,
        @Unsafe InputStream pluginBinaryStream) {
        // In v2 the parameter order is parentRid, then verifySignature, which differs from the
        // deprecated upload. The empty Optional fills the verifySignature slot so the server
        // applies its default.
        return uploadPluginV2(mgmtToken, pluginFileName, parentRid, Optional.empty(), pluginBinaryStream);
    }
}
