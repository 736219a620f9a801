/*
 * Describes each HTTP operation of ExternalSourceStackCallbackService as an enum constant that a
 * Dialogue client uses as an Endpoint. Each constant builds its PathTemplate once. renderPath
 * writes that template into the UrlBuilder, taking variables by name from params, and the other
 * methods report the HTTP method, the shared service name, the operation name and the package
 * version. Every path starts with the fixed segment external-source-stack-callback, and every
 * operation but one is a POST.
 */
package com.palantir.magritte.coordinator.external.api;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

/**
 * One constant per ExternalSourceStackCallbackService operation;
 * the blocking and async clients both bind them.
 */
enum DialogueExternalSourceStackCallbackEndpoints implements Endpoint {
    completeExternalStackRegistrationAsDestination {
        // Path is external-source-stack-callback, then stackRid, then register-as-destination and
        // complete. With stackRid bound to s1 in params it renders
        // external-source-stack-callback/s1/register-as-destination/complete, the only template
        // here with two fixed segments after the variable.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("external-source-stack-callback")
                .variable("stackRid")
                .fixed("register-as-destination")
                .fixed("complete")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            // Variables are filled by name, so the caller's params key must be exactly stackRid to
            // match the template.
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            // Identical in every constant; only endpointName tells the operations apart.
            return "ExternalSourceStackCallbackService";
        }

        @Override
        public String endpointName() {
            return "completeExternalStackRegistrationAsDestination";
        }

        @Override
        public String version() {
            // Read when called, by which time class initialization has assigned VERSION, even
            // though the field is declared after the constants.
            return VERSION;
        }
    },
    getExternalSyncSourceServiceConfigurations {
        // The only GET in this enum; its template has the single variable stackRid and ends in
        // external-sync-source-service-configurations.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("external-source-stack-callback")
                .variable("stackRid")
                .fixed("external-sync-source-service-configurations")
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
            return "ExternalSourceStackCallbackService";
        }

        @Override
        public String endpointName() {
            return "getExternalSyncSourceServiceConfigurations";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    refreshMasterToken {
        // One stackRid segment followed by one fixed operation segment, the same shape as the two
        // revoke paths below, sent as POST.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("external-source-stack-callback")
                .variable("stackRid")
                .fixed("refresh-master-token")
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
            return "ExternalSourceStackCallbackService";
        }

        @Override
        public String endpointName() {
            return "refreshMasterToken";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    revokeAllOtherMasterTokens {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("external-source-stack-callback")
                .variable("stackRid")
                .fixed("revoke-all-other-master-tokens")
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
            return "ExternalSourceStackCallbackService";
        }

        @Override
        public String endpointName() {
            return "revokeAllOtherMasterTokens";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    revokeAllMasterTokens {
        // Differs from revokeAllOtherMasterTokens only in its final fixed segment.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("external-source-stack-callback")
                .variable("stackRid")
                .fixed("revoke-all-master-tokens")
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
            return "ExternalSourceStackCallbackService";
        }

        @Override
        public String endpointName() {
            return "revokeAllMasterTokens";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    generateExternalSyncToken {
        // Unlike the others, a fixed stack segment precedes stackRid, and a second variable,
        // datasetId, follows a fixed dataset segment, so params needs both keys. With stackRid=s1
        // and datasetId=d1 the path is
        // external-source-stack-callback/stack/s1/dataset/d1/external-sync-token.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("external-source-stack-callback")
                .fixed("stack")
                .variable("stackRid")
                .fixed("dataset")
                .variable("datasetId")
                .fixed("external-sync-token")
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
            return "ExternalSourceStackCallbackService";
        }

        @Override
        public String endpointName() {
            return "generateExternalSyncToken";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    revokeExternalSyncToken {
        // Has no variables, so every call renders the same path,
        // external-source-stack-callback/external-sync-token/revoke, whatever params holds.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("external-source-stack-callback")
                .fixed("external-sync-token")
                .fixed("revoke")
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
            return "ExternalSourceStackCallbackService";
        }

        @Override
        public String endpointName() {
            return "revokeExternalSyncToken";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    // "0.0.0" when the package has no implementation version, e.g. when not run from a jar.
    private static final String VERSION = Optional.ofNullable(
                    DialogueExternalSourceStackCallbackEndpoints.class.getPackage().getImplementationVersion())
            .orElse("0.0.0");
}
