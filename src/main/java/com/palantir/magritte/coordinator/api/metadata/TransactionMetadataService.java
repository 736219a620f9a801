package com.palantir.magritte.coordinator.api.metadata;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import java.util.Optional;

/**
 * Used to get and put transaction metadata associated with Magritte transactions.
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Path("/")
public interface TransactionMetadataService {
    /**
     * Gets the transaction metadata identified by the request.
     * @return The magritte metadata committed on the dataset transaction
     */
    @POST
    @Path("transaction-metadata/get-metadata")
    @ClientEndpoint(method = "POST", path = "/transaction-metadata/get-metadata")
    TransactionMetadataResponse getTransactionMetadata(
            @HeaderParam("Authorization") AuthHeader authHeaderJwe, GetTransactionMetadataRequest request);

    /**
     * Gets the most recent transaction metadata identified by the request.
     * @return The magritte metadata committed on the most recent dataset transaction, if it exists
     */
    @POST
    @Path("transaction-metadata/get-most-recent-metadata")
    @ClientEndpoint(method = "POST", path = "/transaction-metadata/get-most-recent-metadata")
    Optional<TransactionMetadataResponse> getMostRecentTransactionMetadata(
            @HeaderParam("Authorization") AuthHeader authHeaderJwe, GetMostRecentTransactionMetadataRequest request);

    /**
     * The path says "post-metadata" while the method is named put. Clients call the path, so
     * renaming the method does not change the wire contract. It writes the metadata described in
     * the request, whereas the unsafe repair endpoint overwrites metadata that is already broken.
     */
    @POST
    @Path("transaction-metadata/post-metadata")
    @ClientEndpoint(method = "POST", path = "/transaction-metadata/post-metadata")
    void putTransactionMetadata(
            @HeaderParam("Authorization") AuthHeader authHeaderJwe, UpdateTransactionMetadataRequest request);

    /**
     * Repairs the broken metadata for a given transaction by overwriting it with the provided metadata.
     */
    @POST
    @Path("transaction-metadata/unsafe-repair-metadata")
    @ClientEndpoint(method = "POST", path = "/transaction-metadata/unsafe-repair-metadata")
    void unsafeRepairMagritteMetadataForTxn(
            @HeaderParam("Authorization") AuthHeader authHeaderJwe, UnsafeRepairMagritteMetadataForTxnRequest request);
}
