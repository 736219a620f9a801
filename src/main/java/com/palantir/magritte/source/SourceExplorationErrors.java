/*
 * Declares four Conjure error types under the SourceExploration namespace. For each type it offers
 * factories that build a ServiceException with or without a cause, a throwIf guard that throws
 * when its flag is true, and an isX check that recognises the error in a RemoteException by its
 * name. The codes differ per type: INVALID_ARGUMENT, CUSTOM_CLIENT and PERMISSION_DENIED. Paths
 * are logged as unsafe arguments and the request type as safe, while the deserialisation error
 * carries no parameters.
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

public final class SourceExplorationErrors {

    /**
     * Its name string is the key the isFailedToDeserializeProcessors check looks for in remote
     * errors.
     */
    public static final ErrorType FAILED_TO_DESERIALIZE_PROCESSORS = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT,
            "SourceExploration:FailedToDeserializeProcessors");

    /**
     * Uses CUSTOM_CLIENT rather than INVALID_ARGUMENT, so the error reaches clients under a
     * different code from its siblings while sharing the namespace.
     */
    public static final ErrorType FILE_TREE_EXPLORATION_FAILED = ErrorType.create(ErrorType.Code.CUSTOM_CLIENT,
            "SourceExploration:FileTreeExplorationFailed");

    /**
     * PERMISSION_DENIED code; the offending path is attached by the factories below.
     */
    public static final ErrorType PERMISSION_DENIED_FOR_NODE = ErrorType.create(ErrorType.Code.PERMISSION_DENIED,
            "SourceExploration:PermissionDeniedForNode");

    public static final ErrorType UNSUPPORTED_EXPLORATION_REQUEST = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT,
            "SourceExploration:UnsupportedExplorationRequest");

    private SourceExplorationErrors() {}

    /**
     * Takes no arguments, so the exception carries only the error type.
     */
    public static ServiceException failedToDeserializeProcessors() {
        return new ServiceException(FAILED_TO_DESERIALIZE_PROCESSORS);
    }

    public static ServiceException failedToDeserializeProcessors(@Nullable Throwable cause) {
        return new ServiceException(FAILED_TO_DESERIALIZE_PROCESSORS, cause);
    }

    public static ServiceException fileTreeExplorationFailed(@Unsafe String path) {
        // The path is wrapped in UnsafeArg under the key "path", marking it for logsafe-aware
        // logging as possibly sensitive.
        return new ServiceException(FILE_TREE_EXPLORATION_FAILED,
                UnsafeArg.of("path", path));
    }

    public static ServiceException fileTreeExplorationFailed(@Nullable Throwable cause, @Unsafe String path) {
        return new ServiceException(FILE_TREE_EXPLORATION_FAILED, cause,
                UnsafeArg.of("path", path));
    }

    public static ServiceException permissionDeniedForNode(@Unsafe String path) {
        return new ServiceException(PERMISSION_DENIED_FOR_NODE,
                UnsafeArg.of("path", path));
    }

    public static ServiceException permissionDeniedForNode(@Nullable Throwable cause, @Unsafe String path) {
        return new ServiceException(PERMISSION_DENIED_FOR_NODE, cause,
                UnsafeArg.of("path", path));
    }

    public static ServiceException unsupportedExplorationRequest(@Safe String requestType) {
        // The request type is attached as SafeArg and may appear in logs in full. Callers must
        // therefore pass text without sensitive content.
        return new ServiceException(UNSUPPORTED_EXPLORATION_REQUEST,
                SafeArg.of("requestType", requestType));
    }

    public static ServiceException unsupportedExplorationRequest(@Nullable Throwable cause, @Safe String requestType) {
        return new ServiceException(UNSUPPORTED_EXPLORATION_REQUEST, cause,
                SafeArg.of("requestType", requestType));
    }

    /**
     * Takes a single argument, so the contract is "true -> fail" rather than the two-argument form
     * used by the other guards. A false flag leaves the method without effect.
     */
    @Contract("true -> fail")
    public static void throwIfFailedToDeserializeProcessors(boolean shouldThrow) {
        if (shouldThrow) {
            throw failedToDeserializeProcessors();
        }
    }

    /**
     * The path is only used if the flag is true. Callers still evaluate it before the call either
     * way.
     */
    @Contract("true, _ -> fail")
    public static void throwIfFileTreeExplorationFailed(boolean shouldThrow, @Unsafe String path) {
        if (shouldThrow) {
            throw fileTreeExplorationFailed(path);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfPermissionDeniedForNode(boolean shouldThrow, @Unsafe String path) {
        if (shouldThrow) {
            throw permissionDeniedForNode(path);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfUnsupportedExplorationRequest(boolean shouldThrow, @Safe String requestType) {
        if (shouldThrow) {
            throw unsupportedExplorationRequest(requestType);
        }
    }

    /**
     * Compares only the error name carried by the remote error. A null exception throws from the
     * precondition rather than returning false.
     */
    public static boolean isFailedToDeserializeProcessors(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return FAILED_TO_DESERIALIZE_PROCESSORS.name().equals(remoteException.getError().errorName());
    }

    public static boolean isFileTreeExplorationFailed(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return FILE_TREE_EXPLORATION_FAILED.name().equals(remoteException.getError().errorName());
    }

    public static boolean isPermissionDeniedForNode(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return PERMISSION_DENIED_FOR_NODE.name().equals(remoteException.getError().errorName());
    }

    /**
     * A mismatch in code or parameters does not matter here; only the name
     * "SourceExploration:UnsupportedExplorationRequest" must match.
     */
    public static boolean isUnsupportedExplorationRequest(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return UNSUPPORTED_EXPLORATION_REQUEST.name().equals(remoteException.getError().errorName());
    }
}
