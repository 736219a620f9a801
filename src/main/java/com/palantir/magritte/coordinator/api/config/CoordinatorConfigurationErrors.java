/*
 * Declares the client-error type raised when a requested service has no coordinator configuration,
 * with factories that attach the service name, a guard that throws on a true flag, and a
 * name-based check for the same error arriving in a RemoteException.
 */
package com.palantir.magritte.coordinator.api.config;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class CoordinatorConfigurationErrors {
    /**
     * CUSTOM_CLIENT makes this a client error, which Conjure maps to HTTP 400.
     */
    public static final ErrorType SERVICE_NOT_CONFIGURED =
            ErrorType.create(ErrorType.Code.CUSTOM_CLIENT, "CoordinatorConfiguration:ServiceNotConfigured");
    private CoordinatorConfigurationErrors() {
    }

    public static ServiceException serviceNotConfigured(@Safe String serviceName) {
        // The service name travels as a safe argument, so it may appear in logs and in the
        // serialized error parameters.
        return new ServiceException(SERVICE_NOT_CONFIGURED, SafeArg.of("serviceName", serviceName));
    }

    public static ServiceException serviceNotConfigured(@Nullable Throwable cause,
            @Safe String serviceName) {
        return new ServiceException(SERVICE_NOT_CONFIGURED, cause, SafeArg.of("serviceName", serviceName));
    }

    @Contract("true, _ -> fail")
    public static void throwIfServiceNotConfigured(boolean shouldThrow, @Safe String serviceName) {
        if (shouldThrow) {
            throw serviceNotConfigured(serviceName);
        }
    }

    public static boolean isServiceNotConfigured(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return SERVICE_NOT_CONFIGURED.name().equals(remoteException.getError().errorName());
    }
}
