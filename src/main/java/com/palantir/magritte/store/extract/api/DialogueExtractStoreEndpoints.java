/*
 * Describes the extract-store HTTP endpoints as Dialogue Endpoint constants. Each constant fixes a
 * path template under /extract-store, an HTTP method, the service name "ExtractStoreService" and
 * its endpoint name. Several constants share a path and differ only in method.
 * /extract-store/extract/{extractId} serves PUT, DELETE and GET, and
 * /extract-store/extracts/source serves GET and POST, so the method is part of what tells
 * endpoints apart. Some constants override tags() to carry a request-size tag string. VERSION
 * comes from the package manifest, with a "0.0.0" fallback.
 */
package com.palantir.magritte.store.extract.api;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;
import java.util.Set;

enum DialogueExtractStoreEndpoints implements Endpoint {
    addExtract {
        // POST to the singular /extract-store/extract with no variables; this constant does not
        // override tags().
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("extract-store").fixed("extract").build();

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
            return "ExtractStoreService";
        }

        @Override
        public String endpointName() {
            return "addExtract";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    updateExtract {
        private final PathTemplate
        pathTemplate = PathTemplate.builder().fixed("extract-store").fixed("extract").variable("extractId").build();

        // At 24mb this is the largest request-size tag in the enum; the others are 3mb, 2mb and
        // 1mb.
        private final ImmutableSet<String> tags =
                ImmutableSet.of("server-limit-request-size: 24mb");

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.PUT;
        }

        @Override
        public String serviceName() {
            return "ExtractStoreService";
        }

        @Override
        public String endpointName() {
            return "updateExtract";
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
    updateExtractDisplayOptions {
        // A fixed display-options segment follows the id, giving
        // /extract-store/extract/{extractId}/display-options. That keeps this PUT apart from
        // updateExtract's shorter path.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("extract-store").fixed("extract").variable("extractId").fixed("display-options").build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.PUT;
        }

        @Override
        public String serviceName() {
            return "ExtractStoreService";
        }

        @Override
        public String endpointName() {
            return "updateExtractDisplayOptions";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    deleteExtract {
        // DELETE on the path shared with updateExtract and getExtract; the id comes from the
        // "extractId" param.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("extract-store").fixed("extract").variable("extractId").build();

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
            return "ExtractStoreService";
        }

        @Override
        public String endpointName() {
            return "deleteExtract";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    deleteExtractHistoryVersion {
        private final PathTemplate
        pathTemplate = PathTemplate.builder().fixed("extract-store").fixed("extract").fixed("history").variable("extractId").variable("extractVersionNumber").build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            // DELETE here and POST in getExtractHistory separate two endpoints that share the
            // /extract-store/extract/history prefix.
            return HttpMethod.DELETE;
        }

        @Override
        public String serviceName() {
            return "ExtractStoreService";
        }

        @Override
        public String endpointName() {
            return "deleteExtractHistoryVersion";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    getExtract {
        // GET on the path shared with updateExtract and deleteExtract.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("extract-store").fixed("extract").variable("extractId").build();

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
            return "ExtractStoreService";
        }

        @Override
        public String endpointName() {
            return "getExtract";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    getAllExtracts {
        // Uses the plural extracts segment with no variables, unlike addExtract's singular extract
        // path.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("extract-store").fixed("extracts").build();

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
            return "ExtractStoreService";
        }

        @Override
        public String endpointName() {
            return "getAllExtracts";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    bulkGetExtracts {
        // POST to /extract-store/extracts/bulk, with no path variables.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("extract-store").fixed("extracts").fixed("bulk").build();

        // 3mb request-size tag string, returned unchanged by tags().
        private final ImmutableSet<String> tags =
                ImmutableSet.of("server-limit-request-size: 3mb");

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
            return "ExtractStoreService";
        }

        @Override
        public String endpointName() {
            return "bulkGetExtracts";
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
    getExtractsBySource {
        // GET on /extract-store/extracts/source; getExtractsForSpecificSources uses the same path
        // with POST.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("extract-store").fixed("extracts").fixed("source").build();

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
            return "ExtractStoreService";
        }

        @Override
        public String endpointName() {
            return "getExtractsBySource";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    getExtractsForSpecificSources {
        // Identical path to getExtractsBySource; only the POST method and the 1mb tag differ.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("extract-store").fixed("extracts").fixed("source").build();

        private final ImmutableSet<String> tags =
                ImmutableSet.of("server-limit-request-size: 1mb");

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
            return "ExtractStoreService";
        }

        @Override
        public String endpointName() {
            return "getExtractsForSpecificSources";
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
    getMetadata {
        // POST to /extract-store/extracts/metadata, tagged with a 2mb request-size limit.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("extract-store").fixed("extracts").fixed("metadata").build();

        private final ImmutableSet<String> tags =
                ImmutableSet.of("server-limit-request-size: 2mb");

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
            return "ExtractStoreService";
        }

        @Override
        public String endpointName() {
            return "getMetadata";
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
    getExtractHistory {
        // POST to /extract-store/extract/history with no variables. deleteExtractHistoryVersion
        // extends this prefix with two variables and uses DELETE.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("extract-store").fixed("extract").fixed("history").build();

        // 1mb request-size tag string, the same value getExtractsForSpecificSources carries.
        private final ImmutableSet<String> tags =
                ImmutableSet.of("server-limit-request-size: 1mb");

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
            return "ExtractStoreService";
        }

        @Override
        public String endpointName() {
            return "getExtractHistory";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    };

    /**
     * Falls back to "0.0.0" when the manifest has no Implementation-Version. It is read only from
     * methods, since this static field is assigned after the enum constants are created.
     */
    private static final String VERSION = Optional.ofNullable(DialogueExtractStoreEndpoints.class.getPackage().getImplementationVersion()).orElse("0.0.0");
}
