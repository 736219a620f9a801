/*
 * Defines six Dialogue endpoints of SourceCertificateService, all under
 * source-certificates/source/{sourceId}. Two GET endpoints read a source's certificates, either
 * plain or under a trailing redacted segment. Server and client certificates are each added with
 * PUT and removed with DELETE at .../server/{alias} or .../client/{alias}. The add and delete
 * endpoints for one kind share an identical path template, so only httpMethod tells them apart.
 * Only addServerCertificate declares the 1mb request-size tag; addClientCertificate does not.
 */
package com.palantir.magritte.coordinator.api;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;
import java.util.Set;

@SuppressWarnings({"checkstyle:JavadocMethod", "checkstyle:JavadocType", "checkstyle:Regexp", "checkstyle:TypeName"})
enum DialogueSourceCertificateEndpoints implements Endpoint {

    getSourceCertificates {
        // Example: params {sourceId: "s1"} renders source-certificates/source/s1; the third
        // segment comes from params, so the map needs a sourceId entry.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-certificates")
                .fixed("source")
                .variable("sourceId")
                .build();

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "SourceCertificateService";
        }

        @Override
        public String endpointName() {
            return "getSourceCertificates";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    getRedactedSourceCertificates {
        // The variable segment sits between fixed ones: {sourceId: "s1"} gives
        // source-certificates/source/s1/redacted.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-certificates")
                .fixed("source")
                .variable("sourceId")
                .fixed("redacted")
                .build();

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "SourceCertificateService";
        }

        @Override
        public String endpointName() {
            return "getRedactedSourceCertificates";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    addServerCertificate {
        // Two variables: {sourceId: "s1", alias: "a1"} renders
        // source-certificates/source/s1/server/a1.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-certificates")
                .fixed("source")
                .variable("sourceId")
                .fixed("server")
                .variable("alias")
                .build();

        // Tag string stating a 1mb request-size limit; addClientCertificate, also a PUT, has no
        // such set and no tags() override.
        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            // PUT on a path keyed by alias, so two adds under the same sourceId and alias go to
            // the same URL.
            return HttpMethod.PUT;
        }

        @Override
        public String serviceName() {
            return "SourceCertificateService";
        }

        @Override
        public String endpointName() {
            return "addServerCertificate";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    },
    deleteServerCertificate {
        // Duplicates addServerCertificate's template segment for segment; changing one without the
        // other would make add and delete address different URLs.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-certificates")
                .fixed("source")
                .variable("sourceId")
                .fixed("server")
                .variable("alias")
                .build();

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            // DELETE is the only thing that separates this endpoint's request line from
            // addServerCertificate's PUT.
            return HttpMethod.DELETE;
        }

        @Override
        public String serviceName() {
            return "SourceCertificateService";
        }

        @Override
        public String endpointName() {
            return "deleteServerCertificate";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    addClientCertificate {
        // {sourceId: "s1", alias: "a1"} gives source-certificates/source/s1/client/a1, which
        // differs from the server paths only in the fourth segment.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-certificates")
                .fixed("source")
                .variable("sourceId")
                .fixed("client")
                .variable("alias")
                .build();

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.PUT;
        }

        @Override
        public String serviceName() {
            return "SourceCertificateService";
        }

        @Override
        public String endpointName() {
            return "addClientCertificate";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    deleteClientCertificate {
        // Must stay in step with addClientCertificate's template, which it repeats exactly.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-certificates")
                .fixed("source")
                .variable("sourceId")
                .fixed("client")
                .variable("alias")
                .build();

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            // DELETE paired with addClientCertificate's PUT on the same path.
            return HttpMethod.DELETE;
        }

        @Override
        public String serviceName() {
            return "SourceCertificateService";
        }

        @Override
        public String endpointName() {
            return "deleteClientCertificate";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    // Shared by all six constants; the value is "0.0.0" when the package carries no implementation
    // version.
    private static final String VERSION = Optional.ofNullable(
            DialogueSourceCertificateEndpoints.class
                    .getPackage()
                    .getImplementationVersion())
            .orElse("0.0.0");

}
