/*
 * Describes the statusEvent endpoint for Dialogue: a POST whose path has a single processId
 * variable. Both the async and blocking status clients bind to this constant. It renders the path
 * from request parameters, names the service and endpoint, returns a one-element tag set, and
 * reports a version taken from the package manifest or the default 0.0.0.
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

enum DialogueBootvisorUpdateProcessStatusEndpoints implements Endpoint {
    statusEvent {
        // The clients put the id under the key processId, which fills the third segment. For p1,
        // the result is /bootvisor/processes/p1/status.
        private final PathTemplate pathTemplate = PathTemplate.builder()
            .fixed("bootvisor")
            .fixed("processes")
            .variable("processId")
            .fixed("status")
            .build();

        // This one-entry set is created once and handed out unchanged by tags().
        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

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
            return "BootvisorUpdateProcessStatusService";
        }

        @Override
        public String endpointName() {
            return "statusEvent";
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
     * Falls back to 0.0.0 when the package declares no implementation version. version() reads the
     * field lazily, so the order of declaration is harmless.
     */
    private static final String VERSION = Optional.ofNullable(DialogueBootvisorUpdateProcessStatusEndpoints.class.getPackage().getImplementationVersion()).orElse("0.0.0");
}
