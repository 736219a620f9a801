/*
 * Describes the four endpoints of the SourceStoreV2 service as enum constants that
 * SourceStoreV2Async binds to channels. Each constant fixes its HTTP method, path template,
 * service name and endpoint name. All of them report the same static VERSION. Variable segment
 * names here must equal the keys the client passes to putPathParams, since fill looks values up by
 * those names.
 */
package com.palantir.magritte.store.source.v2.api;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

@SuppressWarnings({
    "checkstyle:LineLength",
    "ExecutableParameters",
    "ParameterName",
    "ReturnsReceiver",
    "UnnecessaryDefaultModifier",
    "FinalClass",
    "FinalParameters",
    "UnusedVariable"
})
enum DialogueSourceStoreV2Endpoints implements Endpoint {
    // PUT with one variable: a sourceId value s renders as /source-store/v2/sources/s.
    patchSource {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("v2")
                .fixed("sources")
                .variable("sourceId")
                .build();

        @Override
        public void renderPath(final ListMultimap<String, String> _params, final UrlBuilder _url) {
            // Looks up the sourceId key in the request's path parameters and appends the segments
            // in template order.
            pathTemplate.fill(_params, _url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.PUT;
        }

        @Override
        public String serviceName() {
            return "SourceStoreV2";
        }

        @Override
        public String endpointName() {
            return "patchSource";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    getRuntimePlatform {
        // This path uses the singular "source" segment, unlike patchSource, and ends in a fixed
        // runtimePlatform segment after the id.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("v2")
                .fixed("source")
                .variable("sourceId")
                .fixed("runtimePlatform")
                .build();

        @Override
        public void renderPath(final ListMultimap<String, String> _params, final UrlBuilder _url) {
            pathTemplate.fill(_params, _url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "SourceStoreV2";
        }

        @Override
        public String endpointName() {
            return "getRuntimePlatform";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    bulkGetRuntimePlatforms {
        // POST with no variables. The set of ids goes in the body, so the path is the same for
        // every call.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("v2")
                .fixed("sources")
                .fixed("runtime-platform")
                .fixed("bulk")
                .build();

        @Override
        public void renderPath(final ListMultimap<String, String> _params, final UrlBuilder _url) {
            pathTemplate.fill(_params, _url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "SourceStoreV2";
        }

        @Override
        public String endpointName() {
            return "bulkGetRuntimePlatforms";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    getEncryptedSourceSecrets {
        // Two variables: sourceId s and agentId a render as
        // /source-store/v2/source/s/encryptedSecrets/a.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("v2")
                .fixed("source")
                .variable("sourceId")
                .fixed("encryptedSecrets")
                .variable("agentId")
                .build();

        @Override
        public void renderPath(final ListMultimap<String, String> _params, final UrlBuilder _url) {
            // Both the sourceId and agentId parameters must be present for the template to fill.
            pathTemplate.fill(_params, _url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "SourceStoreV2";
        }

        @Override
        public String endpointName() {
            return "getEncryptedSourceSecrets";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    // Read once when the enum class initialises. A manifest without an implementation version
    // gives 0.0.0 for all four endpoints.
    private static final String VERSION =
            Optional.ofNullable(DialogueSourceStoreV2Endpoints.class.getPackage().getImplementationVersion())
                    .orElse("0.0.0");
}
