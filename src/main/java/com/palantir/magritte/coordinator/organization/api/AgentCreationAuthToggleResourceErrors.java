/*
 * Defines two conjure error types for the agent creation auth toggle and, for each one, factories
 * that build a ServiceException carrying the organization RID as a safe argument. The throwIf
 * helpers throw the plain factory result when their flag is true. The is helpers let clients
 * recognise a RemoteException as one of these errors by comparing error names.
 */
package com.palantir.magritte.coordinator.organization.api;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.ri.ResourceIdentifier;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class AgentCreationAuthToggleResourceErrors {
    /**
     * FAILED_PRECONDITION code; the namespaced name passed here is the one the is-check compares
     * against.
     */
    public static final ErrorType ALREADY_CHECKING_AUTH_AGAINST_ORGANIZATION_RID =
            ErrorType.create(ErrorType.Code.FAILED_PRECONDITION,
                    "AgentCreationAuthToggleResource:AlreadyCheckingAuthAgainstOrganizationRid");

    /**
     * INVALID_ARGUMENT code, so clients see a bad request rather than a precondition failure.
     */
    public static final ErrorType CHANGING_AGENT_CREATION_AUTH_NOT_ALLOWED = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT, "AgentCreationAuthToggleResource:ChangingAgentCreationAuthNotAllowed");

    private AgentCreationAuthToggleResourceErrors() {}

    public static ServiceException alreadyCheckingAuthAgainstOrganizationRid(
            @Safe ResourceIdentifier organizationRid) {
        return new ServiceException(ALREADY_CHECKING_AUTH_AGAINST_ORGANIZATION_RID,
                SafeArg.of("organizationRid", organizationRid));
    }

    /**
     * Same error with a nullable cause attached to the exception.
     */
    public static ServiceException alreadyCheckingAuthAgainstOrganizationRid(
            @Nullable Throwable cause,
            @Safe ResourceIdentifier organizationRid) {
        return new ServiceException(ALREADY_CHECKING_AUTH_AGAINST_ORGANIZATION_RID, cause,
                SafeArg.of("organizationRid", organizationRid));
    }

    public static ServiceException changingAgentCreationAuthNotAllowed(
            @Safe ResourceIdentifier organizationRid) {
        return new ServiceException(CHANGING_AGENT_CREATION_AUTH_NOT_ALLOWED,
                SafeArg.of("organizationRid", organizationRid));
    }

    /**
     * Same error with a nullable cause attached to the exception.
     */
    public static ServiceException changingAgentCreationAuthNotAllowed(
            @Nullable Throwable cause,
            @Safe ResourceIdentifier organizationRid) {
        return new ServiceException(CHANGING_AGENT_CREATION_AUTH_NOT_ALLOWED, cause,
                SafeArg.of("organizationRid", organizationRid));
    }

    /**
     * The contract tells tools that a true first argument always throws; with false the method
     * returns and does nothing.
     */
    @Contract("true, _ -> fail")
    public static void throwIfAlreadyCheckingAuthAgainstOrganizationRid(boolean shouldThrow,
            @Safe ResourceIdentifier organizationRid) {
        if (shouldThrow) {
            throw alreadyCheckingAuthAgainstOrganizationRid(organizationRid);
        }
    }

    /**
     * Throws only when shouldThrow is true; otherwise the method has no effect.
     */
    @Contract("true, _ -> fail")
    public static void throwIfChangingAgentCreationAuthNotAllowed(boolean shouldThrow,
            @Safe ResourceIdentifier organizationRid) {
        if (shouldThrow) {
            throw changingAgentCreationAuthNotAllowed(organizationRid);
        }
    }

    /**
     * Matches on the error name alone, so any remote error with the same namespaced name counts; a
     * null argument fails the precondition before getError is called.
     */
    public static boolean isAlreadyCheckingAuthAgainstOrganizationRid(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return ALREADY_CHECKING_AUTH_AGAINST_ORGANIZATION_RID.name().equals(
                remoteException.getError().errorName());
    }

    /**
     * Same name-based test for the invalid-argument error; the RID argument is not checked.
     */
    public static boolean isChangingAgentCreationAuthNotAllowed(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return CHANGING_AGENT_CREATION_AUTH_NOT_ALLOWED.name().equals(remoteException.getError().errorName());
    }
}
