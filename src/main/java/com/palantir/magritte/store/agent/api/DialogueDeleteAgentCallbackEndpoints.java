/*
 * Describes the delete callback endpoint: a DELETE on the fixed path agent-store/callbacks/delete
 * under the service name DeleteAgentCallback. Both delete callback clients bind this constant, and
 * renderPath fills the template, which has no variables, so no path parameters are needed.
 */
package com.palantir.magritte.store.agent.api;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

enum DialogueDeleteAgentCallbackEndpoints implements Endpoint {

    deleteResources {
        private final PathTemplate pathTemplate =
                PathTemplate.builder()
                        .fixed("agent-store")
                        .fixed("callbacks")
                        .fixed("delete")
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
            return "DeleteAgentCallback";
        }

        @Override
        public String endpointName() {
            return "deleteResources";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    /**
     * Read from the manifest's Implementation-Version, falling back to 0.0.0 if absent; version()
     * reads it only when called, after class setup has assigned it.
     */
    private static final String VERSION =
            Optional.ofNullable(DialogueDeleteAgentCallbackEndpoints.class.getPackage().getImplementationVersion())
                    .orElse("0.0.0");
}
