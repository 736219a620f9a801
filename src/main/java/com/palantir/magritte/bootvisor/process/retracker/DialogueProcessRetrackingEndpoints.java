/*
 * Describes the getUntrackedProcessMetadata endpoint for Dialogue: a GET with one processId
 * variable, which the retracking clients bind to. The constant renders the path from request
 * parameters and reports its service name, endpoint name and version. The version comes from the
 * package manifest, or is 0.0.0 when the manifest has none.
 */
package com.palantir.magritte.bootvisor.process.retracker;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

enum DialogueProcessRetrackingEndpoints implements Endpoint {
    getUntrackedProcessMetadata {
        // The variable comes after the fixed untracked segment. A processId of p1 renders as
        // /bootvisor/processes/untracked/p1/metadata.
        private final PathTemplate pathTemplate = PathTemplate.builder()
            .fixed("bootvisor")
            .fixed("processes")
            .fixed("untracked")
            .variable("processId")
            .fixed("metadata")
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
            return "ProcessRetrackingService";
        }

        @Override
        public String endpointName() {
            return "getUntrackedProcessMetadata";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    /**
     * A null manifest version gives 0.0.0. Reading happens only in version(), after the enum has
     * finished initializing.
     */
    private static final String VERSION = Optional.ofNullable(DialogueProcessRetrackingEndpoints.class.getPackage().getImplementationVersion()).orElse("0.0.0");
}
