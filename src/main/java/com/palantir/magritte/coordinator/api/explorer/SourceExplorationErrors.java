/*
 * Follows the same pattern as the explorer-command errors for source exploration: three INTERNAL
 * error types, each with a cause-less factory, a factory that also attaches a cause, a throwIf
 * helper and a name-matching is predicate. Unlike the explorer-command errors, every argument here
 * is wrapped as a SafeArg, and the compute-service error carries no arguments at all.
 */
package com.palantir.magritte.coordinator.api.explorer;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.magritte.store.source.api.SourceId;

import javax.annotation.Nullable;

public final class SourceExplorationErrors {
    /**
     * INTERNAL is the code for all three types in this class, where the explorer-command errors
     * use client codes.
     */
    public static final ErrorType COMPUTE_SERVICE_NOT_CONFIGURED = ErrorType.create(
            ErrorType.Code.INTERNAL, "SourceExploration:ComputeServiceNotConfigured");

    public static ServiceException computeServiceNotConfigured() {
        // With no arguments the exception carries only its error type, so any detail must travel
        // in a cause.
        return new ServiceException(COMPUTE_SERVICE_NOT_CONFIGURED);
    }

    public static ServiceException computeServiceNotConfigured(@Nullable Throwable cause) {
        return new ServiceException(COMPUTE_SERVICE_NOT_CONFIGURED, cause);
    }

    public static final ErrorType EXPLORATION_NOT_SUPPORTED_FOR_RUNTIME = ErrorType.create(
            ErrorType.Code.INTERNAL, "SourceExploration:ExplorationNotSupportedForRuntime");

    /**
     * Parameters:
     * Safe sourceId;
     * Safe runtime;
     */
    public static ServiceException explorationNotSupportedForRuntime(
            @com.palantir.logsafe.Safe SourceId sourceId, @com.palantir.logsafe.Safe String runtime) {
        // Both the source id and the runtime name are safe args, so log-safety tooling may log
        // them in full.
        return new ServiceException(
                EXPLORATION_NOT_SUPPORTED_FOR_RUNTIME,
                SafeArg.of("sourceId", sourceId),
                SafeArg.of("runtime", runtime));
    }

    /**
     * Parameters:
     * Safe sourceId;
     * Safe runtime;
     */
    public static ServiceException explorationNotSupportedForRuntime(
            @Nullable Throwable cause,
            @com.palantir.logsafe.Safe SourceId sourceId,
            @com.palantir.logsafe.Safe String runtime) {
        return new ServiceException(
                EXPLORATION_NOT_SUPPORTED_FOR_RUNTIME,
                cause,
                SafeArg.of("sourceId", sourceId),
                SafeArg.of("runtime", runtime));
    }

    /**
     * Raised with the response type so the receiver can tell which kind of exploration response
     * could not be processed.
     */
    public static final ErrorType EXPLORATION_RESPONSE_PROCESSING_FAILED = ErrorType.create(
            ErrorType.Code.INTERNAL, "SourceExploration:ExplorationResponseProcessingFailed");

    /**
     * Parameters:
     * Safe sourceId;
     * Safe responseType;
     */
    public static ServiceException explorationResponseProcessingFailed(
            @com.palantir.logsafe.Safe SourceId sourceId, @com.palantir.logsafe.Safe String responseType) {
        return new ServiceException(
                EXPLORATION_RESPONSE_PROCESSING_FAILED,
                SafeArg.of("sourceId", sourceId),
                SafeArg.of("responseType", responseType));
    }

    /**
     * Parameters:
     * Safe sourceId;
     * Safe responseType;
     */
    public static ServiceException explorationResponseProcessingFailed(
            @Nullable Throwable cause,
            @com.palantir.logsafe.Safe SourceId sourceId,
            @com.palantir.logsafe.Safe String responseType) {
        // Keeps cause as the exception's cause alongside the same two safe args.
        return new ServiceException(
                EXPLORATION_RESPONSE_PROCESSING_FAILED,
                cause,
                SafeArg.of("sourceId", sourceId),
                SafeArg.of("responseType", responseType));
    }

    /**
     * Private so the class stays a holder of static members.
     */
    private SourceExplorationErrors() {}

    /**
     * With no other parameters the contract is just that true never returns normally.
     */
    @org.jetbrains.annotations.Contract("true -> fail")
    public static void throwIfComputeServiceNotConfigured(boolean shouldThrow) {
        if (shouldThrow) {
            // Throws the cause-less form; a caller that has a cause must use the factory overload
            // directly.
            throw computeServiceNotConfigured();
        }
    }

    @org.jetbrains.annotations.Contract("true, _, _ -> fail")
    public static void throwIfExplorationNotSupportedForRuntime(
            boolean shouldThrow,
            @com.palantir.logsafe.Safe SourceId sourceId,
            @com.palantir.logsafe.Safe String runtime) {
        // When false, the source id and runtime are ignored and nothing is built.
        if (shouldThrow) {
            throw explorationNotSupportedForRuntime(sourceId, runtime);
        }
    }

    @org.jetbrains.annotations.Contract("true, _, _ -> fail")
    public static void throwIfExplorationResponseProcessingFailed(
            boolean shouldThrow,
            @com.palantir.logsafe.Safe SourceId sourceId,
            @com.palantir.logsafe.Safe String responseType) {
        if (shouldThrow) {
            throw explorationResponseProcessingFailed(sourceId, responseType);
        }
    }

    public static boolean isComputeServiceNotConfigured(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Matches by error name only; a null argument fails the check before getError() is read.
        return COMPUTE_SERVICE_NOT_CONFIGURED
                .name()
                .equals(remoteException.getError().errorName());
    }

    public static boolean isExplorationNotSupportedForRuntime(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return EXPLORATION_NOT_SUPPORTED_FOR_RUNTIME
                .name()
                .equals(remoteException.getError().errorName());
    }

    public static boolean isExplorationResponseProcessingFailed(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Returns false for any other error name, including the two other types in this class.
        return EXPLORATION_RESPONSE_PROCESSING_FAILED
                .name()
                .equals(remoteException.getError().errorName());
    }
}
