/*
 * Lists the seven calls of SourceRuntimeService as Dialogue endpoint constants, each pairing an
 * HTTP method and a path under /source-runtime/sources with its endpoint name and the shared
 * VERSION. Two of them put a sourceId variable in the path and override tags() with a 1mb
 * request-size tag. The five whose paths end in "bulk" have fully fixed paths and do not override
 * tags(), so they get whatever the Endpoint interface's default returns. Every constant uses PUT
 * except getSourceConnectionParametersForJobs, which uses POST. A client binds a channel to a
 * constant, and renderPath then fills the template from that call's path parameters.
 */
package com.palantir.magritte.source.runtime.api;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;
import java.util.Set;

enum DialogueSourceRuntimeEndpoints implements Endpoint {
    getSourceConnectionParametersForUserSession {
        // The variable segment is filled from the params entry keyed "sourceId": with sourceId =
        // "s1", the path becomes
        // /source-runtime/sources/s1/connection-parameters/getForUserSession.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-runtime")
                .fixed("sources")
                .variable("sourceId")
                .fixed("connection-parameters")
                .fixed("getForUserSession")
                .build();

        // Only this constant and getSourceConnectionParametersForJobs override tags(), and both
        // carry this same 1mb tag.
        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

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
            return "SourceRuntimeService";
        }

        @Override
        public String endpointName() {
            return "getSourceConnectionParametersForUserSession";
        }

        @Override
        public String version() {
            return DialogueSourceRuntimeEndpoints.VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    },
    bulkGetSourceConnectionParametersForUserSession {
        // Every segment is fixed, so renderPath produces the same path whatever params holds.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-runtime")
                .fixed("sources")
                .fixed("connection-parameters")
                .fixed("getForUserSession")
                .fixed("bulk")
                .build();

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
            return "SourceRuntimeService";
        }

        @Override
        public String endpointName() {
            return "bulkGetSourceConnectionParametersForUserSession";
        }

        @Override
        public String version() {
            return DialogueSourceRuntimeEndpoints.VERSION;
        }
    },
    /**
     * Differs from bulkGetSourceConnectionParametersForUserSession only in its getForHighTrustEnv
     * segment and its endpoint name; the method and service name are the same.
     */
    bulkGetSourceConnectionParametersForHighTrustEnv {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-runtime")
                .fixed("sources")
                .fixed("connection-parameters")
                .fixed("getForHighTrustEnv")
                .fixed("bulk")
                .build();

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
            return "SourceRuntimeService";
        }

        @Override
        public String endpointName() {
            return "bulkGetSourceConnectionParametersForHighTrustEnv";
        }

        @Override
        public String version() {
            return DialogueSourceRuntimeEndpoints.VERSION;
        }
    },
    getSourceConnectionParametersForJobs {
        // Same path shape as getSourceConnectionParametersForUserSession except for the last
        // segment: with sourceId = "s1", it renders
        // /source-runtime/sources/s1/connection-parameters/getForJobs.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-runtime")
                .fixed("sources")
                .variable("sourceId")
                .fixed("connection-parameters")
                .fixed("getForJobs")
                .build();

        // Same 1mb tag as the other endpoint with a sourceId path variable.
        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            // The only constant that uses POST; the other six use PUT.
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "SourceRuntimeService";
        }

        @Override
        public String endpointName() {
            return "getSourceConnectionParametersForJobs";
        }

        @Override
        public String version() {
            return DialogueSourceRuntimeEndpoints.VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    },
    bulkGetSourceProxyTokensForLowTrustEnv {
        // Uses the proxy-tokens segment in place of connection-parameters; only the
        // getForLowTrustEnv segment tells it apart from bulkGetSourceProxyTokensForHighTrustEnv.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-runtime")
                .fixed("sources")
                .fixed("proxy-tokens")
                .fixed("getForLowTrustEnv")
                .fixed("bulk")
                .build();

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
            return "SourceRuntimeService";
        }

        @Override
        public String endpointName() {
            return "bulkGetSourceProxyTokensForLowTrustEnv";
        }

        @Override
        public String version() {
            return DialogueSourceRuntimeEndpoints.VERSION;
        }
    },
    bulkGetSourceProxyTokensForHighTrustEnv {
        // Same path as the low-trust proxy-token constant except for the getForHighTrustEnv
        // segment.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-runtime")
                .fixed("sources")
                .fixed("proxy-tokens")
                .fixed("getForHighTrustEnv")
                .fixed("bulk")
                .build();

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
            return "SourceRuntimeService";
        }

        @Override
        public String endpointName() {
            return "bulkGetSourceProxyTokensForHighTrustEnv";
        }

        @Override
        public String version() {
            return DialogueSourceRuntimeEndpoints.VERSION;
        }
    },
    bulkGetResolvedSourceCredentials {
        // The shortest path of the seven, with four fixed segments and no session or trust-level
        // segment.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-runtime")
                .fixed("sources")
                .fixed("resolved-credentials")
                .fixed("bulk")
                .build();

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
            return "SourceRuntimeService";
        }

        @Override
        public String endpointName() {
            return "bulkGetResolvedSourceCredentials";
        }

        @Override
        public String version() {
            return DialogueSourceRuntimeEndpoints.VERSION;
        }
    }
    ;

    /**
     * Shared by all seven constants. It is assigned during class initialization after the
     * constants are created, and version() reads it only when called, by which time it holds the
     * manifest's implementation version or "0.0.0" when the manifest declares none.
     */
    private static final String VERSION =
            Optional.ofNullable(DialogueSourceRuntimeEndpoints.class.getPackage().getImplementationVersion())
                    .orElse("0.0.0");
}
