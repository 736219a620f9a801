/*
 * Defines the one Dialogue endpoint of the package download service: a GET on
 * packages/coordinates/{coordinates}, with the service name, endpoint name and version that the
 * client reports. Both download clients in this package bind their channel to this constant.
 */
package com.palantir.magritte.bootvisor.packages;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

@SuppressWarnings("checkstyle:RedundantModifier")
enum DialogueDownloadPackageEndpoints implements Endpoint {
    downloadPackage {
        // Built once per constant. fill puts the coordinates entry of params into the variable
        // segment that follows the two fixed ones.
        private final PathTemplate pathTemplate =
                PathTemplate.builder().fixed("packages").fixed("coordinates").variable("coordinates").build();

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
            return "DownloadPackageService";
        }

        @Override
        public String endpointName() {
            return "downloadPackage";
        }

        @Override
        public String version() {
            return VERSION;
        }
    }
    ;

    /**
     * Read from the package's implementation version, with 0.0.0 reported when none is recorded.
     */
    private static final String VERSION = Optional.ofNullable(
                    DialogueDownloadPackageEndpoints.class.getPackage().getImplementationVersion())
            .orElse("0.0.0");
}
