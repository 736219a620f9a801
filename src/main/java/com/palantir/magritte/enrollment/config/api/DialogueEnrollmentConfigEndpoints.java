/*
 * Describes the four HTTP endpoints of EnrollmentConfigService as enum constants that the client
 * binds its channels to. Each constant owns a PathTemplate of fixed and variable segments. It also
 * reports its HTTP method, service name, endpoint name and a version string shared by all
 * constants. renderPath copies the request's path parameters into the URL builder in place of the
 * variable segments.
 */
package com.palantir.magritte.enrollment.config.api;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

enum DialogueEnrollmentConfigEndpoints implements Endpoint {
    /**
     * Sends a POST with one variable segment. For example, the path params {enrollmentRid=R}
     * render as enrollment-config/enableAgentProxyForEnrollment/R.
     */
    enableAgentProxyForEnrollment {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("enrollment-config")
                .fixed("enableAgentProxyForEnrollment")
                .variable("enrollmentRid")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            // The key the client puts for a path parameter must equal the variable name in the
            // template, here enrollmentRid.
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "EnrollmentConfigService";
        }

        @Override
        public String endpointName() {
            return "enableAgentProxyForEnrollment";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },

    /**
     * Has no variable segment, so renderPath needs no path params, and the request data travels in
     * the PUT body. The fixed segment getEnrollmentForAgentProxy differs from the endpoint name
     * reported below.
     */
    getAgentProxySettingsForEnrollment {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("enrollment-config")
                .fixed("getEnrollmentForAgentProxy")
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
            return "EnrollmentConfigService";
        }

        @Override
        public String endpointName() {
            return "getAgentProxySettingsForEnrollment";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },

    /**
     * Sends a PUT to patchForEnrollment/{enrollmentRid}, with a request body sent alongside the
     * path parameter.
     */
    patchEnrollmentConfig {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("enrollment-config")
                .fixed("patchForEnrollment")
                .variable("enrollmentRid")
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
            return "EnrollmentConfigService";
        }

        @Override
        public String endpointName() {
            return "patchEnrollmentConfig";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },

    /**
     * Sends a GET whose only input is the rid. For rid R, the path renders as
     * enrollment-config/getForEnrollment/R.
     */
    getEnrollmentConfig {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("enrollment-config")
                .fixed("getForEnrollment")
                .variable("enrollmentRid")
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
            return "EnrollmentConfigService";
        }

        @Override
        public String endpointName() {
            return "getEnrollmentConfig";
        }

        @Override
        public String version() {
            return VERSION;
        }
    }
    /**
     * The lone semicolon ends the constant list so that static members can follow.
     */
    ;

    /**
     * Read from the package's manifest Implementation-Version. getImplementationVersion returns
     * null when no such entry exists, for example when the classes run outside a jar, and then
     * "0.0.0" is used. The constant bodies read VERSION only inside version(), after class
     * initialization, so it can be declared after the constants.
     */
    private static final String VERSION =
            Optional.ofNullable(DialogueEnrollmentConfigEndpoints.class.getPackage().getImplementationVersion())
                    .orElse("0.0.0");
}
