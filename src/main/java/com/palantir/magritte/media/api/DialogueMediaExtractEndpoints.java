/*
 * Describes the six HTTP operations of the media extract service as enum constants that a Dialogue
 * client binds to channels. Each constant carries its own PathTemplate, HTTP method, service name,
 * endpoint name and the shared version string, and renderPath turns request path parameters into
 * URL segments. The two bulk lookups also expose a tag set through tags(). The client interfaces
 * in this package pass these constants to an EndpointChannelFactory, so constant names, path
 * variables and methods here must stay in step with the @ClientEndpoint annotations on those
 * interfaces.
 */
package com.palantir.magritte.media.api;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;
import java.util.Set;

@SuppressWarnings({
        "checkstyle:FallThrough",
        "checkstyle:MemberName",
        "checkstyle:RedundantModifier",
        "checkstyle:TypeName"
})
enum DialogueMediaExtractEndpoints implements Endpoint {
    // POST to media/extract with no path variable; everything about the new extract travels in the
    // request body.
    createMediaExtract {
        // Built once per constant when the enum class initializes; fixed segments render in the
        // order added, giving media/extract.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("media")
                .fixed("extract")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            // This template has no variable segment, so nothing from params reaches the path.
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "MediaExtractService";
        }

        @Override
        public String endpointName() {
            return "createMediaExtract";
        }

        @Override
        public String version() {
            // VERSION is a static field initialized after the constants, but it is read only when
            // version() is called, by which time class initialization has finished.
            return VERSION;
        }

    },
    updateMediaExtract {
        // The trailing variable is filled from the params entry keyed mediaExtractId, so an id
        // renders as media/extract/<id>; the clients put that key with putPathParams, and renaming
        // either side breaks path rendering.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("media")
                .fixed("extract")
                .variable("mediaExtractId")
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
            return "MediaExtractService";
        }

        @Override
        public String endpointName() {
            return "updateMediaExtract";
        }

        @Override
        public String version() {
            return VERSION;
        }

    },
    deleteMediaExtract {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("media")
                .fixed("extract")
                .variable("mediaExtractId")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            // Same path shape as update and get; only the HTTP method tells the three apart.
            return HttpMethod.DELETE;
        }

        @Override
        public String serviceName() {
            return "MediaExtractService";
        }

        @Override
        public String endpointName() {
            return "deleteMediaExtract";
        }

        @Override
        public String version() {
            return VERSION;
        }

    },
    getMediaExtract {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("media")
                .fixed("extract")
                .variable("mediaExtractId")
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
            return "MediaExtractService";
        }

        @Override
        public String endpointName() {
            return "getMediaExtract";
        }

        @Override
        public String version() {
            return VERSION;
        }

    },
    getMediaExtractsBulk {
        // The plural extracts segment plus a fixed action segment keeps bulk paths distinct from
        // media/extract/{mediaExtractId}, since the second segment differs.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("media")
                .fixed("extracts")
                .fixed("get-bulk")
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
            return "MediaExtractService";
        }

        @Override
        public String endpointName() {
            return "getMediaExtractsBulk";
        }

        @Override
        public String version() {
            return VERSION;
        }

        // Opaque metadata returned from tags(); being immutable, the set is handed out directly.
        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");
        @Override
        public Set<String> tags() {
            return tags;
        }

    },
    getMediaExtractIdsForSources {
        // POST with the lookup criteria in the request body, carrying the same tag as get-bulk.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("media")
                .fixed("extracts")
                .fixed("get-for-sources")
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
            return "MediaExtractService";
        }

        @Override
        public String endpointName() {
            return "getMediaExtractIdsForSources";
        }

        @Override
        public String version() {
            return VERSION;
        }

        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");
        @Override
        public Set<String> tags() {
            return tags;
        }

    };

    // Taken from the Implementation-Version attribute of the package's jar manifest;
    // getImplementationVersion returns null when that attribute is absent, as when running from
    // unpacked classes, and the Optional turns that into 0.0.0.
    private static final String VERSION = Optional.ofNullable(DialogueMediaExtractEndpoints.class
            .getPackage()
            .getImplementationVersion()).orElse("0.0.0");
}
