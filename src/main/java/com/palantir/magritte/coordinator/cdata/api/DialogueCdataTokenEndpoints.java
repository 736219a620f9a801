/*
 * Describes the four CdataTokenService endpoints as Endpoint constants. Both token clients bind
 * their channels to these constants. Each constant fixes the path template, HTTP method, service
 * and endpoint names, and version. Two pairs share a shape: fetchOrRegisterToken and setToken use
 * the same path, while lockToken and unlockToken extend it with one more fixed segment.
 */
package com.palantir.magritte.coordinator.cdata.api;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

enum DialogueCdataTokenEndpoints implements Endpoint {
    /**
     * Renders cdata/v0/source/{sourceId}/token. It shares that path with setToken, so POST is what
     * marks this endpoint.
     */
    fetchOrRegisterToken {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("cdata")
                .fixed("v0")
                .fixed("source")
                .variable("sourceId")
                .fixed("token")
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
            return "CdataTokenService";
        }

        @Override
        public String endpointName() {
            return "fetchOrRegisterToken";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * Same template as fetchOrRegisterToken; PUT on this path reaches setToken.
     */
    setToken {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("cdata")
                .fixed("v0")
                .fixed("source")
                .variable("sourceId")
                .fixed("token")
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
            return "CdataTokenService";
        }

        @Override
        public String endpointName() {
            return "setToken";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * Adds a fixed lock segment after token, giving cdata/v0/source/{sourceId}/token/lock.
     */
    lockToken {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("cdata")
                .fixed("v0")
                .fixed("source")
                .variable("sourceId")
                .fixed("token")
                .fixed("lock")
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
            return "CdataTokenService";
        }

        @Override
        public String endpointName() {
            return "lockToken";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * Mirrors lockToken with an unlock segment, also sent as POST.
     */
    unlockToken {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("cdata")
                .fixed("v0")
                .fixed("source")
                .variable("sourceId")
                .fixed("token")
                .fixed("unlock")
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
            return "CdataTokenService";
        }

        @Override
        public String endpointName() {
            return "unlockToken";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    /**
     * Read once at class initialization from the package manifest, defaulting to "0.0.0" when no
     * implementation version is recorded.
     */
    private static final String VERSION = Optional.ofNullable(DialogueCdataTokenEndpoints.class.getPackage().getImplementationVersion()).orElse("0.0.0");
}
