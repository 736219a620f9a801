/*
 * Describes five HTTP endpoints of ExternalStackSharingService as enum constants that a Dialogue
 * client can bind to. Each constant owns a PathTemplate, built once when the constant is created,
 * and renders a URL by filling named path variables from the request's params multimap. The other
 * methods report a fixed HTTP method, service name and endpoint name. All constants return one
 * shared VERSION string read from the package's implementation version.
 */
package com.palantir.magritte.coordinator.external.api;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

/**
 * Each constant overrides renderPath, httpMethod, serviceName, endpointName and version in its own
 * body, so a new endpoint needs a new constant with its own template, method and names.
 */
enum DialogueExternalStackSharingEndpoints implements Endpoint {
    shareProjectWithDestinationStack {
        // Renders as external-stack-sharing/{stackRid}/project/{projectRid}/share, and the two
        // variable segments are filled from the values stored under the keys stackRid and
        // projectRid.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("external-stack-sharing")
                .variable("stackRid")
                .fixed("project")
                .variable("projectRid")
                .fixed("share")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        };

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "ExternalStackSharingService";
        }

        @Override
        public String endpointName() {
            return "shareProjectWithDestinationStack";
        }

        @Override
        public String version() {
            // VERSION is read when this method is called, not when the constant is built, so it is
            // already assigned even though the static field is initialized after the enum
            // constants.
            return VERSION;
        }
    },
    unshareProjectWithDestinationStack {
        // Same path shape as the share endpoint, so the two differ only in the final fixed
        // segment, share versus unshare.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("external-stack-sharing")
                .variable("stackRid")
                .fixed("project")
                .variable("projectRid")
                .fixed("unshare")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        };

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "ExternalStackSharingService";
        }

        @Override
        public String endpointName() {
            return "unshareProjectWithDestinationStack";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    getProjectsSharedWithDestinationStacks {
        // Two fixed segments and no variables, so the rendered path does not depend on any entry
        // in params.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("external-stack-sharing")
                .fixed("get-projects-shared-with-destination-stacks")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        };

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "ExternalStackSharingService";
        }

        @Override
        public String endpointName() {
            return "getProjectsSharedWithDestinationStacks";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    getAllDatasetIdsSynchronizedToDestinationStack {
        // Renders external-stack-sharing/{stackRid}/synchronized-dataset-ids/all, and only
        // stackRid is taken from params.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("external-stack-sharing")
                .variable("stackRid")
                .fixed("synchronized-dataset-ids")
                .fixed("all")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        };

        @Override
        public HttpMethod httpMethod() {
            // The only endpoint in this enum that uses GET; the other four use POST.
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "ExternalStackSharingService";
        }

        @Override
        public String endpointName() {
            return "getAllDatasetIdsSynchronizedToDestinationStack";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    getDatasetsSynchronizedToDestinationStack {
        // Renders external-stack-sharing/{stackRid}/bulk-load-synchronized-datasets with stackRid
        // as its single variable.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("external-stack-sharing")
                .variable("stackRid")
                .fixed("bulk-load-synchronized-datasets")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        };

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "ExternalStackSharingService";
        }

        @Override
        public String endpointName() {
            return "getDatasetsSynchronizedToDestinationStack";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    /**
     * Falls back to 0.0.0 when getImplementationVersion returns null, which happens when the
     * package's manifest does not set that attribute or the class is not loaded from a jar with a
     * manifest.
     */
    private static final String VERSION = Optional.ofNullable(
            DialogueExternalStackSharingEndpoints.class.getPackage().getImplementationVersion())
            .orElse("0.0.0");
}
