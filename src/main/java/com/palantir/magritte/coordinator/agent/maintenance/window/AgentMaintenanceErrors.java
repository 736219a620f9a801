/*
 * Defines four remote error types for agent maintenance, each with a code and a namespaced name,
 * plus helpers for both ends of a call. A server builds a ServiceException for a type, with an
 * optional cause, carrying agentIdSha256 and any other values as SafeArgs. It can also use a
 * throwIf helper, which throws only when its flag is true. A client passes a received
 * RemoteException to the matching isX check, which compares error names, so the name strings here
 * are what both sides must agree on.
 */
package com.palantir.magritte.coordinator.agent.maintenance.window;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.conjure.java.lib.SafeLong;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;

import java.util.Set;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class AgentMaintenanceErrors {

    /**
     * Uses FAILED_PRECONDITION where the other three types use INVALID_ARGUMENT; the code, not the
     * name, sets the HTTP status sent to the caller.
     */
    public static final ErrorType AGENT_IS_FROZEN = ErrorType.create(
            ErrorType.Code.FAILED_PRECONDITION, "AgentMaintenance:AgentIsFrozen");
    public static final ErrorType AGENT_NOT_BOOTVISOR_MANAGED = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT, "AgentMaintenance:AgentNotBootvisorManaged");
    public static final ErrorType MAINTENANCE_WINDOW_TOO_SHORT = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT, "AgentMaintenance:MaintenanceWindowTooShort");
    public static final ErrorType MAINTENANCE_WINDOWS_NOT_SET = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT, "AgentMaintenance:MaintenanceWindowsNotSet");

    /**
     * Private constructor, since only the static members are used.
     */
    private AgentMaintenanceErrors() {}

    public static ServiceException agentIsFrozen(@Safe String agentIdSha256) {
        return new ServiceException(AGENT_IS_FROZEN, SafeArg.of("agentIdSha256", agentIdSha256));
    }

    /**
     * Variant that keeps an underlying Throwable as the cause; the cause may be null.
     */
    public static ServiceException agentIsFrozen(@Nullable Throwable cause, @Safe String agentIdSha256) {
        return new ServiceException(AGENT_IS_FROZEN, cause, SafeArg.of("agentIdSha256", agentIdSha256));
    }

    public static ServiceException agentNotBootvisorManaged(@Safe String agentIdSha256) {
        return new ServiceException(AGENT_NOT_BOOTVISOR_MANAGED, SafeArg.of("agentIdSha256", agentIdSha256));
    }

    public static ServiceException agentNotBootvisorManaged(@Nullable Throwable cause, @Safe String agentIdSha256) {
        return new ServiceException(AGENT_NOT_BOOTVISOR_MANAGED, cause, SafeArg.of("agentIdSha256", agentIdSha256));
    }

    /**
     * Carries the intervals that fell short and the required minimum in minutes alongside the
     * agent id, so a client receives all three as SafeArgs.
     */
    public static ServiceException maintenanceWindowTooShort(
            @Safe String agentIdSha256,
            Set<@Safe TimeInterval> invalidTimeIntervals,
            @Safe SafeLong minimumDurationMinutes) {
        return new ServiceException(
                MAINTENANCE_WINDOW_TOO_SHORT,
                SafeArg.of("agentIdSha256", agentIdSha256),
                SafeArg.of("invalidTimeIntervals", invalidTimeIntervals),
                SafeArg.of("minimumDurationMinutes", minimumDurationMinutes));
    }

    public static ServiceException maintenanceWindowTooShort(
            @Nullable Throwable cause,
            @Safe String agentIdSha256,
            Set<@Safe TimeInterval> invalidTimeIntervals,
            @Safe SafeLong minimumDurationMinutes) {
        return new ServiceException(
                MAINTENANCE_WINDOW_TOO_SHORT,
                cause,
                SafeArg.of("agentIdSha256", agentIdSha256),
                SafeArg.of("invalidTimeIntervals", invalidTimeIntervals),
                SafeArg.of("minimumDurationMinutes", minimumDurationMinutes));
    }

    public static ServiceException maintenanceWindowsNotSet(@Safe String agentIdSha256) {
        return new ServiceException(MAINTENANCE_WINDOWS_NOT_SET, SafeArg.of("agentIdSha256", agentIdSha256));
    }

    public static ServiceException maintenanceWindowsNotSet(@Nullable Throwable cause, @Safe String agentIdSha256) {
        return new ServiceException(MAINTENANCE_WINDOWS_NOT_SET, cause, SafeArg.of("agentIdSha256", agentIdSha256));
    }

    /**
     * The contract tells static analysis that a true flag never returns normally, so code after
     * such a call is treated as unreachable.
     */
    @Contract("true, _ -> fail")
    public static void throwIfAgentIsFrozen(boolean shouldThrow, @Safe String agentIdSha256) {
        // The exception is built only when throwing, so a false flag costs nothing beyond the
        // call.
        if (shouldThrow) {
            throw agentIsFrozen(agentIdSha256);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfAgentNotBootvisorManaged(boolean shouldThrow, @Safe String agentIdSha256) {
        if (shouldThrow) {
            throw agentNotBootvisorManaged(agentIdSha256);
        }
    }

    /**
     * Same pattern as the other throwIf helpers; the three extra arguments are passed unchanged
     * into the exception's SafeArgs.
     */
    @Contract("true, _, _, _ -> fail")
    public static void throwIfMaintenanceWindowTooShort(
            boolean shouldThrow,
            @Safe String agentIdSha256,
            @Safe Set<TimeInterval> invalidTimeIntervals,
            @Safe SafeLong minimumDurationMinutes) {
        if (shouldThrow) {
            throw maintenanceWindowTooShort(agentIdSha256, invalidTimeIntervals, minimumDurationMinutes);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfMaintenanceWindowsNotSet(boolean shouldThrow, @Safe String agentIdSha256) {
        if (shouldThrow) {
            throw maintenanceWindowsNotSet(agentIdSha256);
        }
    }

    public static boolean isAgentIsFrozen(RemoteException remoteException) {
        // A null argument fails here with a clear message instead of as a NullPointerException
        // inside getError().
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Matches by name only: a RemoteException whose error name is
        // AgentMaintenance:AgentIsFrozen gives true here and false from the other three checks,
        // whatever its code.
        return AGENT_IS_FROZEN.name().equals(remoteException.getError().errorName());
    }

    public static boolean isAgentNotBootvisorManaged(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return AGENT_NOT_BOOTVISOR_MANAGED.name().equals(remoteException.getError().errorName());
    }

    public static boolean isMaintenanceWindowTooShort(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return MAINTENANCE_WINDOW_TOO_SHORT.name().equals(remoteException.getError().errorName());
    }

    public static boolean isMaintenanceWindowsNotSet(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return MAINTENANCE_WINDOWS_NOT_SET.name().equals(remoteException.getError().errorName());
    }
}
