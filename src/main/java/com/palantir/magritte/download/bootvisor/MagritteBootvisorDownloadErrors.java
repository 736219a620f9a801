/*
 * Declares two bootvisor download error types with matching factory, conditional-throw and
 * recognition helpers. The server throws a ServiceException built from a type. A client identifies
 * a received RemoteException by comparing its error name with the type's namespaced name.
 */
package com.palantir.magritte.download.bootvisor;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class MagritteBootvisorDownloadErrors {
    private MagritteBootvisorDownloadErrors() {}

    /**
     * INTERNAL maps to HTTP 500 and PERMISSION_DENIED to 403; neither factory attaches arguments,
     * so the error carries only its code, name and optional cause.
     */
    public static final ErrorType INTERNAL_ERROR_WHILE_TRYING_TO_CREATE_BOOTVISOR = ErrorType.create(ErrorType.Code.INTERNAL, "MagritteBootvisorDownload:InternalErrorWhileTryingToCreateBootvisor");
    public static final ErrorType INVALID_USER_AGENT = ErrorType.create(ErrorType.Code.PERMISSION_DENIED, "MagritteBootvisorDownload:InvalidUserAgent");

    public static ServiceException internalErrorWhileTryingToCreateBootvisor() {
        return new ServiceException(INTERNAL_ERROR_WHILE_TRYING_TO_CREATE_BOOTVISOR);
    }

    public static ServiceException internalErrorWhileTryingToCreateBootvisor(@Nullable Throwable cause) {
        return new ServiceException(INTERNAL_ERROR_WHILE_TRYING_TO_CREATE_BOOTVISOR, cause);
    }

    public static ServiceException invalidUserAgent() {
        return new ServiceException(INVALID_USER_AGENT);
    }

    public static ServiceException invalidUserAgent(@Nullable Throwable cause) {
        return new ServiceException(INVALID_USER_AGENT, cause);
    }

    /**
     * Throws only when the flag is true; the contract lets static analysis treat the true branch
     * as terminating.
     */
    @Contract("true -> fail")
    public static void throwIfInternalErrorWhileTryingToCreateBootvisor(boolean shouldThrow) {
        if (shouldThrow) {
            throw internalErrorWhileTryingToCreateBootvisor();
        }
    }

    @Contract("true -> fail")
    public static void throwIfInvalidUserAgent(boolean shouldThrow) {
        if (shouldThrow) {
            throw invalidUserAgent();
        }
    }

    /**
     * Rejects a null exception up front; only the remote error's name is compared, and the code it
     * carries is not consulted.
     */
    public static boolean isInternalErrorWhileTryingToCreateBootvisor(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return INTERNAL_ERROR_WHILE_TRYING_TO_CREATE_BOOTVISOR.name().equals(remoteException.getError().errorName());
    }

    public static boolean isInvalidUserAgent(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return INVALID_USER_AGENT.name().equals(remoteException.getError().errorName());
    }
}
