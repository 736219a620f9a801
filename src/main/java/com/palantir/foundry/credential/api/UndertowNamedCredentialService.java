/*
 * Declares the named-credential operations that NamedCredentialServiceEndpoints decodes from HTTP
 * and forwards here, one method per endpoint. Every method takes the caller's AuthHeader first,
 * and methods that act on one credential take a CredentialId parsed from the path.
 */
package com.palantir.foundry.credential.api;

import com.palantir.logsafe.Unsafe;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

@SuppressWarnings({
    "checkstyle:JavadocType",
    "checkstyle:MissingJavadocMethod",
    "ParameterName",
    "Unused"
})
public interface UndertowNamedCredentialService {
    CredentialId createNamedCredential(AuthHeader authHeader, CreateNamedCredentialRequest request);

    void setNamedCredential(AuthHeader authHeader, CredentialId credentialId, SetNamedCredentialRequest request);

    void updateNamedCredential(AuthHeader authHeader, CredentialId credentialId, UpdateNamedCredentialRequest request);

    void deleteNamedCredential(AuthHeader authHeader, CredentialId credentialId);

    NamedCredentialInfo getNamedCredentialInfo(AuthHeader authHeader, CredentialId credentialId);

    // The parent rid is marked @Unsafe for logging, and the matching endpoint never records it as
    // a safe argument.
    ListNamedCredentialsForParentResponse listNamedCredentialsForParent(AuthHeader authHeader, @Unsafe ResourceIdentifier parentRid);

    CredentialId createTemporaryNamedCredential(
            AuthHeader authHeader,
            CreateTemporaryNamedCredentialRequest request);

    void makeTemporaryCredentialPermanent(
            AuthHeader authHeader,
            CredentialId credentialId,
            MakeTemporaryCredentialPermanentRequest request);
}
