package com.palantir.magritte.coordinator.api.logreporting;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.ri.ResourceIdentifier;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

/**
 * This class contains ServiceException factory methods for errors.
 * There is one static method per error type.
 * To raise an exception in service code, call the static method (perhaps using static import).
 * To raise an exception in test assertions, make a chained method calling getError() on the ServiceException,
 * and compare it to a SerializableError built with the appropriate errorCode, namespace, and errorType.
 */
public final class LogReportingErrors {
    private LogReportingErrors() {}

    /**
     * The name string is what remote clients compare against in
     * isFailureToCreateTelemetryContainer, so changing it breaks detection on older callers.
     */
    public static final ErrorType FAILURE_TO_CREATE_TELEMETRY_CONTAINER =
            ErrorType.create(ErrorType.Code.INTERNAL, "LogReporting:FailureToCreateTelemetryContainer");

    public static final ErrorType RESOURCE_NOT_IN_COMPASS =
            ErrorType.create(ErrorType.Code.NOT_FOUND, "LogReporting:ResourceNotInCompass");

    /**
     * The rid is attached as an unsafe arg so it reaches the error parameters but is kept out of
     * safe-only logs.
     */
    public static ServiceException failureToCreateTelemetryContainer(@Unsafe ResourceIdentifier rid) {
        return new ServiceException(FAILURE_TO_CREATE_TELEMETRY_CONTAINER, UnsafeArg.of("rid", rid));
    }

    public static ServiceException failureToCreateTelemetryContainer(
            @Nullable Throwable cause, @Unsafe ResourceIdentifier rid) {
        return new ServiceException(FAILURE_TO_CREATE_TELEMETRY_CONTAINER, cause, UnsafeArg.of("rid", rid));
    }

    public static ServiceException resourceNotInCompass(@Unsafe ResourceIdentifier rid) {
        return new ServiceException(RESOURCE_NOT_IN_COMPASS, UnsafeArg.of("rid", rid));
    }

    public static ServiceException resourceNotInCompass(@Nullable Throwable cause, @Unsafe ResourceIdentifier rid) {
        return new ServiceException(RESOURCE_NOT_IN_COMPASS, cause, UnsafeArg.of("rid", rid));
    }

    /**
     * The contract tells static analysis that passing true always throws, so code after a true
     * call is treated as unreachable.
     */
    @Contract("true, _ -> fail")
    public static void throwIfFailureToCreateTelemetryContainer(boolean shouldThrow, @Unsafe ResourceIdentifier rid) {
        if (shouldThrow) {
            throw failureToCreateTelemetryContainer(rid);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfResourceNotInCompass(boolean shouldThrow, @Unsafe ResourceIdentifier rid) {
        if (shouldThrow) {
            throw resourceNotInCompass(rid);
        }
    }

    /**
     * Matching is by error name only, not by code, so two error types sharing a name would both
     * match. Throws if remoteException is null.
     */
    public static boolean isFailureToCreateTelemetryContainer(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return FAILURE_TO_CREATE_TELEMETRY_CONTAINER
                .name()
                .equals(remoteException.getError().errorName());
    }

    /**
     * As with the check above, only the name is compared; the NOT_FOUND code plays no part in
     * matching.
     */
    public static boolean isResourceNotInCompass(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return RESOURCE_NOT_IN_COMPASS
                .name()
                .equals(remoteException.getError().errorName());
    }
}
