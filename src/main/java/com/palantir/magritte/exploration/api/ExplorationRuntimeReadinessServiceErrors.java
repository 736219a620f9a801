/*
 * Defines the two errors the readiness service can report, with helpers to raise and detect them.
 * Both errors share the FAILED_PRECONDITION code and are told apart only by their namespaced
 * names. The server side builds or conditionally throws a ServiceException carrying the error
 * type, an optional cause and, for the readiness failure, the failing exception's class, message
 * and stack trace as unsafe arguments. The client side recognises the same errors on a
 * RemoteException by comparing error names.
 */
package com.palantir.magritte.exploration.api;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.UnsafeArg;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class ExplorationRuntimeReadinessServiceErrors {

    /**
     * The name takes the form namespace:error, here
     * "ExplorationRuntimeReadinessService:ExplorationRuntimeNotReady", and the is-checks below
     * match on it.
     */
    public static final ErrorType EXPLORATION_RUNTIME_NOT_READY = ErrorType.create(
            ErrorType.Code.FAILED_PRECONDITION,
            "ExplorationRuntimeReadinessService:ExplorationRuntimeNotReady");

    public static final ErrorType EXPLORATION_RUNTIME_READINESS_FAILED = ErrorType.create(
            ErrorType.Code.FAILED_PRECONDITION,
            "ExplorationRuntimeReadinessService:ExplorationRuntimeReadinessFailed");

    private ExplorationRuntimeReadinessServiceErrors() {}

    public static ServiceException explorationRuntimeNotReady() {
        return new ServiceException(EXPLORATION_RUNTIME_NOT_READY);
    }

    /**
     * The overloads that take a cause attach it to the exception, so the local failure behind the
     * error stays in the chain.
     */
    public static ServiceException explorationRuntimeNotReady(@Nullable Throwable cause) {
        return new ServiceException(EXPLORATION_RUNTIME_NOT_READY, cause);
    }

    public static ServiceException explorationRuntimeReadinessFailed(
            @Unsafe String exceptionClass, @Unsafe String message, @Unsafe String stacktrace) {
        // Each detail travels as a named UnsafeArg parameter of the exception, under the names
        // exceptionClass, message and stacktrace.
        return new ServiceException(
                EXPLORATION_RUNTIME_READINESS_FAILED,
                UnsafeArg.of("exceptionClass", exceptionClass),
                UnsafeArg.of("message", message),
                UnsafeArg.of("stacktrace", stacktrace));
    }

    public static ServiceException explorationRuntimeReadinessFailed(
            @Nullable Throwable cause,
            @Unsafe String exceptionClass,
            @Unsafe String message,
            @Unsafe String stacktrace) {
        return new ServiceException(
                EXPLORATION_RUNTIME_READINESS_FAILED,
                cause,
                UnsafeArg.of("exceptionClass", exceptionClass),
                UnsafeArg.of("message", message),
                UnsafeArg.of("stacktrace", stacktrace));
    }

    /**
     * The Contract annotation tells static analysis that passing true never returns, so code after
     * such a call is treated as unreachable.
     */
    @Contract("true -> fail")
    public static void throwIfExplorationRuntimeNotReady(boolean shouldThrow) {
        if (shouldThrow) {
            throw explorationRuntimeNotReady();
        }
    }

    @Contract("true, _, _, _ -> fail")
    public static void throwIfExplorationRuntimeReadinessFailed(
            boolean shouldThrow,
            @Unsafe String exceptionClass,
            @Unsafe String message,
            @Unsafe String stacktrace) {
        if (shouldThrow) {
            throw explorationRuntimeReadinessFailed(exceptionClass, message, stacktrace);
        }
    }

    public static boolean isExplorationRuntimeNotReady(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Matches by name only, since both errors share the same code. A RemoteException for any
        // other error, including the readiness failure, yields false, and a null argument throws
        // before the lookup.
        return EXPLORATION_RUNTIME_NOT_READY.name().equals(remoteException.getError().errorName());
    }

    public static boolean isExplorationRuntimeReadinessFailed(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return EXPLORATION_RUNTIME_READINESS_FAILED
                .name()
                .equals(remoteException.getError().errorName());
    }
}
