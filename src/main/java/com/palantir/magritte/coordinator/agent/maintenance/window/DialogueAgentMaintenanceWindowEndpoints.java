/*
 * Describes the three endpoints of the agent maintenance window service as enum constants, each
 * giving its HTTP method, service name, endpoint name and version. Each constant renders the path
 * agent/maintenance/window/{agentId} from a request's path parameters. The async and blocking
 * clients bind one channel per constant at construction. All constants share one version string,
 * read once from the package manifest.
 */
package com.palantir.magritte.coordinator.agent.maintenance.window;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;
import java.util.Set;

enum DialogueAgentMaintenanceWindowEndpoints implements Endpoint {
    setDefaultMaintenanceWindow {
        // Three fixed segments then one variable; fill takes the value stored under "agentId" in
        // params, which is why every client method puts exactly that key.
        private final PathTemplate pathTemplate = PathTemplate
            .builder()
            .fixed("agent")
            .fixed("maintenance")
            .fixed("window")
            .variable("agentId")
            .build();
        
        // Only this PUT constant overrides tags(), with a single fixed tag; the GET and DELETE
        // constants keep Endpoint's default tags().
        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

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
            return "AgentMaintenanceWindowService";
        }

        @Override
        public String endpointName() {
            return "setDefaultMaintenanceWindow";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    },
    /**
     * Same path template as the PUT constant, so the three endpoints differ only in HTTP method
     * and endpoint name.
     */
    getDefaultMaintenanceWindow {
        private final PathTemplate pathTemplate = PathTemplate
            .builder()
            .fixed("agent")
            .fixed("maintenance")
            .fixed("window")
            .variable("agentId")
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
            return "AgentMaintenanceWindowService";
        }

        @Override
        public String endpointName() {
            return "getDefaultMaintenanceWindow";
        }

        @Override
        public String version() {
            return VERSION;
        }

    },
    removeDefaultMaintenanceWindow {
        private final PathTemplate pathTemplate = PathTemplate
            .builder()
            .fixed("agent")
            .fixed("maintenance")
            .fixed("window")
            .variable("agentId")
            .build();
        

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.DELETE;
        }

        @Override
        public String serviceName() {
            return "AgentMaintenanceWindowService";
        }

        @Override
        public String endpointName() {
            return "removeDefaultMaintenanceWindow";
        }

        @Override
        public String version() {
            return VERSION;
        }

    };

    /**
     * getImplementationVersion returns null when the package's manifest has no
     * Implementation-Version, and the "0.0.0" fallback keeps version() from ever returning null.
     */
    private static final String VERSION = Optional.ofNullable(
        DialogueAgentMaintenanceWindowEndpoints.class.getPackage().getImplementationVersion()).orElse("0.0.0");
}
