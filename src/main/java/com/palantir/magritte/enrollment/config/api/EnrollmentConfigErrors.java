/*
 * Defines the DirectorySourceNotEnabled error type and helpers that raise it as a ServiceException
 * carrying the enrollment and source ids as safe log arguments. It also provides a check that
 * recognises the same error in a RemoteException by its name.
 */
package com.palantir.magritte.enrollment.config.api;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.magritte.store.source.api.SourceId;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class EnrollmentConfigErrors {
    /**
     * Uses the INVALID_ARGUMENT code. isDirectorySourceNotEnabled matches on this name, so
     * renaming it would stop matching errors raised under the old name.
     */
    public static final ErrorType DIRECTORY_SOURCE_NOT_ENABLED =
            ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "EnrollmentConfig:DirectorySourceNotEnabled");

    private EnrollmentConfigErrors() { }

    public static ServiceException directorySourceNotEnabled(@Safe EnrollmentRid enrollmentRid,
            @Safe SourceId sourceId) {
        return new ServiceException(DIRECTORY_SOURCE_NOT_ENABLED,
                SafeArg.of("enrollmentRid", enrollmentRid),
                SafeArg.of("sourceId", sourceId));
    }

    public static ServiceException directorySourceNotEnabled(@Nullable Throwable cause,
            @Safe EnrollmentRid enrollmentRid, @Safe SourceId sourceId) {
        return new ServiceException(DIRECTORY_SOURCE_NOT_ENABLED,
                cause,
                SafeArg.of("enrollmentRid", enrollmentRid),
                SafeArg.of("sourceId", sourceId));
    }

    /**
     * The contract tells static analysis that a true first argument always ends in a throw, so
     * code after such a call is treated as unreachable.
     */
    @Contract("true, _, _ -> fail")
    public static void throwIfDirectorySourceNotEnabled(boolean shouldThrow, @Safe EnrollmentRid enrollmentRid,
            @Safe SourceId sourceId) {
        if (shouldThrow) {
            throw directorySourceNotEnabled(enrollmentRid, sourceId);
        }
    }

    public static boolean isDirectorySourceNotEnabled(RemoteException remoteException) {
        // Throws on a null argument rather than returning false.
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return DIRECTORY_SOURCE_NOT_ENABLED.name().equals(remoteException.getError().errorName());
    }
}
