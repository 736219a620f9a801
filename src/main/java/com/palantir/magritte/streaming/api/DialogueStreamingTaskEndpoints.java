/*
 * Describes each remote operation of StreamingTaskService as a Dialogue Endpoint constant. Every
 * constant holds a prebuilt PathTemplate and renders the request path by filling it from the given
 * parameters. Every constant also reports its HTTP method, the shared service name, an endpoint
 * name equal to its own constant name, and a shared version string. Three constants also return a
 * tag set declaring a request-size limit. VERSION comes from the package manifest, and every
 * constant reads it from version() at call time.
 */
package com.palantir.magritte.streaming.api;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;
import java.util.Set;

/**
 * Nine constants, all under the streaming path root. The ones ending in a {streamingExtractId}
 * segment address a single extract, and the "extracts" paths have no variables.
 */
enum DialogueStreamingTaskEndpoints implements Endpoint {
    createStreamingExtract {
        // Only fixed segments, so the rendered path is always /streaming/extract and the params
        // map contributes nothing.
        private final PathTemplate pathTemplate =
                PathTemplate.builder().fixed("streaming").fixed("extract").build();

        // The tag marks a request-size limit of 1mb for this endpoint. Constants that do not
        // override tags() fall back to the Endpoint interface's default.
        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            // fill looks up each variable segment in params by name and appends the segments in
            // template order to the URL builder.
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "StreamingTaskService";
        }

        @Override
        public String endpointName() {
            return "createStreamingExtract";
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
    updateStreamingExtract {
        // The variable segment is filled from the "streamingExtractId" entry in params. For
        // example, a value of abc renders /streaming/extract/abc.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("streaming")
                .fixed("extract")
                .variable("streamingExtractId")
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
            return "StreamingTaskService";
        }

        @Override
        public String endpointName() {
            return "updateStreamingExtract";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * The same path template as updateStreamingExtract and getStreamingExtract; the three differ
     * only in method: POST for update, DELETE here, GET for get.
     */
    deleteStreamingExtract {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("streaming")
                .fixed("extract")
                .variable("streamingExtractId")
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
            return "StreamingTaskService";
        }

        @Override
        public String endpointName() {
            return "deleteStreamingExtract";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    migrateToNewSdk {
        // A fixed segment after the variable gives, for id abc, the path
        // /streaming/extract/abc/migrateToNewSdk.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("streaming")
                .fixed("extract")
                .variable("streamingExtractId")
                .fixed("migrateToNewSdk")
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
            return "StreamingTaskService";
        }

        @Override
        public String endpointName() {
            return "migrateToNewSdk";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * The same shape as migrateToNewSdk with a different final segment, for example
     * /streaming/extract/abc/rollbackToLegacySdk.
     */
    rollbackToLegacySdk {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("streaming")
                .fixed("extract")
                .variable("streamingExtractId")
                .fixed("rollbackToLegacySdk")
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
            return "StreamingTaskService";
        }

        @Override
        public String endpointName() {
            return "rollbackToLegacySdk";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    getStreamingExtract {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("streaming")
                .fixed("extract")
                .variable("streamingExtractId")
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
            return "StreamingTaskService";
        }

        @Override
        public String endpointName() {
            return "getStreamingExtract";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * A GET on /streaming/extract/{id}/sdk, kept apart from getStreamingExtract by its trailing
     * fixed segment.
     */
    getStreamingExtractSdk {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("streaming")
                .fixed("extract")
                .variable("streamingExtractId")
                .fixed("sdk")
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
            return "StreamingTaskService";
        }

        @Override
        public String endpointName() {
            return "getStreamingExtractSdk";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    getStreamingExtractsBulk {
        // The plural "extracts" root with a get-bulk suffix and no variables. It is a POST
        // carrying the 1mb size tag, so its inputs must travel outside the path.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("streaming")
                .fixed("extracts")
                .fixed("get-bulk")
                .build();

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
            return "StreamingTaskService";
        }

        @Override
        public String endpointName() {
            return "getStreamingExtractsBulk";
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
     * Same pattern as getStreamingExtractsBulk, on /streaming/extracts/get-for-sources, with the
     * same size tag.
     */
    getStreamingExtractIdsForSources {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("streaming")
                .fixed("extracts")
                .fixed("get-for-sources")
                .build();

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
            return "StreamingTaskService";
        }

        @Override
        public String endpointName() {
            return "getStreamingExtractIdsForSources";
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
     * getImplementationVersion reads Implementation-Version from the package's manifest and
     * returns null when no such entry is available, so "0.0.0" is used then. Although the enum
     * constants are built before this static field is assigned, they read it only inside
     * version(), after class initialization has finished.
     */
    private static final String VERSION =
            Optional.ofNullable(DialogueStreamingTaskEndpoints.class.getPackage().getImplementationVersion())
                    .orElse("0.0.0");
}
