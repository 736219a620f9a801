/*
 * Defines one permission-denied error type for egress policies that are still pending approval,
 * plus helpers built around it. Two factories build a ServiceException that carries the pending
 * policy identifiers as a safe argument, and one of them also chains a cause. A guard method
 * throws that exception when its flag is true. A checker recognizes the same error when it returns
 * as a RemoteException, by comparing error names.
 */
package com.palantir.magritte.network.egress;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.ri.ResourceIdentifier;

import java.util.Set;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class NetworkEgressErrors {
    /**
     * isPendingApprovalEgressPoliciesPresent matches on this name string, so renaming it stops
     * recognition of errors that carry the old name.
     */
    public static final ErrorType PENDING_APPROVAL_EGRESS_POLICIES_PRESENT =
            ErrorType.create(ErrorType.Code.PERMISSION_DENIED, "NetworkEgress:PendingApprovalEgressPoliciesPresent");

    private NetworkEgressErrors() {}

    public static ServiceException pendingApprovalEgressPoliciesPresent(
            Set<@Safe ResourceIdentifier> pendingApprovalPolicies) {
        return new ServiceException(
                PENDING_APPROVAL_EGRESS_POLICIES_PRESENT,
                SafeArg.of("pendingApprovalPolicies", pendingApprovalPolicies));
    }

    /**
     * Same as the one-argument factory, but also chains cause, which may be null.
     */
    public static ServiceException pendingApprovalEgressPoliciesPresent(
            @Nullable Throwable cause, Set<@Safe ResourceIdentifier> pendingApprovalPolicies) {
        return new ServiceException(
                PENDING_APPROVAL_EGRESS_POLICIES_PRESENT,
                cause,
                SafeArg.of("pendingApprovalPolicies", pendingApprovalPolicies));
    }

    /**
     * The Contract annotation tells static analysis that passing true never returns normally, so
     * callers can treat the flag as false after the call.
     */
    @Contract("true, _ -> fail")
    public static void throwIfPendingApprovalEgressPoliciesPresent(
            boolean shouldThrow, @Safe Set<ResourceIdentifier> pendingApprovalPolicies) {
        if (shouldThrow) {
            throw NetworkEgressErrors.pendingApprovalEgressPoliciesPresent(pendingApprovalPolicies);
        }
    }

    public static boolean isPendingApprovalEgressPoliciesPresent(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Matching compares the error name only, not the code, and a null remoteException fails
        // fast at the precondition.
        return PENDING_APPROVAL_EGRESS_POLICIES_PRESENT.name().equals(remoteException.getError().errorName());
    }
}
