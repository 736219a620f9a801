/*
 * Describes the three cloud migration v2 endpoints as enum constants. Each constant has a
 * PathTemplate built once, POST as its HTTP method, the service and endpoint names, and a version
 * read from the package. Both client interfaces bind their channels to these constants, and
 * renderPath fills the template variables from the path params those clients set.
 */
package com.palantir.magritte.source.migration.api;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

enum DialogueCloudMigrationV2Endpoints implements Endpoint {
    migrateSourceToCloud {
        // There are no variables, so the path is always /cloud-migration-v2/migrate-source and the
        // request content travels only in the body.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("cloud-migration-v2").fixed("migrate-source").build();

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        public String serviceName() {
            return "CloudMigrationV2Service";
        }

        public String endpointName() {
            return "migrateSourceToCloud";
        }

        public String version() {
            return VERSION;
        }
    },
    revertSourceMigration {
        // With sourceId serialized as abc, the rendered path is
        // /cloud-migration-v2/revert-source-migration/abc.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("cloud-migration-v2").fixed("revert-source-migration").variable("sourceId").build();

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        public String serviceName() {
            return "CloudMigrationV2Service";
        }

        public String endpointName() {
            return "revertSourceMigration";
        }

        public String version() {
            return VERSION;
        }
    },
    getCloudSourceMigrationInfo {
        // Same shape as revertSourceMigration: the sourceId key set by both clients fills the last
        // segment, for example /cloud-migration-v2/source-migration-info/abc.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("cloud-migration-v2").fixed("source-migration-info").variable("sourceId").build();

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        public String serviceName() {
            return "CloudMigrationV2Service";
        }

        public String endpointName() {
            return "getCloudSourceMigrationInfo";
        }

        public String version() {
            return VERSION;
        }
    }
    ;

    /**
     * Computed once, when the class is initialized, and shared by all three constants. It falls
     * back to 0.0.0 when getImplementationVersion returns null.
     */
    private static final String VERSION = Optional.ofNullable(DialogueCloudMigrationV2Endpoints.class.getPackage().getImplementationVersion()).orElse("0.0.0");
}
