/*
 * Describes the single configuration endpoint used by this package's clients: a GET on
 * /foundry-files-cache/configuration with no path parameters, labelled with service and endpoint
 * names and a version.
 */
package com.palantir.magritte.coordinator.api.foundry.files.cache.config;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

enum DialogueFoundryFilesCacheConfigurationEndpoints implements Endpoint {
    getConfiguration {
        // Two fixed segments and no variables, so fill only appends them and has nothing in
        // _params to substitute.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("foundry-files-cache").fixed("configuration").build();

        @Override
        public void renderPath(ListMultimap<String, String> _params, UrlBuilder _url) {
            pathTemplate.fill(_params, _url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "FoundryFilesCacheConfigurationService";
        }

        @Override
        public String endpointName() {
            return "getConfiguration";
        }

        @Override
        public String version() {
            return DialogueFoundryFilesCacheConfigurationEndpoints
            .VERSION;
        }
    };

    /**
     * Read from the package's manifest Implementation-Version. When that attribute is absent,
     * getImplementationVersion returns null and "0.0.0" is used.
     */
    private static final String VERSION = Optional.ofNullable(DialogueFoundryFilesCacheConfigurationEndpoints.class.getPackage().getImplementationVersion()).orElse("0.0.0");

}
