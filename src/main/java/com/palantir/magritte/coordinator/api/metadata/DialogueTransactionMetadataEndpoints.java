/*
 * Describes the four transaction-metadata HTTP routes as Dialogue Endpoint enum constants. Every
 * route is a POST to a fixed two-segment path under transaction-metadata with no variable
 * segments, so renderPath only appends fixed text and needs no path parameters. All four report
 * the same service name and a version read once from the package manifest; two of them also expose
 * a tag set holding a request-size limit string.
 */
package com.palantir.magritte.coordinator.api.metadata;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;
import java.util.Set;

enum DialogueTransactionMetadataEndpoints implements Endpoint {
    getTransactionMetadata {
        // Both segments are fixed, so fill writes /transaction-metadata/get-metadata whatever
        // params holds.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("transaction-metadata")
                .fixed("get-metadata")
                .build();

        // Built once per constant, so each tags() call returns the same immutable set rather than
        // allocating a new one.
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
            return "TransactionMetadataService";
        }

        @Override
        public String endpointName() {
            return "getTransactionMetadata";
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
     * Unlike getTransactionMetadata and putTransactionMetadata, this constant does not override
     * tags(), so it falls back to the Endpoint interface's default.
     */
    getMostRecentTransactionMetadata {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("transaction-metadata")
                .fixed("get-most-recent-metadata")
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
            return "TransactionMetadataService";
        }

        @Override
        public String endpointName() {
            return "getMostRecentTransactionMetadata";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    putTransactionMetadata {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("transaction-metadata")
                .fixed("post-metadata")
                .build();

        // Same tag text as getTransactionMetadata, but held in a separate set, so changing one
        // constant's tags leaves the other as is.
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
            return "TransactionMetadataService";
        }

        @Override
        public String endpointName() {
            return "putTransactionMetadata";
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
     * Also has no tags override and so uses the interface default, like
     * getMostRecentTransactionMetadata.
     */
    unsafeRepairMagritteMetadataForTxn {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("transaction-metadata")
                .fixed("unsafe-repair-metadata")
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
            return "TransactionMetadataService";
        }

        @Override
        public String endpointName() {
            return "unsafeRepairMagritteMetadataForTxn";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    /**
     * Falls back to 0.0.0 when the package carries no manifest Implementation-Version; as a static
     * field it is assigned after the enum constants exist, so it is read only through version() at
     * call time.
     */
    private static final String VERSION = Optional.ofNullable(DialogueTransactionMetadataEndpoints.class.getPackage()
                    .getImplementationVersion())
            .orElse("0.0.0");
}
