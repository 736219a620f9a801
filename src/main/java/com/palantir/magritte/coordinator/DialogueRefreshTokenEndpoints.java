package com.palantir.magritte.coordinator;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

/**
 * One constant per RefreshTokenService operation;
 * the blocking and async clients both bind them.
 */
enum DialogueRefreshTokenEndpoints implements Endpoint {
    refreshToken {
        // A single fixed segment with no variables, so the path never depends on params.
        private final PathTemplate pathTemplate =
                PathTemplate.builder().fixed("refresh-token").build();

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
            return "RefreshTokenService";
        }

        @Override
        public String endpointName() {
            return "refreshToken";
        }

        // There is no tags() override, unlike the metrics endpoint, so Endpoint's default applies.
        // VERSION is read at call time because it is declared after the constants.
        @Override
        public String version() {
            return VERSION;
        }
    };

    // "0.0.0" when the package has no implementation version, e.g. when not run from a jar.
    private static final String VERSION = Optional.ofNullable(
                    DialogueRefreshTokenEndpoints.class.getPackage().getImplementationVersion())
            .orElse("0.0.0");
}
