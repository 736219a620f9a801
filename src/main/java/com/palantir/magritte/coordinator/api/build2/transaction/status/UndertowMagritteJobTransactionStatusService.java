/*
 * Declares the status lookup that the transaction status endpoint forwards to, keyed by a job run
 * identifier.
 */
package com.palantir.magritte.coordinator.api.build2.transaction.status;

import com.palantir.logsafe.Safe;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

public interface UndertowMagritteJobTransactionStatusService {
    TransactionStatus getTransactionStatus(AuthHeader authHeader, @Safe ResourceIdentifier jobRunRid);
}
