package com.palantir.magritte.coordinator.api;

import com.palantir.tokens.auth.AuthHeader;

/** The API that the coordinator exposes for providing information about the OIDC provider. */
public interface UndertowOidcMetadataService {
    /** List all available well known endpoints supported by this coordinator instance. */
    OidcMetadata getOidcMetadata(AuthHeader authHeader);
}
