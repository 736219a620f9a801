/*
 * Declares the not-found error type for job transaction status and helpers around it: two
 * factories wrap it in a ServiceException, with or without a cause, a guard throws that exception
 * when its flag is true, and a check tells whether a RemoteException carries this error.
 */
package com.palantir.magritte.coordinator.api.build2.transaction.status;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class MagritteJobTransactionStatusErrors {
    public static final ErrorType NOT_FOUND =
            ErrorType.create(ErrorType.Code.NOT_FOUND, "MagritteJobTransactionStatus:NotFound");
    private MagritteJobTransactionStatusErrors() {
    }

    public static ServiceException notFound() {
        return new ServiceException(NOT_FOUND);
    }

    public static ServiceException notFound(@Nullable Throwable cause) {
        return new ServiceException(NOT_FOUND, cause);
    }

    @Contract("true -> fail")
    public static void throwIfNotFound(boolean shouldThrow) {
        if (shouldThrow) {
            throw notFound();
        }
    }

    public static boolean isNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Matching compares only the error name string, so the error code of the remote error
        // plays no part.
        return NOT_FOUND.name().equals(remoteException.getError().errorName());
    }
}
