/*
 * Describes the getProcessReport endpoint for Dialogue: a GET whose path has the two variables
 * agentId and processId. The constant turns request path parameters into a URL through its
 * template and reports its service name, endpoint name and version. The version comes from the
 * package manifest when one is present.
 */
package com.palantir.magritte.bootvisor.process;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

enum DialogueBootvisorProcessStatusEndpoints implements Endpoint {
    getProcessReport {
        // Path parameters under agentId and processId fill the variable segments. With agentId a1
        // and processId p1, the path is /bootvisor/a1/processes/p1/report.
        private final PathTemplate pathTemplate = PathTemplate.builder()
            .fixed("bootvisor")
            .variable("agentId")
            .fixed("processes")
            .variable("processId")
            .fixed("report")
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
            return "BootvisorProcessStatusService";
        }

        @Override
        public String endpointName() {
            return "getProcessReport";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    /**
     * getImplementationVersion returns null when the manifest gives no version, so the fallback is
     * 0.0.0. version() reads this field only when called, so it is set by then even though enum
     * constants initialize first.
     */
    private static final String VERSION = Optional.ofNullable(DialogueBootvisorProcessStatusEndpoints.class.getPackage().getImplementationVersion()).orElse("0.0.0");
}
