/*
 * Describes the single deleteResources endpoint as an Endpoint constant that the delete-callback
 * clients bind once per instance. The constant supplies the HTTP method, the fixed path, service
 * and endpoint names, a tag set, and a version shared through a static field.
 */
package com.palantir.magritte.store.source.api;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;
import java.util.Set;

@SuppressWarnings({
    "checkstyle:LineLength",
    "ExecutableParameters",
    "ParameterName",
    "ReturnsReceiver",
    "UnnecessaryDefaultModifier",
    "FinalClass",
    "FinalParameters",
    "UnusedVariable"
})
enum DialogueDeleteSourceCallbackEndpoints implements Endpoint {
    // Has no variable segments, so fill needs no path parameters, and the clients set none.
    deleteResources {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("callbacks")
                .fixed("delete")
                .build();

        // Created once and returned by every tags() call. It carries a single tag string stating a
        // request-size limit.
        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        @Override
        public void renderPath(final ListMultimap<String, String> _params, final UrlBuilder _url) {
            // Writes the segments in order, giving /source-store/callbacks/delete.
            pathTemplate.fill(_params, _url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.DELETE;
        }

        @Override
        public String serviceName() {
            return "DeleteSourceCallback";
        }

        @Override
        public String endpointName() {
            return "deleteResources";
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

    // getImplementationVersion yields null when the package manifest has no version, for instance
    // when running from loose class files, and then the version becomes 0.0.0.
    private static final String VERSION =
            Optional.ofNullable(DialogueDeleteSourceCallbackEndpoints.class.getPackage().getImplementationVersion())
                    .orElse("0.0.0");
}
