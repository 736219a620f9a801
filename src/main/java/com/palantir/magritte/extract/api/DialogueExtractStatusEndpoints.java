/*
 * Describes each HTTP operation of ExtractStatusService as a Dialogue Endpoint constant. Each
 * constant carries its path layout, HTTP method, service and endpoint names, and a version, and
 * three of the four also carry a tag set. A client binds a channel to one of these constants, and
 * on each request the constant's renderPath turns the request's path parameters into URL segments.
 * Every constant reports the same VERSION, which is read once from the package manifest.
 */
package com.palantir.magritte.extract.api;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;
import java.util.Set;

@SuppressWarnings("Indentation")
enum DialogueExtractStatusEndpoints implements Endpoint {
    /**
     * The run id is the last path segment, so a runId of r1 renders
     * /extract-status/transforms/run/r1.
     */
    reportStatusForTransformsExtract {
        @Override
        public void renderPath(ListMultimap<String, String> _params, UrlBuilder _url) {
            // Adds the fixed segments in order and looks up the variable segment by name in
            // _params, so each request must carry a path param keyed exactly runId.
            pathTemplate.fill(_params, _url);
        }

        // Instance field initializers run when the constant is constructed, so the template exists
        // before renderPath is called even though it is declared below it.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("extract-status")
                .fixed("transforms")
                .fixed("run")
                .variable("runId")
                .build();

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "ExtractStatusService";
        }

        @Override
        public String endpointName() {
            return "reportStatusForTransformsExtract";
        }

        @Override
        public Set<String> tags() {
            return tags;
        }

        @Override
        public String version() {
            return VERSION;
        }

        // Built once per constant and returned as it stands by tags(), and ImmutableSet stops
        // callers from changing the shared set.
        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 8mb");
    },
    /**
     * Differs from the transforms constant only in its path, which lacks the transforms segment,
     * and in its 17mb tag value.
     */
    reportStatusForAgentExtract {
        @Override
        public void renderPath(ListMultimap<String, String> _params, UrlBuilder _url) {
            pathTemplate.fill(_params, _url);
        }

        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("extract-status")
                .fixed("run")
                .variable("runId")
                .build();

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "ExtractStatusService";
        }

        @Override
        public String endpointName() {
            return "reportStatusForAgentExtract";
        }

        @Override
        public Set<String> tags() {
            return tags;
        }

        @Override
        public String version() {
            return VERSION;
        }

        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 17mb");
    },
    /**
     * The template has no variable segment, so this endpoint needs no path params and its only
     * input travels in the body.
     */
    markPreviouslyRunningExtractsAsDead {
        @Override
        public void renderPath(ListMultimap<String, String> _params, UrlBuilder _url) {
            pathTemplate.fill(_params, _url);
        }

        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("extract-status")
                .fixed("mark-previous-extracts-dead")
                .build();

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "ExtractStatusService";
        }

        @Override
        public String endpointName() {
            return "markPreviouslyRunningExtractsAsDead";
        }

        @Override
        public Set<String> tags() {
            return tags;
        }

        @Override
        public String version() {
            return VERSION;
        }

        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");
    },
    /**
     * The only GET here, and its variable sits between fixed segments, so runId r1 renders
     * /extract-status/run/r1/latest. It has no tags() override, so it falls back to the Endpoint
     * interface's default.
     */
    getLatestStatus {
        @Override
        public void renderPath(ListMultimap<String, String> _params, UrlBuilder _url) {
            pathTemplate.fill(_params, _url);
        }

        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("extract-status")
                .fixed("run")
                .variable("runId")
                .fixed("latest")
                .build();

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "ExtractStatusService";
        }

        @Override
        public String endpointName() {
            return "getLatestStatus";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    /**
     * getImplementationVersion reads the Implementation-Version manifest entry of the package, and
     * when that is null the version becomes 0.0.0. The constants read it only inside method
     * bodies, which run after the enum class has finished initializing, so no constant sees it
     * unset.
     */
    private static final String VERSION =
            Optional.ofNullable(DialogueExtractStatusEndpoints.class.getPackage()
                    .getImplementationVersion())
                    .orElse("0.0.0");
}
