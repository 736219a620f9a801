/*
 * Defines the single custom server error for triggering a file-filter job, with helpers that
 * create it as a ServiceException, throw it conditionally, and recognise it in a RemoteException
 * by comparing error names.
 */
package com.palantir.magritte.coordinator.api.foundry.files.cache;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class FoundryFilesCacheErrors {
    /**
     * This name string is what isTriggerFilterFilesJobError matches against when the error arrives
     * remotely.
     */
    public static final ErrorType TRIGGER_FILTER_FILES_JOB_ERROR = ErrorType.create(ErrorType.Code.CUSTOM_SERVER, "FoundryFilesCache:TriggerFilterFilesJobError");

    private FoundryFilesCacheErrors() {
    }

    public static ServiceException triggerFilterFilesJobError(@Safe String message) {
        return new ServiceException(TRIGGER_FILTER_FILES_JOB_ERROR, SafeArg.of("message", message));
    }

    /**
     * Same error with a cause attached; the cause may be null.
     */
    public static ServiceException triggerFilterFilesJobError(@Nullable Throwable cause,
            @Safe String message) {
        return new ServiceException(TRIGGER_FILTER_FILES_JOB_ERROR, cause, SafeArg.of("message", message));
    }

    /**
     * The contract tells static analysis that a true first argument always ends in an exception.
     */
    @Contract("true, _ -> fail")
    public static void throwIfTriggerFilterFilesJobError(boolean shouldThrow, @Safe String message) {
        if (shouldThrow) {
            throw triggerFilterFilesJobError(message);
        }
    }

    public static boolean isTriggerFilterFilesJobError(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Matching is by error name only, so the error code and parameters do not affect the
        // result.
        return TRIGGER_FILTER_FILES_JOB_ERROR.name().equals(remoteException.getError().errorName());
    }
}
