/*
 * Declares the four enrollment-configuration operations that EnrollmentConfigServiceEndpoints
 * routes requests to; each receives the caller's auth header as its first argument.
 */
package com.palantir.magritte.enrollment.config.api;

public interface UndertowEnrollmentConfigService {
    /**
     * @deprecated Deprecated in favor of patchEnrollmentConfig.
     */
    @Deprecated
    void enableAgentProxyForEnrollment(com.palantir.tokens.auth.AuthHeader authHeader, EnrollmentRid enrollmentRid);

    /**
     * @deprecated Deprecated in favor of getEnrollmentConfig.
     */
    @Deprecated
    GetAgentProxySettingsResponse getAgentProxySettingsForEnrollment(com.palantir.tokens.auth.AuthHeader authHeader,
            GetAgentProxySettingsRequest request);

    /**
     * Returns the full config after the patch, which the PUT handler writes back as the response
     * body.
     */
    EnrollmentConfig patchEnrollmentConfig(com.palantir.tokens.auth.AuthHeader authHeader,
            EnrollmentRid enrollmentRid, PatchEnrollmentConfigRequest request);

    EnrollmentConfig getEnrollmentConfig(com.palantir.tokens.auth.AuthHeader authHeader, EnrollmentRid enrollmentRid);
}
