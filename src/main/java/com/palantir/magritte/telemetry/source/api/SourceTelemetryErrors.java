package com.palantir.magritte.telemetry.source.api;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.magritte.store.source.api.SourceId;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

/**
 * Factories and checks for the single internal-code telemetry error type.
 */
public final class SourceTelemetryErrors {
    private SourceTelemetryErrors() {}

    /**
     * Other services match this error by its name string, so renaming it breaks
     * isFailedToCreateTelemetryDetails across callers.
     */
    public static final ErrorType FAILED_TO_CREATE_TELEMETRY_DETAILS
        // ErrorType info: internal
        // Failed to create telemetry details.
        = ErrorType.create(ErrorType.Code.INTERNAL, "SourceTelemetry:FailedToCreateTelemetryDetails");

    public static ServiceException failedToCreateTelemetryDetails(@Safe SourceId sourceId) {
        return new ServiceException(FAILED_TO_CREATE_TELEMETRY_DETAILS,
                SafeArg.of("sourceId", sourceId));
    }

    public static ServiceException failedToCreateTelemetryDetails(@Nullable Throwable cause, @Safe SourceId sourceId) {
        return new ServiceException(FAILED_TO_CREATE_TELEMETRY_DETAILS, cause,
                SafeArg.of("sourceId", sourceId));
    }

    /**
     * @param shouldThrow if true, an exception with errorType FAILED_TO_CREATE_TELEMETRY_DETAILS will be thrown
     * @param sourceId the source the telemetry details were requested for
     * @throws ServiceException when shouldThrow is true, with errorType FAILED_TO_CREATE_TELEMETRY_DETAILS
     */
    @Contract("true, _ -> fail")
    public static void throwIfFailedToCreateTelemetryDetails(boolean shouldThrow, @Safe SourceId sourceId) {
        if (shouldThrow) {
            throw failedToCreateTelemetryDetails(sourceId);
        }
    }

    public static boolean isFailedToCreateTelemetryDetails(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Matches only by error name, not by code or arguments.
        return FAILED_TO_CREATE_TELEMETRY_DETAILS.name().equals(remoteException.getError().errorName());
    }
}
