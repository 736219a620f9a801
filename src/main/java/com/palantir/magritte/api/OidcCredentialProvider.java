/*
 * Contract for obtaining OpenID Connect ID token credentials described by an IdTokenSpec.
 */
package com.palantir.magritte.api;

import com.palantir.magritte.oidc.api.IdTokenCredentials;
import com.palantir.magritte.oidc.api.IdTokenSpec;

public interface OidcCredentialProvider {

    IdTokenCredentials getIdToken(IdTokenSpec idTokenSpec);
}
