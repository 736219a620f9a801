/*
 * Describes each HTTP operation of ExternalStackService as an enum constant that a Dialogue client
 * uses as an Endpoint. Each constant builds its PathTemplate once. renderPath writes that template
 * into the UrlBuilder, taking variables by name from params, and the other methods report the HTTP
 * method, the shared service name, the operation name and the package version. Every path begins
 * with the fixed segment external-stack; two operations are GET and the other six are POST.
 */
package com.palantir.magritte.coordinator.external.api;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

/**
 * One constant per ExternalStackService operation;
 * the blocking and async clients both bind them.
 */
enum DialogueExternalStackEndpoints implements Endpoint {
    getFrontEndPreloadInformation {
        // Fully fixed path external-stack/front-end-preload-info with no variables, so rendering
        // uses nothing from params.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("external-stack")
                .fixed("front-end-preload-info")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            // With no variable in the template, this renders the same path whatever params holds.
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            // One of the two GET operations; the other is getAllExternalStackRids.
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            // Same value in every constant; endpointName distinguishes the operations.
            return "ExternalStackService";
        }

        @Override
        public String endpointName() {
            return "getFrontEndPreloadInformation";
        }

        @Override
        public String version() {
            // Evaluated on each call, after class initialization has set VERSION, though the field
            // is declared below the constants.
            return VERSION;
        }
    },
    getAllExternalStackRids {
        // Also fully fixed: external-stack/rids/all.
        private final PathTemplate pathTemplate =
                PathTemplate.builder().fixed("external-stack").fixed("rids").fixed("all").build();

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
            return "ExternalStackService";
        }

        @Override
        public String endpointName() {
            return "getAllExternalStackRids";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    getExternalStackMetadata {
        // Sent as POST though its name begins with get, because the HTTP method comes from
        // httpMethod and not from the name. Its path is fixed: external-stack/metadata/bulk-load.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("external-stack")
                .fixed("metadata")
                .fixed("bulk-load")
                .build();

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
            return "ExternalStackService";
        }

        @Override
        public String endpointName() {
            return "getExternalStackMetadata";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    createExternalStack {
        // Path external-stack/create has no variable, unlike the stackRid-scoped operations after
        // it.
        private final PathTemplate pathTemplate =
                PathTemplate.builder().fixed("external-stack").fixed("create").build();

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
            return "ExternalStackService";
        }

        @Override
        public String endpointName() {
            return "createExternalStack";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    registerExternalStackAsDestination {
        // From here on each path is external-stack, then stackRid, then one fixed operation
        // segment. With stackRid=s1 this one renders external-stack/s1/register-as-destination.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("external-stack")
                .variable("stackRid")
                .fixed("register-as-destination")
                .build();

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
            return "ExternalStackService";
        }

        @Override
        public String endpointName() {
            return "registerExternalStackAsDestination";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    generateSecretForRegistrationAsDestination {
        // Shares the stackRid prefix with registerExternalStackAsDestination and differs only in
        // its last segment.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("external-stack")
                .variable("stackRid")
                .fixed("generate-secret-for-registration-as-destination")
                .build();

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
            return "ExternalStackService";
        }

        @Override
        public String endpointName() {
            return "generateSecretForRegistrationAsDestination";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    registerExternalStackAsSource {
        // Ends in register-as-source; otherwise shaped like the register-as-destination path.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("external-stack")
                .variable("stackRid")
                .fixed("register-as-source")
                .build();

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
            return "ExternalStackService";
        }

        @Override
        public String endpointName() {
            return "registerExternalStackAsSource";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    createMagritteSourceForExternalStack {
        // The path segment create-magritte-source-v2 differs from the endpoint name
        // createMagritteSourceForExternalStack. The two are separate strings, so renaming one
        // leaves the other unchanged.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("external-stack")
                .variable("stackRid")
                .fixed("create-magritte-source-v2")
                .build();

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
            return "ExternalStackService";
        }

        @Override
        public String endpointName() {
            return "createMagritteSourceForExternalStack";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    // "0.0.0" when the package has no implementation version, e.g. when not run from a jar.
    private static final String VERSION = Optional.ofNullable(
                    DialogueExternalStackEndpoints.class.getPackage().getImplementationVersion())
            .orElse("0.0.0");
}
