/*
 * Declares a JAX-RS contract for named credentials in which every endpoint exchanges JSON and
 * takes the caller's token from the Authorization header. A credential is created either
 * permanently or temporarily, and each route returns a CredentialId. That id then keys the set,
 * update, delete, info and make-permanent calls, while listing is keyed by a parent resource
 * identifier instead. The interface holds no state of its own.
 */
package com.palantir.foundry.credential.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.logsafe.Unsafe;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;

/**
 * NamedCredentialService allows for storing and retrieving user credentials that are used during dataset ingestion to
 * authenticate to external data source. Examples of credentials include SSH keys, OAuth information, and username-password.
 * Credentials are represented as typed values, and the CredentialService can represent credentials of any type.
 * The credentials supported by the CredentialService are represented in the {@code Credential} typed value.
 */
@Consumes("application/json")
@Produces("application/json")
@Path("/")
public interface NamedCredentialService {

    /**
     * Returns the new CredentialId, which the per-credential endpoints below take as their path
     * parameter.
     */
    @POST
    @Path("named-credentials")
    @ClientEndpoint(method = "POST", path = "/named-credentials")
    CredentialId createNamedCredential(
            @HeaderParam("Authorization") AuthHeader authHeader,
            CreateNamedCredentialRequest request);

    /**
     * Uses POST on the same path that deleteNamedCredential reaches with DELETE, so only the HTTP
     * method tells the two apart.
     */
    @POST
    @Path("named-credentials/{credentialId}")
    @ClientEndpoint(method = "POST", path = "/named-credentials/{credentialId}")
    void setNamedCredential(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("credentialId") CredentialId credentialId,
            SetNamedCredentialRequest request);

    /**
     * The update segment comes before the id, which makes a three-segment path distinct from the
     * two-segment setNamedCredential path, though both use POST.
     */
    @POST
    @Path("named-credentials/update/{credentialId}")
    @ClientEndpoint(method = "POST", path = "/named-credentials/update/{credentialId}")
    void updateNamedCredential(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("credentialId") CredentialId credentialId,
            UpdateNamedCredentialRequest request);

    /**
     * Takes no request body, so the id in the path is the only thing that selects the credential.
     */
    @DELETE
    @Path("named-credentials/{credentialId}")
    @ClientEndpoint(method = "DELETE", path = "/named-credentials/{credentialId}")
    void deleteNamedCredential(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("credentialId") CredentialId credentialId);

    /**
     * Shares its template position with the list call below; the trailing info or list segment
     * decides which of the two methods a GET reaches.
     */
    @GET
    @Path("named-credentials/{credentialId}/info")
    @ClientEndpoint(method = "GET", path = "/named-credentials/{credentialId}/info")
    NamedCredentialInfo getNamedCredentialInfo(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("credentialId") CredentialId credentialId);

    @GET
    @Path("named-credentials/{parentRid}/list")
    @ClientEndpoint(method = "GET", path = "/named-credentials/{parentRid}/list")
    ListNamedCredentialsForParentResponse listNamedCredentialsForParent(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("parentRid") @Unsafe ResourceIdentifier parentRid);

    /**
     * Under JAX-RS matching, the literal temporary segment ranks above the {credentialId}
     * template, so a POST here reaches this method rather than setNamedCredential.
     */
    @POST
    @Path("named-credentials/temporary")
    @ClientEndpoint(method = "POST", path = "/named-credentials/temporary")
    CredentialId createTemporaryNamedCredential(
            @HeaderParam("Authorization") AuthHeader authHeader,
            CreateTemporaryNamedCredentialRequest request);

    /**
     * Takes an id from createTemporaryNamedCredential, as its temporary path segment shows, along
     * with a request body. The call order is create temporary first, then make permanent.
     */
    @POST
    @Path("named-credentials/temporary/{credentialId}/make-permanent")
    @ClientEndpoint(method = "POST", path = "/named-credentials/temporary/{credentialId}/make-permanent")
    void makeTemporaryCredentialPermanent(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("credentialId") CredentialId credentialId,
            MakeTemporaryCredentialPermanentRequest request);
}
