package com.palantir.foundry.credential.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;

/**
 * OneTimeAccessKeyService provides methods for exchanging encrypted credentials for one time access keys. Encrypted
 * credentials are returned by other services, and can then be converted to one time access keys for a limited amount
 * of time. Once a one time access key is retrieved, it is then deleted.
 */
@Consumes("application/json")
@Produces("application/json")
@Path("/")
public interface OneTimeAccessKeyService {
    /**
     * Exchanges an encrypted credential, described in the request, for a key that expires after a
     * limited time.
     */
    @POST
    @Path("credential-one-time-access-keys")
    @ClientEndpoint(method = "POST", path = "/credential-one-time-access-keys")
    GenerateOneTimeAccessKeyResponse generateOneTimeAccessKey(
            @HeaderParam("Authorization") AuthHeader authHeader,
            GenerateOneTimeAccessKeyRequest request);

    /**
     * Per the service contract above, the key is deleted once read, so a second call with the same
     * key cannot return the credential. The response is still encrypted.
     */
    @GET
    @Path("credential-one-time-access-keys/{oneTimeAccessKey}")
    @ClientEndpoint(method = "GET", path = "/credential-one-time-access-keys/{oneTimeAccessKey}")
    EncryptedCredential getEncryptedCredential(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("oneTimeAccessKey") OneTimeAccessKey oneTimeAccessKey);
}
