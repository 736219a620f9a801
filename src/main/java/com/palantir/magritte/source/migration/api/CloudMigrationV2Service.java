package com.palantir.magritte.source.migration.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;

/**
 * Service for migrating a source to Cloud and undoing that migration. Each endpoint is a POST
 * sharing the root path with the other services, so route segments such as "cloud-migration-v2/"
 * keep these calls apart. The migrate call takes the source inside its JSON body, while the revert
 * and info calls carry the source id in the path and have no body.
 */
@Path("/")
@Produces({"application/json"})
@Consumes({"application/json"})
@SuppressWarnings("checkstyle:AnnotateHttpMethods")
public interface CloudMigrationV2Service {
    /** This method migrates a source to Cloud. */
    @POST
    @Path("cloud-migration-v2/migrate-source")
    @ClientEndpoint(method = "POST", path = "/cloud-migration-v2/migrate-source")
    void migrateSourceToCloud(
            @HeaderParam("Authorization") AuthHeader authHeader, SourceCloudMigrationV2Request request);

    /**
     * This method reverts a source to the pre-migration state.
     * This doesn't work for regional sources.
     */
    @POST
    @Path("cloud-migration-v2/revert-source-migration/{sourceId}")
    @ClientEndpoint(method = "POST", path = "/cloud-migration-v2/revert-source-migration/{sourceId}")
    void revertSourceMigration(
            @HeaderParam("Authorization") AuthHeader authHeader, @PathParam("sourceId") SourceId sourceId);

    /**
     * This method fetches information on the ongoing data migration for a source.
     * The data migration needs to be initiated by a call to c/m service.
     */
    @POST
    @Path("cloud-migration-v2/source-migration-info/{sourceId}")
    @ClientEndpoint(method = "POST", path = "/cloud-migration-v2/source-migration-info/{sourceId}")
    CloudSourceMigrationInfo getCloudSourceMigrationInfo(
            @HeaderParam("Authorization") AuthHeader authHeader, @PathParam("sourceId") SourceId sourceId);
}
