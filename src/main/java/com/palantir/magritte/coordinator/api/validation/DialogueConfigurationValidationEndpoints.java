/*
 * Describes the two validation endpoints to the Dialogue runtime. Each constant supplies its HTTP
 * method, a fixed URL path, the service and endpoint names, and a shared version string. The
 * validation client interfaces bind their channels to these constants.
 */
package com.palantir.magritte.coordinator.api.validation;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

enum DialogueConfigurationValidationEndpoints implements Endpoint {
    validateSource {
        // Both segments are fixed, so fill writes validation/source and takes nothing from the
        // params map.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("validation").fixed("source").build();

        @java.lang.Override public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @java.lang.Override public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @java.lang.Override public String serviceName() {
            return "ConfigurationValidationService";
        }

        @java.lang.Override public String endpointName() {
            return "validateSource";
        }

        @java.lang.Override public String version() {
            return VERSION;
        }
    },
    validateSourceV2 {
        // The only difference from validateSource is the second segment, sourceV2, which gives
        // validation/sourceV2.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("validation").fixed("sourceV2").build();

        @java.lang.Override public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @java.lang.Override public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @java.lang.Override public String serviceName() {
            return "ConfigurationValidationService";
        }

        @java.lang.Override public String endpointName() {
            return "validateSourceV2";
        }

        @java.lang.Override public String version() {
            return VERSION;
        }
    };

    /**
     * Taken from the package's Implementation-Version manifest attribute. When that attribute is
     * absent, getImplementationVersion returns null and the version falls back to 0.0.0.
     */
    private static final String VERSION = Optional.ofNullable(DialogueConfigurationValidationEndpoints.class.getPackage().getImplementationVersion()).orElse("0.0.0");
}
