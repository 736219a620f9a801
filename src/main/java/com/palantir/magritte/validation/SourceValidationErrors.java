/*
 * Declares one service error type for cloud source validation not being supported. Factories build
 * a ServiceException for it, a helper throws one on a true flag, and a check matches a received
 * RemoteException against the same error. The error name string is the shared key: it is what
 * isCloudSourceValidationNotSupported compares.
 */
package com.palantir.magritte.validation;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class SourceValidationErrors {
    private SourceValidationErrors() {}

    /**
     * INVALID_ARGUMENT sets the error's category; the name joins namespace and error with a colon.
     */
    public static final ErrorType CLOUD_SOURCE_VALIDATION_NOT_SUPPORTED = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT, "SourceValidation:CloudSourceValidationNotSupported");

    public static ServiceException cloudSourceValidationNotSupported() {
        return new ServiceException(CLOUD_SOURCE_VALIDATION_NOT_SUPPORTED);
    }

    public static ServiceException cloudSourceValidationNotSupported(@Nullable Throwable cause) {
        return new ServiceException(CLOUD_SOURCE_VALIDATION_NOT_SUPPORTED, cause);
    }

    /**
     * Throws a {@link ServiceException} with errorCode {@link SourceValidationErrors#CLOUD_SOURCE_VALIDATION_NOT_SUPPORTED} if the given
     * {@code shouldThrow} parameter is true.
     */
    @Contract("true -> fail")
    public static void throwIfCloudSourceValidationNotSupported(boolean shouldThrow) {
        if (shouldThrow) {
            throw cloudSourceValidationNotSupported();
        }
    }

    /**
     * Checks if the provided {@code remoteException} has error name equal to
     * {@link SourceValidationErrors#CLOUD_SOURCE_VALIDATION_NOT_SUPPORTED}.
     */
    public static boolean isCloudSourceValidationNotSupported(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Matches by name alone, not by code, so any remote error carrying this exact name counts.
        return CLOUD_SOURCE_VALIDATION_NOT_SUPPORTED.name().equals(remoteException.getError().errorName());
    }
}
