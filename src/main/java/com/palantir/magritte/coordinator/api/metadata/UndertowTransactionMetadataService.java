/*
 * Declares the delegate contract behind the transaction metadata routes: two lookups that return a
 * response, the second possibly empty, and two void writes that the endpoints answer with 204 once
 * the call returns.
 */
package com.palantir.magritte.coordinator.api.metadata;

import com.palantir.tokens.auth.AuthHeader;

import java.util.Optional;

public interface UndertowTransactionMetadataService {
    TransactionMetadataResponse getTransactionMetadata(
            AuthHeader authHeader, GetTransactionMetadataRequest request);

    Optional<TransactionMetadataResponse> getMostRecentTransactionMetadata(
            AuthHeader authHeader, GetMostRecentTransactionMetadataRequest request);

    void putTransactionMetadata(AuthHeader authHeader, UpdateTransactionMetadataRequest request);

    void unsafeRepairMagritteMetadataForTxn(
            AuthHeader authHeader, UnsafeRepairMagritteMetadataForTxnRequest request);
}
