/*
 * Defines the two GET endpoints of BootvisorFileStreamingService as enum constants, each giving
 * its path template, method, service and endpoint names and the shared version. The file streaming
 * clients bind a channel to each constant.
 */
package com.palantir.magritte.bootvisor.files;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

enum DialogueBootvisorFileStreamingEndpoints implements Endpoint {
    streamFile {
        // Renders /bootvisor/files/{fileHash}, filling the variable from the fileHash path
        // parameter that the clients set.
        private final PathTemplate pathTemplate =
                PathTemplate.builder()
                        .fixed("bootvisor")
                        .fixed("files")
                        .variable("fileHash")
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
            return "BootvisorFileStreamingService";
        }

        @Override
        public String endpointName() {
            return "streamFile";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    getMavenFile {
        // Two variables in a row give /bootvisor/maven/{rid}/{coordinate}; each is filled from the
        // path parameter of the same name.
        private final PathTemplate pathTemplate =
                PathTemplate.builder()
                        .fixed("bootvisor")
                        .fixed("maven")
                        .variable("rid")
                        .variable("coordinate")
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
            return "BootvisorFileStreamingService";
        }

        @Override
        public String endpointName() {
            return "getMavenFile";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    /**
     * Comes from the package's implementation version, or 0.0.0 when none is recorded, and is the
     * same for both constants.
     */
    private static final String VERSION =
            Optional.ofNullable(DialogueBootvisorFileStreamingEndpoints.class.getPackage()
                    .getImplementationVersion())
                    .orElse("0.0.0");
}
