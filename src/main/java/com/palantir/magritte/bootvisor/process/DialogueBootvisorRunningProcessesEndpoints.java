/*
 * Describes the updateRunningProcessesV2 endpoint for Dialogue: a POST to a path with no variable
 * segments. The constant renders that path, reports its service and endpoint names, and exposes
 * one fixed tag through tags(). The version comes from the package manifest and falls back to a
 * default when the manifest has none.
 */
package com.palantir.magritte.bootvisor.process;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;
import java.util.Set;

enum DialogueBootvisorRunningProcessesEndpoints implements Endpoint {
    updateRunningProcessesV2 {
        // Every segment is fixed, so the rendered path is always
        // /bootvisor/batch/processes/running/v2, whatever parameters are passed.
        private final PathTemplate pathTemplate = PathTemplate.builder()
            .fixed("bootvisor")
            .fixed("batch")
            .fixed("processes")
            .fixed("running")
            .fixed("v2")
            .build();

        // The set is built once per constant, and tags() returns this same immutable set on every
        // call.
        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 5mb");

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
            return "BootvisorRunningProcessesService";
        }

        @Override
        public String endpointName() {
            return "updateRunningProcessesV2";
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
     * A null implementation version, as when there is no manifest entry, becomes 0.0.0. The field
     * is read only inside version(), after class initialization has finished.
     */
    private static final String VERSION = Optional.ofNullable(DialogueBootvisorRunningProcessesEndpoints.class.getPackage().getImplementationVersion()).orElse("0.0.0");
}
