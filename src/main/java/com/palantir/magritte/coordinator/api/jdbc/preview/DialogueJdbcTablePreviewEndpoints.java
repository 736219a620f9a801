/*
 * Describes the four HTTP endpoints of the JDBC table preview service as enum constants that the
 * client interfaces bind to channels. Each constant carries its own path template, HTTP method,
 * service name, endpoint name and the shared version string. At call time the client fills the
 * template from the request's path parameters, which must include a sourceId entry. getTables and
 * countTables use GET and send no body, previewTable and previewQuery use POST, and only
 * previewQuery overrides tags().
 */
package com.palantir.magritte.coordinator.api.jdbc.preview;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;
import java.util.Set;

enum DialogueJdbcTablePreviewEndpoints implements Endpoint {
    getTables {
        // Renders /jdbc-table-preview/source/{sourceId}/tables, where the variable segment takes
        // the value stored under the key sourceId, so every request for this endpoint must carry
        // that path parameter.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("jdbc-table-preview")
                .fixed("source")
                .variable("sourceId")
                .fixed("tables")
                .build();
        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            // Appends the fixed segments and the sourceId value to the URL builder in template
            // order.
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "JdbcTablePreviewService";
        }

        @Override
        public String endpointName() {
            return "getTables";
        }

        @Override
        public String version() {
            return VERSION;
        }

    },
    countTables {
        // Uses the same prefix as getTables plus a trailing count segment, so a sourceId of abc
        // renders /jdbc-table-preview/source/abc/tables/count.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("jdbc-table-preview")
                .fixed("source")
                .variable("sourceId")
                .fixed("tables")
                .fixed("count")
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
            return "JdbcTablePreviewService";
        }

        @Override
        public String endpointName() {
            return "countTables";
        }

        @Override
        public String version() {
            return VERSION;
        }

    },
    previewTable {
        // Uses a singular table segment, which keeps this POST path apart from the plural tables
        // path that getTables reads with GET.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("jdbc-table-preview")
                .fixed("source")
                .variable("sourceId")
                .fixed("table")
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
            return "JdbcTablePreviewService";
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
    previewQuery {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("jdbc-table-preview")
                .fixed("source")
                .variable("sourceId")
                .fixed("query")
                .build();
        // Returned from tags() so the surrounding client and server stack can read the 1mb
        // request-size limit attached to this endpoint, and no other constant here overrides
        // tags().
        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");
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
            return "JdbcTablePreviewService";
        }

        @Override
        public String endpointName() {
            return "previewQuery";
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
     * Read from the package manifest's implementation version, falling back to 0.0.0 when none is
     * recorded. The constants read it only inside version(), after class initialization has
     * finished, so declaring the field after them does not leave them seeing null.
     */
    private static final String VERSION = Optional.ofNullable(DialogueJdbcTablePreviewEndpoints.class.getPackage().getImplementationVersion())
            .orElse("0.0.0");

}
