/*
 * Describes the two GET operations of CoordinatorVersionService as enum constants that give a
 * client their path, method, names and version. Each path is a single fixed segment, so renderPath
 * takes nothing from params. Neither constant overrides tags().
 */
package com.palantir.magritte.coordinator;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

/**
 * One constant per CoordinatorVersionService operation;
 * the blocking and async clients both bind them.
 */
enum DialogueCoordinatorVersionEndpoints implements Endpoint {
    getVersion {
        // A one-segment template with no variables, so filling it only appends version to the URL.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("version").build();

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
            return "CoordinatorVersionService";
        }

        @Override
        public String endpointName() {
            return "getVersion";
        }

        @Override
        public String version() {
            // Read at call time from the shared static VERSION, so both constants report the same
            // value.
            return VERSION;
        }
    },
    /**
     * Same shape as getVersion, differing only in its path segment latest-bootstrapper-version and
     * its endpoint name.
     */
    getLatestBootstrapperVersion {
        private final PathTemplate pathTemplate =
                PathTemplate.builder().fixed("latest-bootstrapper-version").build();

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
            return "CoordinatorVersionService";
        }

        @Override
        public String endpointName() {
            return "getLatestBootstrapperVersion";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    // "0.0.0" when the package has no implementation version, e.g. when not run from a jar.
    private static final String VERSION = Optional.ofNullable(
                    DialogueCoordinatorVersionEndpoints.class.getPackage().getImplementationVersion())
            .orElse("0.0.0");
}
