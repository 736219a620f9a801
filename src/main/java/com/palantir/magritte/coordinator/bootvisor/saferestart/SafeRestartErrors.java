package com.palantir.magritte.coordinator.bootvisor.saferestart;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class SafeRestartErrors {

    private SafeRestartErrors() {}

    /**
     * Clients recognise this error by its name string, so renaming it breaks
     * isRestartInProgressException on older peers.
     */
    public static final ErrorType RESTART_IN_PROGRESS_EXCEPTION =
            ErrorType.create(ErrorType.Code.CUSTOM_CLIENT, "SafeRestart:RestartInProgressException");

    public static ServiceException restartInProgressException() {
        return new ServiceException(RESTART_IN_PROGRESS_EXCEPTION);
    }

    public static ServiceException restartInProgressException(@Nullable Throwable cause) {
        return new ServiceException(RESTART_IN_PROGRESS_EXCEPTION, cause);
    }

    /**
     * Contract tells static analysis that a true argument never returns normally.
     */
    @Contract("true -> fail")
    public static void throwIfRestartInProgressException(boolean shouldThrow) {
        if (shouldThrow) {
            throw restartInProgressException();
        }
    }

    /**
     * Matches by error name only, so any remote error with this name counts, whatever its code or
     * args.
     */
    public static boolean isRestartInProgressException(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return RESTART_IN_PROGRESS_EXCEPTION.name().equals(remoteException.getError().errorName());
    }
}
