/*
 * Dialogue endpoint definitions for the exports reporting service: two POST calls, one for status
 * and one for metadata, each carrying a request-size tag. Both paths end in two variables,
 * exportId and transaction, so a caller must put both keys into the params that renderPath fills.
 * For example, exportId=e1 and transaction=t1 render exports/report/status/e1/t1.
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

enum DialogueExportsReportingEndpoints implements Endpoint {
    reportStatusForExport {
        // The variables follow the fixed segments in order, so the transaction value is the last
        // path segment.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("exports")
                .fixed("report")
                .fixed("status")
                .variable("exportId")
                .variable("transaction")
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
            return "ExportsReportingService";
        }

        @Override
        public String endpointName() {
            return "reportStatusForExport";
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
    reportMetadataForExport {
        // Differs from reportStatusForExport only in the metadata segment and the endpoint name.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("exports")
                .fixed("report")
                .fixed("metadata")
                .variable("exportId")
                .variable("transaction")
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
            return "ExportsReportingService";
        }

        @Override
        public String endpointName() {
            return "reportMetadataForExport";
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
     * Falls back to 0.0.0 when the package manifest has no implementation version.
     */
    private static final String VERSION = Optional.ofNullable(DialogueExportsReportingEndpoints.class.getPackage()
            .getImplementationVersion())
            .orElse("0.0.0");
}
