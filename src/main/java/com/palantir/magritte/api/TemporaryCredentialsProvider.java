/*
 * Exposes the cloud-identity and OIDC credential providers; each is empty when not available.
 */
package com.palantir.magritte.api;

import java.util.Optional;

public interface TemporaryCredentialsProvider {

    Optional<CloudIdentityCredentialProvider> cloudIdentityCredentialProvider();

    Optional<OidcCredentialProvider> oidcCredentialProvider();
}
