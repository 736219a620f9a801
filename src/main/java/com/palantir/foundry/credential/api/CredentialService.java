package com.palantir.foundry.credential.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;

/**
 * CredentialService allows for storing and retrieving user credentials that are used during dataset ingestion to
 * access external data sources. Examples of credentials include SSH keys, OAuth information, and username-password.
 * Credentials are represented as typed values, and the CredentialService can represent credentials of any type.
 * The credentials supported by the CredentialService are represented in the {@code Credential} typed value.
 */
@Consumes("application/json")
@Produces("application/json")
@Path("/")
public interface CredentialService {
    /**
     * Deprecated; NamedCredentialService covers the same create, set, update and delete operations
     * under the /named-credentials path. Returns the id to pass as the credentialId path parameter
     * of the other endpoints here.
     */
    @POST
    @Path("credentials")
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/credentials")
    CredentialId createCredential(
            @HeaderParam("Authorization") AuthHeader authHeader,
            CreateCredentialRequest request);
    /**
     * Uses PUT, while updateCredential uses POST on the same path; the HTTP method alone tells
     * these two endpoints apart, so a change to either verb would route calls to the other.
     */
    @PUT
    @Path("credentials/{credentialId}")
    @Deprecated
    @ClientEndpoint(method = "PUT", path = "/credentials/{credentialId}")
    void setCredential(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("credentialId") CredentialId credentialId,
            SetCredentialRequest request);
    @DELETE
    @Path("credentials/{credentialId}")
    @Deprecated
    @ClientEndpoint(method = "DELETE", path = "/credentials/{credentialId}")
    void deleteCredential(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("credentialId") CredentialId credentialId);
    /**
     * Returns the credential itself, not an info summary as in
     * NamedCredentialService.getNamedCredentialInfo.
     */
    @GET
    @Path("credentials/{credentialId}")
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/credentials/{credentialId}")
    Credential getCredential(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("credentialId") CredentialId credentialId);
    /**
     * Shares its path with setCredential, getCredential and deleteCredential; only the POST method
     * picks this endpoint.
     */
    @POST
    @Path("credentials/{credentialId}")
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/credentials/{credentialId}")
    void updateCredential(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("credentialId") CredentialId credentialId,
            UpdateCredentialRequest request);
}
