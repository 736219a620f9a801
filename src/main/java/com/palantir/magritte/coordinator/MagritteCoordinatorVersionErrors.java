/*
 * Defines two internal-code error types for the coordinator's version lookup and the helpers
 * around them. The factories only wrap a type in a ServiceException and never throw it. The
 * throwIf helpers throw only when their flag is true. The is checks tell whether a RemoteException
 * received from a remote call carries one of these errors by comparing error names.
 */
package com.palantir.magritte.coordinator;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

/**
 * Error types of the coordinator's version lookup, with factories, throw helpers and checks
 * for matching remote exceptions.
 */
public final class MagritteCoordinatorVersionErrors {

    /**
     * The name joins a namespace and an error name; isNotSlsVersion matches on exactly this
     * string.
     */
    public static final ErrorType NOT_SLS_VERSION = ErrorType.create(
            ErrorType.Code.INTERNAL, "MagritteCoordinatorVersion:NotSlsVersion");

    public static final ErrorType VERSION_NOT_FOUND = ErrorType.create(
            ErrorType.Code.INTERNAL, "MagritteCoordinatorVersion:VersionNotFound");

    private MagritteCoordinatorVersionErrors() {}

    /**
     * The version is attached as a safe argument, so it may appear in logs and in the serialized
     * error.
     */
    public static ServiceException notSlsVersion(@Safe String version) {
        return new ServiceException(NOT_SLS_VERSION, SafeArg.of("version", version));
    }

    public static ServiceException notSlsVersion(@Nullable Throwable cause, @Safe String version) {
        return new ServiceException(NOT_SLS_VERSION, cause, SafeArg.of("version", version));
    }

    public static ServiceException versionNotFound() {
        return new ServiceException(VERSION_NOT_FOUND);
    }

    public static ServiceException versionNotFound(@Nullable Throwable cause) {
        return new ServiceException(VERSION_NOT_FOUND, cause);
    }

    /**
     * The contract tells static analysis that passing true never returns, so code after such a
     * call is treated as unreachable.
     */
    @Contract("true, _ -> fail")
    public static void throwIfNotSlsVersion(boolean shouldThrow, @Safe String version) {
        if (shouldThrow) {
            throw notSlsVersion(version);
        }
    }

    @Contract("true -> fail")
    public static void throwIfVersionNotFound(boolean shouldThrow) {
        if (shouldThrow) {
            throw versionNotFound();
        }
    }

    public static boolean isNotSlsVersion(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Matches by name only, so the remote error's code and arguments don't affect the result;
        // a null remoteException fails the precondition instead of returning false.
        return NOT_SLS_VERSION.name().equals(remoteException.getError().errorName());
    }

    public static boolean isVersionNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return VERSION_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }
}
