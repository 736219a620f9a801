/*
 * Defines the fixed HTTP routing for each remote call of the output-metadata client as one enum
 * constant per endpoint, each implementing Dialogue's Endpoint interface. For each call a constant
 * reports its path template, HTTP method, service name, endpoint name and version, and two
 * constants also report a tag set. The client looks up a channel per constant and then hands that
 * channel request parameters, which renderPath writes into the URL through the constant's
 * PathTemplate. VERSION is shared by every constant and is only read at call time.
 */
package com.palantir.magritte.metadata;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;
import java.util.Set;

enum DialogueOutputMetadataEndpoints implements Endpoint {
    /**
     * POST to output-metadata/resource/{resourceIdentifier}; the delete constant uses the same
     * path, so only the HTTP method tells the two apart.
     */
    getOutputMetadataForMetadataKey {
        // Built once per constant; fill takes the value stored under "resourceIdentifier" in the
        // params multimap, so with that key mapped to R the path renders as
        // output-metadata/resource/R.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("output-metadata")
                .fixed("resource")
                .variable("resourceIdentifier")
                .build();

        // Immutable and created once, so tags() hands out the same instance on every call without
        // copying.
        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            // The params keys must match the variable names in the template exactly, or fill
            // cannot place the value in the path.
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "OutputMetadataService";
        }

        @Override
        public String endpointName() {
            return "getOutputMetadataForMetadataKey";
        }

        @Override
        public String version() {
            // Every constant returns the shared VERSION, so all endpoints report one value.
            return VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    },
    /**
     * Bulk read with no path variable, so renderPath writes only the two fixed segments; this
     * constant does not override tags().
     */
    getBulkOutputMetadataForMetadataKey {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("output-metadata")
                .fixed("bulk")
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
            return "OutputMetadataService";
        }

        @Override
        public String endpointName() {
            return "getBulkOutputMetadataForMetadataKey";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * Two variables in the order sourceId then resourceIdentifier; the patch constant builds the
     * identical template, so the two routes differ only by PUT versus POST.
     */
    putOutputMetadataForMetadataKey {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("output-metadata")
                .fixed("source")
                .variable("sourceId")
                .fixed("resource")
                .variable("resourceIdentifier")
                .build();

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
            return "OutputMetadataService";
        }

        @Override
        public String endpointName() {
            return "putOutputMetadataForMetadataKey";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * Bulk write keyed only by source: output-metadata/bulk/source/{sourceId}, sent with PUT.
     */
    putBulkOutputMetadataForMetadataKey {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("output-metadata")
                .fixed("bulk")
                .fixed("source")
                .variable("sourceId")
                .build();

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
            return "OutputMetadataService";
        }

        @Override
        public String endpointName() {
            return "putBulkOutputMetadataForMetadataKey";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * Same path as putOutputMetadataForMetadataKey but sent with POST; changing this method to PUT
     * would make the two routes identical. Like the single get, it carries the request-size tag.
     */
    patchOutputMetadataForMetadataKey {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("output-metadata")
                .fixed("source")
                .variable("sourceId")
                .fixed("resource")
                .variable("resourceIdentifier")
                .build();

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
            return "OutputMetadataService";
        }

        @Override
        public String endpointName() {
            return "patchOutputMetadataForMetadataKey";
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
     * Same path as putBulkOutputMetadataForMetadataKey, told apart only by using POST instead of
     * PUT.
     */
    patchBulkOutputMetadataForMetadataKey {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("output-metadata")
                .fixed("bulk")
                .fixed("source")
                .variable("sourceId")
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
            return "OutputMetadataService";
        }

        @Override
        public String endpointName() {
            return "patchBulkOutputMetadataForMetadataKey";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * DELETE on the same resource path the single get uses with POST.
     */
    deleteOutputMetadataForMetadataKey {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("output-metadata")
                .fixed("resource")
                .variable("resourceIdentifier")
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
            return "OutputMetadataService";
        }

        @Override
        public String endpointName() {
            return "deleteOutputMetadataForMetadataKey";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    /**
     * Enum constants are created before this static field is assigned, so it is safe only because
     * each version() reads it at call time. getImplementationVersion returns null when the package
     * carries no implementation version, and the fallback then gives "0.0.0".
     */
    private static final String VERSION =
            Optional.ofNullable(DialogueOutputMetadataEndpoints.class.getPackage().getImplementationVersion())
                    .orElse("0.0.0");
}
