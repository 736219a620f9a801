/*
 * Lists the four GET endpoints of the one-time-secret bootvisor service as Dialogue Endpoint
 * constants. Each constant owns a path template, and renderPath fills that template's variables
 * from the params map into the URL builder at call time. The two download constants take the
 * secret as their last path segment, while the other two put agentId in the second segment. All
 * four report the same service name and share one version string read from the package manifest.
 */
package com.palantir.magritte.download.bootvisor;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

@SuppressWarnings({"CheckReturnValue", "FinalClass", "Generated", "VisibilityModifier"})
enum DialogueOneTimeSecretDownloadBootvisorEndpoints implements Endpoint {
    download {
        // Renders as /create-bootvisor/secret/download/{secret}, so the secret itself is carried
        // in the URL path.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("create-bootvisor")
                .fixed("secret")
                .fixed("download")
                .variable("secret")
                .build();

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        public String serviceName() {
            return "OneTimeSecretDownloadBootvisorService";
        }

        // The endpoint name differs per constant, while the service name is identical across all
        // four.
        public String endpointName() {
            return "download";
        }

        public String version() {
            return VERSION;
        }
    },
    downloadWindows {
        // Differs from download only in the download-windows segment and the endpoint name, so
        // both expect a secret parameter.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("create-bootvisor")
                .fixed("secret")
                .fixed("download-windows")
                .variable("secret")
                .build();

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        public String serviceName() {
            return "OneTimeSecretDownloadBootvisorService";
        }

        public String endpointName() {
            return "downloadWindows";
        }

        public String version() {
            return VERSION;
        }
    },
    getDownloadUrlForAgentId {
        // The variable sits in the middle, giving /bootvisor/{agentId}/secret/url. Segments appear
        // in the URL in the order they are added here.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("bootvisor")
                .variable("agentId")
                .fixed("secret")
                .fixed("url")
                .build();

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        public String serviceName() {
            return "OneTimeSecretDownloadBootvisorService";
        }

        public String endpointName() {
            return "getDownloadUrlForAgentId";
        }

        public String version() {
            return VERSION;
        }
    },
    getNewCoordinatorTokenForAgent {
        // Shares the /bootvisor/{agentId} prefix with getDownloadUrlForAgentId but ends in token,
        // so both need an agentId parameter.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("bootvisor")
                .variable("agentId")
                .fixed("token")
                .build();

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        public String serviceName() {
            return "OneTimeSecretDownloadBootvisorService";
        }

        public String endpointName() {
            return "getNewCoordinatorTokenForAgent";
        }

        public String version() {
            return VERSION;
        }
    };

    // Read once when the enum initializes. If the manifest lacks an implementation version, the
    // null result falls back to 0.0.0.
    private static final String VERSION = Optional.ofNullable(
            DialogueOneTimeSecretDownloadBootvisorEndpoints.class.getPackage().getImplementationVersion())
            .orElse("0.0.0");
}
