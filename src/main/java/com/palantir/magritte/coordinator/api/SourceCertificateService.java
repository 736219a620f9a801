/*
 * Manages the certificates attached to one source. Reads return the full SourceCertificates or a
 * RedactedSourceCertificates view. Writes add or delete a server certificate or a client
 * certificate, each addressed by the pair of source id and Alias in the path. Server and client
 * certificates use parallel routes that differ in one segment, "server" or "client", and take
 * different body types: X509Certificate and ClientCertificate.
 */
package com.palantir.magritte.coordinator.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.coordinator.agent.certificates.Alias;
import com.palantir.magritte.coordinator.agent.certificates.X509Certificate;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

@Path("/")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface SourceCertificateService {
    /**
     * Returns the full SourceCertificates for the source named in the path. The AuthHeader is the
     * only other input.
     */
    @GET
    @Path("source-certificates/source/{sourceId}")
    @ClientEndpoint(method = "GET", path = "/source-certificates/source/{sourceId}")
    SourceCertificates getSourceCertificates(
            @HeaderParam(HttpHeaders.AUTHORIZATION) com.palantir.tokens.auth.AuthHeader authHeader,
            @PathParam("sourceId") com.palantir.magritte.store.source.api.SourceId sourceId);
    /**
     * Same source, with the extra "/redacted" segment, and returns RedactedSourceCertificates
     * instead of SourceCertificates.
     */
    @GET
    @Path("source-certificates/source/{sourceId}/redacted")
    @ClientEndpoint(method = "GET", path = "/source-certificates/source/{sourceId}/redacted")
    RedactedSourceCertificates getRedactedSourceCertificates(
            @HeaderParam(HttpHeaders.AUTHORIZATION) com.palantir.tokens.auth.AuthHeader authHeader,
            @PathParam("sourceId") com.palantir.magritte.store.source.api.SourceId sourceId);
    /**
     * The X509Certificate is the JSON body. The alias in the path names the entry, and
     * deleteServerCertificate uses the same alias to remove it.
     */
    @PUT
    @Path("source-certificates/source/{sourceId}/server/{alias}")
    @ClientEndpoint(method = "PUT", path = "/source-certificates/source/{sourceId}/server/{alias}")
    void addServerCertificate(
            @HeaderParam(HttpHeaders.AUTHORIZATION) com.palantir.tokens.auth.AuthHeader authHeader,
            @PathParam("sourceId") com.palantir.magritte.store.source.api.SourceId sourceId,
            @PathParam("alias") Alias alias,
            X509Certificate request);
    /**
     * Shares its route with addServerCertificate and differs only by HTTP method. No body is sent,
     * because the source id and alias alone select the entry.
     */
    @DELETE
    @Path("source-certificates/source/{sourceId}/server/{alias}")
    @ClientEndpoint(method = "DELETE", path = "/source-certificates/source/{sourceId}/server/{alias}")
    void deleteServerCertificate(
            @HeaderParam(HttpHeaders.AUTHORIZATION) com.palantir.tokens.auth.AuthHeader authHeader,
            @PathParam("sourceId") com.palantir.magritte.store.source.api.SourceId sourceId,
            @PathParam("alias") Alias alias);
    /**
     * Mirrors addServerCertificate under the "client" segment, but its body is a ClientCertificate
     * rather than an X509Certificate.
     */
    @PUT
    @Path("source-certificates/source/{sourceId}/client/{alias}")
    @ClientEndpoint(method = "PUT", path = "/source-certificates/source/{sourceId}/client/{alias}")
    void addClientCertificate(
            @HeaderParam(HttpHeaders.AUTHORIZATION) com.palantir.tokens.auth.AuthHeader authHeader,
            @PathParam("sourceId") com.palantir.magritte.store.source.api.SourceId sourceId,
            @PathParam("alias") Alias alias,
            ClientCertificate request);
    /**
     * Deletes the client entry with this alias. Server entries live under a different route and
     * are untouched by this call.
     */
    @DELETE
    @Path("source-certificates/source/{sourceId}/client/{alias}")
    @ClientEndpoint(method = "DELETE", path = "/source-certificates/source/{sourceId}/client/{alias}")
    void deleteClientCertificate(
            @HeaderParam(HttpHeaders.AUTHORIZATION) com.palantir.tokens.auth.AuthHeader authHeader,
            @PathParam("sourceId") com.palantir.magritte.store.source.api.SourceId sourceId,
            @PathParam("alias") Alias alias);
}
