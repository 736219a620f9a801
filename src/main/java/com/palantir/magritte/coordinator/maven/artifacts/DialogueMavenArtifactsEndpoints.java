/*
 * Defines the three HTTP endpoints of the Maven artifacts service as enum constants that Dialogue
 * uses to route each call. Each constant holds its own path template, fills its path variable from
 * the request's path parameters, and reports its HTTP method, service name, endpoint name and a
 * version shared by all three. The async and blocking clients in this package pass these constants
 * to an EndpointChannelFactory once, when a client is built, and reuse the resulting channels for
 * every call.
 */
package com.palantir.magritte.coordinator.maven.artifacts;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

enum DialogueMavenArtifactsEndpoints implements Endpoint {
    putFoundryProvidedArtifacts {
        // Renders /maven-artifacts/maven-artifact/foundry-provided/{sourceId}, so a source id of X
        // becomes /maven-artifacts/maven-artifact/foundry-provided/X; the variable name must match
        // the "sourceId" key the clients put into the path parameters.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("maven-artifacts")
                .fixed("maven-artifact")
                .fixed("foundry-provided")
                .variable("sourceId")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> _params, UrlBuilder url) {
            // Reads the path parameters keyed by the template's variable name and appends the
            // fixed and filled segments to the URL builder in template order.
            pathTemplate.fill(_params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.PUT;
        }

        @Override
        public String serviceName() {
            return "MavenArtifactsService";
        }

        @Override
        public String endpointName() {
            return "putFoundryProvidedArtifacts";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    getArtifacts {
        // Same path as deleteArtifacts, so the two endpoints differ only by HTTP method.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("maven-artifacts")
                .fixed("maven-artifact")
                .variable("sourceId")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> _params, UrlBuilder url) {
            pathTemplate.fill(_params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "MavenArtifactsService";
        }

        @Override
        public String endpointName() {
            return "getArtifacts";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    deleteArtifacts {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("maven-artifacts")
                .fixed("maven-artifact")
                .variable("sourceId")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> _params, UrlBuilder url) {
            pathTemplate.fill(_params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.DELETE;
        }

        @Override
        public String serviceName() {
            return "MavenArtifactsService";
        }

        @Override
        public String endpointName() {
            return "deleteArtifacts";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    /**
     * Read from the Implementation-Version of this class's package, which getImplementationVersion
     * returns as null when the manifest has none, hence the "0.0.0" fallback; the constants read
     * it only inside version(), at call time, so declaring it after them is fine.
     */
    private static final String VERSION = Optional.ofNullable(DialogueMavenArtifactsEndpoints.class.getPackage()
                    .getImplementationVersion())
            .orElse("0.0.0");
}
