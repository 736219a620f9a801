package com.palantir.magritte.coordinator;

import com.palantir.tokens.auth.AuthHeader;

/**
 * Exposes version details of the coordinator and of the bootstrapper.
 */
public interface UndertowCoordinatorVersionService {

    /** Returns the version of the coordinator. */
    VersionResponse getVersion(AuthHeader authHeader);

    VersionResponse getLatestBootstrapperVersion(AuthHeader authHeader);
}
