/*
 * Describes the five HTTP endpoints of the ontology sync integration service as enum constants
 * that the clients hand to their channel layer. Each constant builds its own path template (a
 * fixed prefix, the sourceId variable and a fixed suffix), fills it from the request's path
 * parameters, and reports its HTTP method, service name, endpoint name and a version string shared
 * through one static field. The async and blocking clients in this package bind one channel per
 * constant and put the sourceId path parameter that these templates read.
 */
package com.palantir.magritte.ontologysync.api;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

/**
 * Each constant overrides every Endpoint method itself, and endpointName returns a string literal
 * rather than the constant's name(), so renaming a constant leaves the reported endpoint name
 * unchanged.
 */
enum DialogueOntologySyncIntegrationEndpoints implements Endpoint {
    getDiscoveredOntology(){
        // Built once per constant. The variable name must equal the "sourceId" key the clients put
        // as a path parameter for that segment to be filled; for example, a source serialized as
        // abc renders /ontology-sync/abc/discovered-ontology.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("ontology-sync")
                .variable("sourceId")
                .fixed("discovered-ontology")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            // Writes the segments onto the URL builder in template order, taking the variable's
            // value from params by its name.
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            // POST fits the clients, which send a serialized GetDiscoveredOntologyRequest as the
            // body of this call.
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "OntologySyncIntegrationService";
        }

        @Override
        public String endpointName() {
            return "getDiscoveredOntology";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    refreshDiscoveredOntology(){
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("ontology-sync")
                .variable("sourceId")
                .fixed("refresh-discovered-ontology")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "OntologySyncIntegrationService";
        }

        @Override
        public String endpointName() {
            return "refreshDiscoveredOntology";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    getEnabledOntology(){
        // Same path as setEnabledOntology; only the HTTP method (GET here, POST there) tells the
        // two apart, so a path change must be made in both.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("ontology-sync")
                .variable("sourceId")
                .fixed("enabled-ontology")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "OntologySyncIntegrationService";
        }

        @Override
        public String endpointName() {
            return "getEnabledOntology";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    setEnabledOntology(){
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("ontology-sync")
                .variable("sourceId")
                .fixed("enabled-ontology")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "OntologySyncIntegrationService";
        }

        @Override
        public String endpointName() {
            return "setEnabledOntology";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    getDeployedOntologyState(){
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("ontology-sync")
                .variable("sourceId")
                .fixed("deployed-ontology-state")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            // POST even though both clients send no body for this endpoint, only the Authorization
            // header and the sourceId path segment.
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "OntologySyncIntegrationService";
        }

        @Override
        public String endpointName() {
            return "getDeployedOntologyState";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    /**
     * Read from the Implementation-Version attribute of the package's manifest, which is null when
     * no such attribute is present, so every endpoint then reports 0.0.0. The enum constants are
     * created before this static field is assigned, which causes no problem because version()
     * reads it only when called, never during construction.
     */
    private static final String VERSION =
        Optional.ofNullable(
            DialogueOntologySyncIntegrationEndpoints.class.getPackage().getImplementationVersion())
            .orElse("0.0.0");
}
