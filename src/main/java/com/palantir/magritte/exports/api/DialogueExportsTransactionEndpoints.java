/*
 * Dialogue endpoint definitions for the exports transaction service; every call is a POST whose
 * path carries an exportId variable. Each constant holds its PathTemplate and answers renderPath,
 * httpMethod, serviceName, endpointName and version. Only getExportJobHistory adds a tags set, and
 * the others keep the interface default. The two bulk report endpoints share a prefix and differ
 * by a trailing fixed v2 segment, so in one template the variable sits before a fixed segment.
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

enum DialogueExportsTransactionEndpoints implements Endpoint {
    getReverseTransactions {
        // exportId comes after three fixed segments:
        // exports/transactions/reverse-transactions/{exportId}.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("exports")
                .fixed("transactions")
                .fixed("reverse-transactions")
                .variable("exportId")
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
            return "ExportsTransactionService";
        }

        @Override
        public String endpointName() {
            return "getReverseTransactions";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    getExportJobHistory {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("exports")
                .fixed("transactions")
                .fixed("history")
                .variable("exportId")
                .build();

        // The only constant in this enum with tags; tags() returns this set unchanged.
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
            return "ExportsTransactionService";
        }

        @Override
        public String endpointName() {
            return "getExportJobHistory";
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
    bulkGetTransactionReport {
        // Shortest path here, exports/transactions/{exportId}. The longer paths of the other
        // endpoints have a different segment count, which keeps them distinct from this one.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("exports")
                .fixed("transactions")
                .variable("exportId")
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
            return "ExportsTransactionService";
        }

        @Override
        public String endpointName() {
            return "bulkGetTransactionReport";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    bulkGetTransactionReportV2 {
        // A fixed segment follows the variable, so exportId=e1 renders exports/transactions/e1/v2,
        // one segment longer than bulkGetTransactionReport's exports/transactions/e1.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("exports")
                .fixed("transactions")
                .variable("exportId")
                .fixed("v2")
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
            return "ExportsTransactionService";
        }

        @Override
        public String endpointName() {
            return "bulkGetTransactionReportV2";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    /**
     * Shared by all four constants; it reads the package's manifest implementation version and
     * reports 0.0.0 when there is none.
     */
    private static final String VERSION = Optional.ofNullable(DialogueExportsTransactionEndpoints.class.getPackage()
            .getImplementationVersion())
            .orElse("0.0.0");
}
