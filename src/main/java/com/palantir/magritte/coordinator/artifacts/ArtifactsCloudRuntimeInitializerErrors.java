/*
 * Defines one FAILED_PRECONDITION error type, raised when a source has no driver assigned. Helpers
 * create it as a ServiceException carrying the source ID as a loggable argument, throw it
 * conditionally, and recognise it in a RemoteException by comparing error names.
 */
package com.palantir.magritte.coordinator.artifacts;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.magritte.store.source.api.SourceId;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class ArtifactsCloudRuntimeInitializerErrors {

    private ArtifactsCloudRuntimeInitializerErrors() {}

    public static final ErrorType AT_LEAST_ONE_DRIVER_MUST_BE_ASSIGNED_TO_SOURCE = ErrorType.create(
            ErrorType.Code.FAILED_PRECONDITION,
    "ArtifactsCloudRuntimeInitializer:AtLeastOneDriverMustBeAssignedToSource");

    public static ServiceException atLeastOneDriverMustBeAssignedToSource(@Safe SourceId sourceId) {
        return new ServiceException(
                AT_LEAST_ONE_DRIVER_MUST_BE_ASSIGNED_TO_SOURCE,
                SafeArg.of("sourceId", sourceId));
    }

    public static ServiceException atLeastOneDriverMustBeAssignedToSource(
            @Nullable Throwable cause, @Safe SourceId sourceId) {
        return new ServiceException(
                AT_LEAST_ONE_DRIVER_MUST_BE_ASSIGNED_TO_SOURCE,
                cause,
                SafeArg.of("sourceId", sourceId));
    }

    /**
     * The contract tells static analysis that a call with true never returns, so code after such a
     * call is treated as unreachable.
     */
    @Contract("true, _ -> fail")
    public static void throwIfAtLeastOneDriverMustBeAssignedToSource(boolean shouldThrow, @Safe SourceId sourceId) {
        if (shouldThrow) {
            throw atLeastOneDriverMustBeAssignedToSource(sourceId);
        }
    }

    public static boolean isAtLeastOneDriverMustBeAssignedToSource(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Only the error name is compared, so a match holds whatever error code or arguments the
        // remote side sent.
        return AT_LEAST_ONE_DRIVER_MUST_BE_ASSIGNED_TO_SOURCE.name().equals(
                remoteException.getError().errorName());
    }

}
