/*
 * Dialogue endpoint definitions for the exports service, with one enum constant per HTTP call.
 * Each constant builds its PathTemplate once and exposes it through renderPath, along with its
 * HTTP method, the shared service name, its endpoint name and the package VERSION. Constants that
 * have a tags field override tags() to return it; the rest rely on the Endpoint default. Several
 * calls share the exports/magritteExport prefix and are told apart by an extra fixed segment, an
 * exportId variable or the HTTP method.
 */
package com.palantir.magritte.exports.api;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;
import java.util.Set;

enum DialogueExportsEndpoints implements Endpoint {
    createExport {
        // Bare collection path exports/magritteExport, so renderPath needs no params here.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("exports")
                .fixed("magritteExport")
                .build();

        private final ImmutableSet<String> tags = ImmutableSet.<String>of("server-limit-request-size: 1mb");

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
            return "ExportsService";
        }

        @Override
        public String endpointName() {
            return "createExport";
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
    updateExport {
        // Same path as deleteExport, exports/magritteExport/{exportId}; POST here versus DELETE
        // there selects the operation.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("exports")
                .fixed("magritteExport")
                .variable("exportId")
                .build();

        private final ImmutableSet<String> tags = ImmutableSet.<String>of("server-limit-request-size: 1mb");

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
            return "ExportsService";
        }

        @Override
        public String endpointName() {
            return "updateExport";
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
    getExports {
        // A fixed getBulk segment takes the place of an id, giving exports/magritteExport/getBulk.
        // Because the segment is fixed, the caller supplies no value for it.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("exports")
                .fixed("magritteExport")
                .fixed("getBulk")
                .build();

        private final ImmutableSet<String> tags = ImmutableSet.<String>of("server-limit-request-size: 1mb");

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
            return "ExportsService";
        }

        @Override
        public String endpointName() {
            return "getExports";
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
    getExportsForDataset {
        // Lookup by dataset: the datasetId variable is filled from the params entry named
        // datasetId, so datasetId=abc gives exports/dataset/abc.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("exports")
                .fixed("dataset")
                .variable("datasetId")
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
            return "ExportsService";
        }

        @Override
        public String endpointName() {
            return "getExportsForDataset";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    getExportsToSource {
        // Same shape as getExportsForDataset, but keyed by sourceId under exports/source.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("exports")
                .fixed("source")
                .variable("sourceId")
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
            return "ExportsService";
        }

        @Override
        public String endpointName() {
            return "getExportsToSource";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    deleteExport {
        // No tags field, so unlike updateExport on the same path, this DELETE carries no
        // request-size tag.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("exports")
                .fixed("magritteExport")
                .variable("exportId")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.DELETE;
        }

        @Override
        public String serviceName() {
            return "ExportsService";
        }

        @Override
        public String endpointName() {
            return "deleteExport";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    /**
     * Read from this package's manifest Implementation-Version, with 0.0.0 reported when that is
     * null. It is evaluated once, after all constants have been constructed.
     */
    private static final String VERSION = Optional.ofNullable(DialogueExportsEndpoints.class.getPackage()
            .getImplementationVersion())
            .orElse("0.0.0");
}
