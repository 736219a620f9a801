/*
 * Dialogue endpoint definitions for the export control service, with one enum constant per HTTP
 * call. Each constant gives its path template, HTTP method, service and endpoint names and
 * version, and some also give tags. Client code passes a constant to an EndpointChannelFactory and
 * supplies path values in a params multimap, which renderPath turns into URL segments through the
 * constant's PathTemplate. Two pairs of constants share a path and differ only by HTTP method: the
 * state path with GET and POST, and the markings path with POST and DELETE. Every constant reports
 * the same VERSION, read from the package manifest.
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

/**
 * Package-private, so only code in this package can reference these endpoints.
 */
enum DialogueExportControlEndpoints implements Endpoint {
    createHiddenExportResource {
        // Two fixed segments and no variable, giving export-control/create-hidden-resource, so
        // renderPath needs no params here.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("export-control")
                .fixed("create-hidden-resource")
                .build();

        // Built once per constant and returned as-is by tags(). Only constants that declare this
        // field override tags(); the others keep the interface default.
        private final ImmutableSet<String> tags = ImmutableSet.<String>of("server-limit-request-size: 1mb");

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            // Appends the template's segments to url and takes each variable segment's value from
            // the params entry with the same key.
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "ExportControlService";
        }

        @Override
        public String endpointName() {
            return "createHiddenExportResource";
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
    /**
     * Read side of the state path. It uses export-control/state/{sourceId} with GET, while
     * updateExportStateForSource uses the same path with POST, so the method alone tells the two
     * apart.
     */
    getExportStateForSource {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("export-control")
                .fixed("state")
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
            return "ExportControlService";
        }

        @Override
        public String endpointName() {
            return "getExportStateForSource";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    updateExportStateForSource {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("export-control")
                .fixed("state")
                .variable("sourceId")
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
            return "ExportControlService";
        }

        @Override
        public String endpointName() {
            return "updateExportStateForSource";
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
    /**
     * Shares export-control/markings/{sourceId} with removeExportableMarkingsForSource. This one
     * is POST and carries the size tag, while the removal is DELETE and has no tags field.
     */
    addExportableMarkingsForSource {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("export-control")
                .fixed("markings")
                .variable("sourceId")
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
            return "ExportControlService";
        }

        @Override
        public String endpointName() {
            return "addExportableMarkingsForSource";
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
    removeExportableMarkingsForSource {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("export-control")
                .fixed("markings")
                .variable("sourceId")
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
            return "ExportControlService";
        }

        @Override
        public String endpointName() {
            return "removeExportableMarkingsForSource";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    /**
     * Declared after the constants but read only inside version() at call time, after class
     * initialization, so it is already set by then. getImplementationVersion returns null when the
     * package has no manifest version, for example when running from unpacked classes, and the
     * fallback then reports 0.0.0.
     */
    private static final String VERSION = Optional.ofNullable(DialogueExportControlEndpoints.class.getPackage()
            .getImplementationVersion())
            .orElse("0.0.0");
}
