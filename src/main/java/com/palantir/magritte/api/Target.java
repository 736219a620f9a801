/*
 * JSON-polymorphic description of where extracted files go: a name, an optional transformer, a
 * thread limit that defaults to one, and transaction limits.
 */
package com.palantir.magritte.api;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.palantir.magritte.component.foundry.TransactionLimits;

import java.util.Optional;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
public interface Target {
    String name();

    @Deprecated
    default TransactionLimits transactionLimits() {
        return TransactionLimits.none();
    }

    /**
     * Combines the caller's default limits with this target's own through
     * TransactionLimits.resolve; a target that does not override transactionLimits contributes
     * none().
     */
    default TransactionLimits resolveTransactionLimits(TransactionLimits defaultTransactionLimits) {
        return defaultTransactionLimits.resolve(transactionLimits());
    }

    default Optional<Integer> maxParallelThreads() {
        return Optional.of(1);
    }

    Optional<? extends Transformer> transform();
}
