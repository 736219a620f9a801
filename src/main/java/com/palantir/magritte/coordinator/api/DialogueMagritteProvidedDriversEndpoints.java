/*
 * Describes the four HTTP endpoints of MagritteProvidedDriversService for the Dialogue client,
 * each as an enum constant with its own body that acts as a singleton Endpoint. Dialogue asks a
 * constant for its method, service name, endpoint name and version, and calls renderPath to append
 * its path segments to a UrlBuilder. All four are POST calls to fixed paths under
 * magritte-provided-drivers with no path variables, so nothing in the parameter map is
 * substituted. Only bulkDriverManifest overrides tags(); the other three keep whatever
 * Endpoint.tags() returns by default.
 */
package com.palantir.magritte.coordinator.api;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;
import java.util.Set;

@SuppressWarnings({"checkstyle:JavadocMethod", "checkstyle:JavadocType", "checkstyle:Regexp", "checkstyle:TypeName"})
enum DialogueMagritteProvidedDriversEndpoints implements Endpoint {

    searchDrivers {
        // Built once per constant when the enum class initializes; with only fixed segments, every
        // call renders magritte-provided-drivers/search-drivers whatever params holds.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("magritte-provided-drivers")
                .fixed("search-drivers")
                .build();

        // Has no @Override but still implements Endpoint.renderPath; fill appends this template's
        // segments to url and looks in params only for variable segments, of which this template
        // has none.
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            // The same service name string is repeated in every constant of this enum, so a rename
            // has to touch all four.
            return "MagritteProvidedDriversService";
        }

        @Override
        public String endpointName() {
            return "searchDrivers";
        }

        @Override
        public String version() {
            // Reads the shared VERSION when called rather than in an initializer, so declaring
            // that field below the constants causes no ordering problem.
            return VERSION;
        }
    },
    driverVersions {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("magritte-provided-drivers")
                .fixed("driver-versions")
                .build();

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "MagritteProvidedDriversService";
        }

        @Override
        public String endpointName() {
            return "driverVersions";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    bulkDriverManifest {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("magritte-provided-drivers")
                .fixed("bulk-driver-manifest")
                .build();

        // Single tag string stating a 1mb request-size limit, kept in an ImmutableSet so callers
        // of tags() cannot change it.
        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "MagritteProvidedDriversService";
        }

        @Override
        public String endpointName() {
            return "bulkDriverManifest";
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
    bulkLatestManifestForDriver {
        // Renders magritte-provided-drivers/bulk-latest-manifest-for-driver; unlike
        // bulkDriverManifest, this constant declares no tags.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("magritte-provided-drivers")
                .fixed("bulk-latest-manifest-for-driver")
                .build();

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "MagritteProvidedDriversService";
        }

        @Override
        public String endpointName() {
            return "bulkLatestManifestForDriver";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    // Taken from the Implementation-Version of this class's package; when none is recorded,
    // getImplementationVersion returns null and the Optional falls back to "0.0.0", so version()
    // never returns null.
    private static final String VERSION = Optional.ofNullable(
            DialogueMagritteProvidedDriversEndpoints.class
                    .getPackage()
                    .getImplementationVersion())
            .orElse("0.0.0");

}
