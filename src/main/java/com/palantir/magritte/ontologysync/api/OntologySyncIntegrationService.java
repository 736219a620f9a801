package com.palantir.magritte.ontologysync.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;

/** APIs for managing the ontologies synced with the source. */
@Path("/")
@Produces({"application/json"})
@Consumes({"application/json"})
@SuppressWarnings("checkstyle:AnnotateHttpMethods")
public interface OntologySyncIntegrationService {
    /**
     * Fetch the ontology discovered from the given source.
     * If the source ontology has not been discovered recently, this call will block
     * until a source discovery job is run and a discovered ontology is surfaced.
     * If fetching the ontology fails, we throw an error
     * leading to either Internal Magritte, Source, or Source Ontology Adaptor errors.
     */
    @POST
    @Path("ontology-sync/{sourceId}/discovered-ontology")
    @ClientEndpoint(method = "POST", path = "/ontology-sync/{sourceId}/discovered-ontology")
    DiscoveredOntologyResponse getDiscoveredOntology(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("sourceId") SourceId sourceId,
            GetDiscoveredOntologyRequest request);

    /**
     * Refresh the ontology discovered from the given source, overwriting any previously discovered ontology.
     * The discovered ontology is refreshed only if the source has supported ontology discovery.
     * If refreshing the ontology fails, we throw an error
     * leading to either Internal Magritte, Source, or Source Ontology Adaptor errors.
     */
    @POST
    @Path("ontology-sync/{sourceId}/refresh-discovered-ontology")
    @ClientEndpoint(method = "POST", path = "/ontology-sync/{sourceId}/refresh-discovered-ontology")
    void refreshDiscoveredOntology(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("sourceId") SourceId sourceId,
            RefreshDiscoveredOntologyRequest request);

    /**
     * Get the enabled ontologies for the source.
     * The dataset and virtual table rids of the enabled ontologies are returned.
     */
    @GET
    @Path("ontology-sync/{sourceId}/enabled-ontology")
    @ClientEndpoint(method = "GET", path = "/ontology-sync/{sourceId}/enabled-ontology")
    EnabledOntologyResponse getEnabledOntology(
            @HeaderParam("Authorization") AuthHeader authHeader, @PathParam("sourceId") SourceId sourceId);

    /**
     * Enable ontology for a given source.
     * Creates the required datasets and virtual tables and registers the given ontology objects.
     * If the ontology objects is empty, this removes the previously registered ontology objects.
     * If there is existing ontology, either created by the sync or manually,
     * and the object type and properties are in conflict with the sync request,
     * we throw an ontology conflict error.
     * If enabling the ontology fails, we throw an error
     * leading to either Internal Magritte, Source, or Source Ontology Adaptor errors.
     */
    @POST
    @Path("ontology-sync/{sourceId}/enabled-ontology")
    @ClientEndpoint(method = "POST", path = "/ontology-sync/{sourceId}/enabled-ontology")
    void setEnabledOntology(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("sourceId") SourceId sourceId,
            EnabledOntologyRequest request);

    /**
     * Gets the current deployment state of the enabled ontology,
     * including information about whether a branch needs to be deployed. This is needed for
     * sources in manual deployment mode.
     */
    @POST
    @Path("ontology-sync/{sourceId}/deployed-ontology-state")
    @ClientEndpoint(method = "POST", path = "/ontology-sync/{sourceId}/deployed-ontology-state")
    DeployedOntologyStateResponse getDeployedOntologyState(
            @HeaderParam("Authorization") AuthHeader authHeader, @PathParam("sourceId") SourceId sourceId);
}
