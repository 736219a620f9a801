/*
 * Declares two service error types for agent telemetry. Factories wrap them in ServiceException,
 * and throw-if helpers serve as guard checks. Predicates recognize the same errors in a
 * RemoteException received from a call. Recognition matches only on the error name, so these name
 * strings are the contract shared by the side that throws and the side that receives.
 */
package com.palantir.magritte.agent.metrics.api;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.magritte.multiple.api.AgentId;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

/**
 * These are errors related to getting agent telemetry.
 */
public final class AgentTelemetryErrors {
    /**
     * INVALID_ARGUMENT marks this as a problem with the caller's request, whereas the INTERNAL
     * code below marks a server-side failure.
     */
    public static final ErrorType AGENT_NOT_IN_COMPASS =
            ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "AgentTelemetry:AgentNotInCompass");
    public static final ErrorType FAILED_TO_CREATE_TELEMETRY_DETAILS =
            ErrorType.create(ErrorType.Code.INTERNAL, "AgentTelemetry:FailedToCreateTelemetryDetails");

    private AgentTelemetryErrors() {}

    public static ServiceException agentNotInCompass() {
        return new ServiceException(AGENT_NOT_IN_COMPASS);
    }

    public static ServiceException agentNotInCompass(@Nullable Throwable cause) {
        return new ServiceException(AGENT_NOT_IN_COMPASS, cause);
    }

    public static ServiceException failedToCreateTelemetryDetails(@Unsafe AgentId agentId) {
        // agentId is attached as an unsafe arg, so it is tagged as not fit for safe logging.
        return new ServiceException(FAILED_TO_CREATE_TELEMETRY_DETAILS, UnsafeArg.of("agentId", agentId));
    }

    public static ServiceException failedToCreateTelemetryDetails(@Nullable Throwable cause, @Unsafe AgentId agentId) {
        return new ServiceException(FAILED_TO_CREATE_TELEMETRY_DETAILS, cause, UnsafeArg.of("agentId", agentId));
    }

    /**
     * The contract tells static analysis that passing true never returns, so callers can use this
     * as a guard whose true branch ends the flow.
     */
    @Contract("true -> fail")
    public static void throwIfAgentNotInCompass(boolean shouldThrow) {
        if (shouldThrow) {
            throw AgentTelemetryErrors.agentNotInCompass();
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfFailedToCreateTelemetryDetails(boolean shouldThrow, @Unsafe AgentId agentId) {
        if (shouldThrow) {
            throw AgentTelemetryErrors.failedToCreateTelemetryDetails(agentId);
        }
    }

    /**
     * Checks whether the {@link RemoteException} is a {@link AgentTelemetryErrors#AGENT_NOT_IN_COMPASS} error.
     */
    public static boolean isAgentNotInCompass(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Compares names only; the code of the received error is not checked, so any remote error
        // carrying this name matches.
        return AGENT_NOT_IN_COMPASS.name().equals(remoteException.getError().errorName());
    }

    /**
     * Checks whether the {@link RemoteException} is a {@link AgentTelemetryErrors#FAILED_TO_CREATE_TELEMETRY_DETAILS}
     * error.
     */
    public static boolean isFailedToCreateTelemetryDetails(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Same name-only match as above, for the internal telemetry-details error.
        return FAILED_TO_CREATE_TELEMETRY_DETAILS.name().equals(remoteException.getError().errorName());
    }
}
