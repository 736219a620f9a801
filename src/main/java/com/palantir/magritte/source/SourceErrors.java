/*
 * Declares four Conjure error types under the Source namespace, all with the INVALID_ARGUMENT
 * code. Each type comes with three kinds of helper. Factories build a ServiceException with or
 * without a cause. A throwIf guard throws that exception when its flag is true. An isX check
 * recognises the same error inside a RemoteException from a remote call by comparing error names.
 * Path arguments are attached as unsafe log arguments, while the decryption message is attached as
 * safe.
 */
package com.palantir.magritte.source;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.UnsafeArg;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class SourceErrors {

    /**
     * The name string is what the isX checks compare against, so a client only recognises this
     * error if both sides use the same name.
     */
    public static final ErrorType ABSOLUTE_SUBFOLDER_NOT_ALLOWED = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT,
            "Source:AbsoluteSubfolderNotAllowed");

    public static final ErrorType EMPTY_SUBFOLDER_NOT_ALLOWED = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT,
            "Source:EmptySubfolderNotAllowed");

    public static final ErrorType FAILED_TO_DECRYPT_CREDENTIALS = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT,
            "Source:FailedToDecryptCredentials");

    public static final ErrorType NON_CANONICAL_PATH_NOT_ALLOWED = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT,
            "Source:NonCanonicalPathNotAllowed");

    private SourceErrors() {}

    public static ServiceException absoluteSubfolderNotAllowed(@Unsafe String path) {
        // The path goes in as UnsafeArg under the key "path", so logsafe-aware logging treats it
        // as possibly sensitive.
        return new ServiceException(ABSOLUTE_SUBFOLDER_NOT_ALLOWED,
                UnsafeArg.of("path", path));
    }

    public static ServiceException absoluteSubfolderNotAllowed(@Nullable Throwable cause, @Unsafe String path) {
        // Same error as above, but it keeps the given cause; a null cause is allowed.
        return new ServiceException(ABSOLUTE_SUBFOLDER_NOT_ALLOWED, cause,
                UnsafeArg.of("path", path));
    }

    public static ServiceException emptySubfolderNotAllowed(@Unsafe String path) {
        return new ServiceException(EMPTY_SUBFOLDER_NOT_ALLOWED,
                UnsafeArg.of("path", path));
    }

    public static ServiceException emptySubfolderNotAllowed(@Nullable Throwable cause, @Unsafe String path) {
        return new ServiceException(EMPTY_SUBFOLDER_NOT_ALLOWED, cause,
                UnsafeArg.of("path", path));
    }

    /**
     * The message is attached as SafeArg, so logs may show it in full. Callers must therefore pass
     * text that carries nothing sensitive.
     */
    public static ServiceException failedToDecryptCredentials(@Safe String safeErrorMessage) {
        return new ServiceException(FAILED_TO_DECRYPT_CREDENTIALS,
                SafeArg.of("safeErrorMessage", safeErrorMessage));
    }

    public static ServiceException failedToDecryptCredentials(@Nullable Throwable cause, @Safe String safeErrorMessage) {
        return new ServiceException(FAILED_TO_DECRYPT_CREDENTIALS, cause,
                SafeArg.of("safeErrorMessage", safeErrorMessage));
    }

    public static ServiceException nonCanonicalPathNotAllowed(@Unsafe String path) {
        return new ServiceException(NON_CANONICAL_PATH_NOT_ALLOWED,
                UnsafeArg.of("path", path));
    }

    public static ServiceException nonCanonicalPathNotAllowed(@Nullable Throwable cause, @Unsafe String path) {
        return new ServiceException(NON_CANONICAL_PATH_NOT_ALLOWED, cause,
                UnsafeArg.of("path", path));
    }

    @Contract("true, _ -> fail")
    public static void throwIfAbsoluteSubfolderNotAllowed(boolean shouldThrow, @Unsafe String path) {
        if (shouldThrow) {
            throw absoluteSubfolderNotAllowed(path);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfEmptySubfolderNotAllowed(boolean shouldThrow, @Unsafe String path) {
        if (shouldThrow) {
            throw emptySubfolderNotAllowed(path);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfFailedToDecryptCredentials(boolean shouldThrow, @Safe String safeErrorMessage) {
        if (shouldThrow) {
            throw failedToDecryptCredentials(safeErrorMessage);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfNonCanonicalPathNotAllowed(boolean shouldThrow, @Unsafe String path) {
        if (shouldThrow) {
            throw nonCanonicalPathNotAllowed(path);
        }
    }

    /**
     * Matches on the error name alone, ignoring the code and parameters. A null exception fails
     * the precondition and throws instead of returning false.
     */
    public static boolean isAbsoluteSubfolderNotAllowed(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return ABSOLUTE_SUBFOLDER_NOT_ALLOWED.name().equals(remoteException.getError().errorName());
    }

    public static boolean isEmptySubfolderNotAllowed(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return EMPTY_SUBFOLDER_NOT_ALLOWED.name().equals(remoteException.getError().errorName());
    }

    public static boolean isFailedToDecryptCredentials(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return FAILED_TO_DECRYPT_CREDENTIALS.name().equals(remoteException.getError().errorName());
    }

    public static boolean isNonCanonicalPathNotAllowed(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return NON_CANONICAL_PATH_NOT_ALLOWED.name().equals(remoteException.getError().errorName());
    }
}
