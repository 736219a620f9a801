/*
 * Describes the one createRestrictedToken endpoint as a Dialogue Endpoint: a POST to the fixed
 * path external-sharing-token/restricted-token, tagged with service and endpoint names and a
 * version read from the package.
 */
package com.palantir.magritte.coordinator.external.sharing.api;

enum DialogueExternalSharingRestrictedTokenEndpoints implements com.palantir.dialogue.Endpoint {
    createRestrictedToken {
        // Both segments are fixed, so fill appends them to the URL without needing any path
        // params.
        private final com.palantir.dialogue.PathTemplate pathTemplate = com.palantir.dialogue.PathTemplate.builder().fixed("external-sharing-token").fixed("restricted-token").build();

        @Override
        public void renderPath(com.google.common.collect.ListMultimap<String, String> params, com.palantir.dialogue.UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public com.palantir.dialogue.HttpMethod httpMethod() {
            return com.palantir.dialogue.HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "ExternalSharingRestrictedTokenService";
        }

        @Override
        public String endpointName() {
            return "createRestrictedToken";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    /**
     * getImplementationVersion may return null, in which case 0.0.0 is reported instead.
     */
    private static final String VERSION = java.util.Optional.ofNullable(DialogueExternalSharingRestrictedTokenEndpoints.class.getPackage().getImplementationVersion()).orElse("0.0.0");
}
