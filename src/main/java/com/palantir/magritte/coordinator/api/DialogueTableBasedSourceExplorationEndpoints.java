/*
 * Defines five Dialogue endpoints of TableBasedSourceExplorationService, each at
 * explore/table-based/{sourceId}/ followed by a last fixed segment that names the operation.
 * getTableCount is the only GET; getTables, searchColumns, previewTable and
 * getBulkMetadataForTables are POSTs. getTables and getBulkMetadataForTables carry the 1mb
 * request-size tag through a tags() override, and the other three do not. Every constant's
 * renderPath needs a sourceId entry in the parameter map, and version() returns the one VERSION
 * shared by the enum.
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
enum DialogueTableBasedSourceExplorationEndpoints implements Endpoint {

    getTables {
        // Example: {sourceId: "s1"} renders explore/table-based/s1/get-tables.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("explore")
                .fixed("table-based")
                .variable("sourceId")
                .fixed("get-tables")
                .build();

        // Held in a field so that tags() returns the same immutable set on each call instead of
        // building a new one.
        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "TableBasedSourceExplorationService";
        }

        @Override
        public String endpointName() {
            return "getTables";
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
    getTableCount {
        // Same prefix as the other constants, ending in get-table-count; it declares no tags.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("explore")
                .fixed("table-based")
                .variable("sourceId")
                .fixed("get-table-count")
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
            return "TableBasedSourceExplorationService";
        }

        @Override
        public String endpointName() {
            return "getTableCount";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    searchColumns {
        // Ends in search-columns, for example explore/table-based/s1/search-columns.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("explore")
                .fixed("table-based")
                .variable("sourceId")
                .fixed("search-columns")
                .build();

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "TableBasedSourceExplorationService";
        }

        @Override
        public String endpointName() {
            return "searchColumns";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    previewTable {
        // Ends in preview-table; there is no tags() override here, unlike getTables.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("explore")
                .fixed("table-based")
                .variable("sourceId")
                .fixed("preview-table")
                .build();

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "TableBasedSourceExplorationService";
        }

        @Override
        public String endpointName() {
            return "previewTable";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    getBulkMetadataForTables {
        // The last segment is camelCase bulkMetadata, unlike the hyphenated segments of the other
        // four; fill writes it exactly as given.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("explore")
                .fixed("table-based")
                .variable("sourceId")
                .fixed("bulkMetadata")
                .build();

        // A separate set holding the same tag as getTables; each constant keeps its own instance.
        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "TableBasedSourceExplorationService";
        }

        @Override
        public String endpointName() {
            return "getBulkMetadataForTables";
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

    // Falls back to "0.0.0" when the package reports no implementation version, so no constant
    // returns null from version().
    private static final String VERSION = Optional.ofNullable(
            DialogueTableBasedSourceExplorationEndpoints.class
                    .getPackage()
                    .getImplementationVersion())
            .orElse("0.0.0");

}
