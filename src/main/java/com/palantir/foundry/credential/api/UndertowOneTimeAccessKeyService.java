/*
 * Declares the two operations OneTimeAccessKeyServiceEndpoints forwards to: generating a one-time
 * access key from a request, and fetching an EncryptedCredential by such a key.
 */
package com.palantir.foundry.credential.api;

import com.palantir.tokens.auth.AuthHeader;

@SuppressWarnings({
    "checkstyle:JavadocType",
    "checkstyle:MissingJavadocMethod",
    "ParameterName",
    "Unused"
})
public interface UndertowOneTimeAccessKeyService {
    GenerateOneTimeAccessKeyResponse generateOneTimeAccessKey(
            AuthHeader authHeader,
            GenerateOneTimeAccessKeyRequest request);

    EncryptedCredential getEncryptedCredential(AuthHeader authHeader, OneTimeAccessKey oneTimeAccessKey);
}
