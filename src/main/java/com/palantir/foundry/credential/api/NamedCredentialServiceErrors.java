/*
 * Defines the COMPASS_NOT_INSTALLED error type, with an INTERNAL code, for named-credential
 * operations. Servers create or throw it as a ServiceException, and clients recognise it in a
 * RemoteException by its error name.
 */
package com.palantir.foundry.credential.api;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class NamedCredentialServiceErrors {

    private NamedCredentialServiceErrors() {}

    public static final ErrorType COMPASS_NOT_INSTALLED =
            ErrorType.create(ErrorType.Code.INTERNAL, "NamedCredentialService:CompassNotInstalled");

    public static ServiceException compassNotInstalled() {
        return new ServiceException(COMPASS_NOT_INSTALLED);
    }

    public static ServiceException compassNotInstalled(@Nullable Throwable cause) {
        return new ServiceException(COMPASS_NOT_INSTALLED, cause);
    }

    /**
     * The contract tells static analysis that passing true never returns normally.
     */
    @Contract("true -> fail")
    public static void throwIfCompassNotInstalled(boolean shouldThrow) {
        if (shouldThrow) {
            throw compassNotInstalled();
        }
    }

    public static boolean isCompassNotInstalled(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Matches by error name alone, so any remote error with this exact name is recognised; a
        // null argument fails the precondition first.
        return COMPASS_NOT_INSTALLED.name().equals(remoteException.getError().errorName());
    }
}
