/*
 * Defines the client-side routing table for the JDBC driver store service: one enum constant per
 * remote operation, each an `Endpoint` describing its HTTP method, URL path template, service
 * name, endpoint name and client version. A caller obtains a channel per constant from an
 * `EndpointChannelFactory`. When a request is sent, `renderPath` substitutes the request's path
 * parameters into that constant's template. The constants hold no mutable state. Their only shared
 * value is the version string read from the package manifest.
 */
package com.palantir.magritte.store.driver.api;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

/**
 * Each constant overrides every `Endpoint` method in its own body. The async client uses each
 * constant once, when it creates that endpoint's channel.
 */
@SuppressWarnings({"all"})
enum DialogueJdbcDriverEndpoints implements Endpoint {
    migrateToCompass {
        // Built once per constant and reused for every request. The variable segment is filled
        // from the path parameter keyed "driverId", so driverId "d1" yields
        // /driver-store/driver/d1/migrate.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("driver-store").fixed("driver").variable("driverId").fixed("migrate").build();

        // `fill` writes the fixed segments in order and substitutes each variable by name from
        // `pathParams`. A caller must therefore use the exact key named in the template.
        public void renderPath(ListMultimap<String, String> pathParams, UrlBuilder url) {
            pathTemplate.fill(pathParams, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.PUT;
        }

        public String serviceName() {
            // All constants report the same service name, so `endpointName` is what tells them
            // apart.
            return "JdbcDriverService";
        }

        public String endpointName() {
            return "migrateToCompass";
        }

        public String version() {
            // Read at call time, by which point class initialization has assigned `VERSION`, even
            // though the field is declared after the constants.
            return VERSION;
        }
    }
    ,
    compassMigrationStatus {
        // Has only fixed segments, so no path parameters are needed and `fill` produces
        // /driver-store/driver/migration/status.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("driver-store").fixed("driver").fixed("migration").fixed("status").build();

        public void renderPath(ListMultimap<String, String> pathParams, UrlBuilder url) {
            pathTemplate.fill(pathParams, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        public String serviceName() {
            return "JdbcDriverService";
        }

        public String endpointName() {
            return "compassMigrationStatus";
        }

        public String version() {
            return VERSION;
        }
    }
    ,
    uploadJdbcDriver {
        // The file name is the last segment, so a name "x.jar" yields
        // /driver-store/driver/upload/x.jar.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("driver-store").fixed("driver").fixed("upload").variable("driverFileName").build();

        public void renderPath(ListMultimap<String, String> pathParams, UrlBuilder url) {
            pathTemplate.fill(pathParams, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        public String serviceName() {
            return "JdbcDriverService";
        }

        public String endpointName() {
            return "uploadJdbcDriver";
        }

        public String version() {
            return VERSION;
        }
    }
    ,
    uploadJdbcDriverV2 {
        // The extra fixed "v2" segment is all that separates this path from the first upload
        // route. Both routes use POST.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("driver-store").fixed("driver").fixed("upload").fixed("v2").variable("driverFileName").build();

        public void renderPath(ListMultimap<String, String> pathParams, UrlBuilder url) {
            pathTemplate.fill(pathParams, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        public String serviceName() {
            return "JdbcDriverService";
        }

        public String endpointName() {
            return "uploadJdbcDriverV2";
        }

        public String version() {
            return VERSION;
        }
    }
    ,
    deleteJdbcDriver {
        // Same prefix as `migrateToCompass` without the trailing "migrate", so a driver id "d1"
        // gives /driver-store/driver/d1 under DELETE.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("driver-store").fixed("driver").variable("driverId").build();

        public void renderPath(ListMultimap<String, String> pathParams, UrlBuilder url) {
            pathTemplate.fill(pathParams, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.DELETE;
        }

        public String serviceName() {
            return "JdbcDriverService";
        }

        public String endpointName() {
            return "deleteJdbcDriver";
        }

        public String version() {
            return VERSION;
        }
    }
    ,
    getJdbcDrivers {
        // Uses the plural "drivers" segment and takes no variables, listing every stored driver.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("driver-store").fixed("drivers").build();

        public void renderPath(ListMultimap<String, String> pathParams, UrlBuilder url) {
            pathTemplate.fill(pathParams, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        public String serviceName() {
            return "JdbcDriverService";
        }

        public String endpointName() {
            return "getJdbcDrivers";
        }

        public String version() {
            return VERSION;
        }
    }
    ,
    getAssignedDrivers {
        // Filled from the "agentId" path parameter, for example agent "a1" yields
        // /driver-store/drivers/agent/a1.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("driver-store").fixed("drivers").fixed("agent").variable("agentId").build();

        public void renderPath(ListMultimap<String, String> pathParams, UrlBuilder url) {
            pathTemplate.fill(pathParams, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        public String serviceName() {
            return "JdbcDriverService";
        }

        public String endpointName() {
            return "getAssignedDrivers";
        }

        public String version() {
            return VERSION;
        }
    }
    ,
    putAgentAssignment {
        // Two variables in order, driver first then agent: "d1" and "a1" yield
        // /driver-store/driver/d1/agent/a1.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("driver-store").fixed("driver").variable("driverId").fixed("agent").variable("agentId").build();

        public void renderPath(ListMultimap<String, String> pathParams, UrlBuilder url) {
            pathTemplate.fill(pathParams, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.PUT;
        }

        public String serviceName() {
            return "JdbcDriverService";
        }

        public String endpointName() {
            return "putAgentAssignment";
        }

        public String version() {
            return VERSION;
        }
    }
    ,
    deleteAgentAssignment {
        // Identical template to `putAgentAssignment`, so only the DELETE method distinguishes
        // removing an assignment from adding one.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("driver-store").fixed("driver").variable("driverId").fixed("agent").variable("agentId").build();

        public void renderPath(ListMultimap<String, String> pathParams, UrlBuilder url) {
            pathTemplate.fill(pathParams, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.DELETE;
        }

        public String serviceName() {
            return "JdbcDriverService";
        }

        public String endpointName() {
            return "deleteAgentAssignment";
        }

        public String version() {
            return VERSION;
        }
    }
    ,
    getAssignedAgents {
        // Plural "agents" after the driver id, for example /driver-store/driver/d1/agents.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("driver-store").fixed("driver").variable("driverId").fixed("agents").build();

        public void renderPath(ListMultimap<String, String> pathParams, UrlBuilder url) {
            pathTemplate.fill(pathParams, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        public String serviceName() {
            return "JdbcDriverService";
        }

        public String endpointName() {
            return "getAssignedAgents";
        }

        public String version() {
            return VERSION;
        }
    }
    ,
    getMetadata {
        // No variables in the path. The driver ids for this lookup travel in the POST body rather
        // than the URL.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("driver-store").fixed("driver").fixed("metadata").build();

        public void renderPath(ListMultimap<String, String> pathParams, UrlBuilder url) {
            pathTemplate.fill(pathParams, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        public String serviceName() {
            return "JdbcDriverService";
        }

        public String endpointName() {
            return "getMetadata";
        }

        public String version() {
            return VERSION;
        }
    }
    // Ends the constant list so the static field below can follow.
    ;
    // Taken from the Implementation-Version entry of the package's manifest.
    // `getImplementationVersion` returns null when no such entry exists, which the Optional turns
    // into "0.0.0".
    private static final String VERSION = Optional.ofNullable(
      DialogueJdbcDriverEndpoints.class.getPackage().getImplementationVersion()).orElse("0.0.0");
}
