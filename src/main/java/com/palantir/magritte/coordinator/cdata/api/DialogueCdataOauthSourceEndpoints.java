/*
 * Describes the five endpoints of CdataOauthSourceService as Endpoint constants. Each gives
 * Dialogue a path template, an HTTP method, service and endpoint names, and a version. renderPath
 * fills the template from the request's path parameters, so each URL takes its id from the
 * parameter named "sourceId". All constants report the same VERSION, read once when the enum class
 * is initialized.
 */
package com.palantir.magritte.coordinator.cdata.api;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

enum DialogueCdataOauthSourceEndpoints implements Endpoint {
    /**
     * Renders as explore/cdata/oauth/{sourceId}/authorization-url. Unlike revoke and the two
     * status endpoints, it has no "source" segment before the id.
     */
    getAuthorizationUrl {
        // Built once per constant at class initialization; renderPath only fills it for each
        // request.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("explore")
                .fixed("cdata")
                .fixed("oauth")
                .variable("sourceId")
                .fixed("authorization-url")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            // Substitutes the "sourceId" entry of params into the variable segment and appends all
            // segments to url in order.
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "CdataOauthSourceService";
        }

        @Override
        public String endpointName() {
            return "getAuthorizationUrl";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * Same prefix shape as getAuthorizationUrl, ending in authenticate, and sent as POST.
     */
    authenticate {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("explore")
                .fixed("cdata")
                .fixed("oauth")
                .variable("sourceId")
                .fixed("authenticate")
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
            return "CdataOauthSourceService";
        }

        @Override
        public String endpointName() {
            return "authenticate";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * Renders as explore/cdata/oauth/source/{sourceId}/revoke, with a "source" segment before the
     * id.
     */
    revoke {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("explore")
                .fixed("cdata")
                .fixed("oauth")
                .fixed("source")
                .variable("sourceId")
                .fixed("revoke")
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
            return "CdataOauthSourceService";
        }

        @Override
        public String endpointName() {
            return "revoke";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * getAuthenticationStatus and checkAuthenticationStatus render the same path,
     * explore/cdata/oauth/source/{sourceId}/status; GET here and POST there are what route them
     * differently.
     */
    getAuthenticationStatus {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("explore")
                .fixed("cdata")
                .fixed("oauth")
                .fixed("source")
                .variable("sourceId")
                .fixed("status")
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
            return "CdataOauthSourceService";
        }

        @Override
        public String endpointName() {
            return "getAuthenticationStatus";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * The POST counterpart of getAuthenticationStatus on the identical status path.
     */
    checkAuthenticationStatus {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("explore")
                .fixed("cdata")
                .fixed("oauth")
                .fixed("source")
                .variable("sourceId")
                .fixed("status")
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
            return "CdataOauthSourceService";
        }

        @Override
        public String endpointName() {
            return "checkAuthenticationStatus";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    /**
     * getImplementationVersion returns null when the jar manifest has no Implementation-Version,
     * for example when running from unpacked classes, and "0.0.0" is reported then. It is declared
     * after the constants but still set before any version() call, because the constant bodies
     * read it only when invoked.
     */
    private static final String VERSION = Optional.ofNullable(DialogueCdataOauthSourceEndpoints.class.getPackage().getImplementationVersion()).orElse("0.0.0");
}
