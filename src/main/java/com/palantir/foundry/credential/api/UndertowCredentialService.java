/*
 * Declares five deprecated operations on credentials keyed by CredentialId: create, set, delete,
 * get and update. Each takes the caller's AuthHeader first; create returns the new id and get
 * returns a Credential.
 */
package com.palantir.foundry.credential.api;

import com.palantir.tokens.auth.AuthHeader;

@SuppressWarnings({
    "checkstyle:JavadocType",
    "checkstyle:MissingJavadocMethod",
    "ParameterName",
    "Unused"
})
public interface UndertowCredentialService {
    @Deprecated
    CredentialId createCredential(AuthHeader authHeader, CreateCredentialRequest request);

    @Deprecated
    void setCredential(AuthHeader authHeader, CredentialId credentialId, SetCredentialRequest request);

    @Deprecated
    void deleteCredential(AuthHeader authHeader, CredentialId credentialId);

    @Deprecated
    Credential getCredential(AuthHeader authHeader, CredentialId credentialId);

    @Deprecated
    void updateCredential(AuthHeader authHeader, CredentialId credentialId, UpdateCredentialRequest request);
}
