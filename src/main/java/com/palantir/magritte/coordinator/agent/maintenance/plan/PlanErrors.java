/*
 * Defines the four error types a plan service can raise and the helpers around them. Each error
 * has factory methods that build a ServiceException with the error's arguments, in a plain form
 * and a form that also carries a cause. The throwIf methods let callers fail conditionally in one
 * call. The is methods test a RemoteException received by a client against an error name.
 * Arguments marked safe are wrapped as SafeArg and those marked unsafe as UnsafeArg.
 */
package com.palantir.magritte.coordinator.agent.maintenance.plan;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.UnsafeArg;

import java.util.Set;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class PlanErrors {
    /**
     * Three of the errors use the CUSTOM_CLIENT code and the not-found error uses NOT_FOUND; the
     * "Plan:" prefix is part of the name that the is methods compare.
     */
    public static final ErrorType NOT_ENOUGH_DISK_SPACE =
            ErrorType.create(ErrorType.Code.CUSTOM_CLIENT, "Plan:NotEnoughDiskSpace");
    public static final ErrorType PLAN_ALREADY_IN_PROGRESS =
            ErrorType.create(ErrorType.Code.CUSTOM_CLIENT, "Plan:PlanAlreadyInProgress");
    public static final ErrorType PLAN_NOT_FOUND = ErrorType.create(ErrorType.Code.NOT_FOUND, "Plan:PlanNotFound");
    public static final ErrorType UNTRACKED_AGENT_PROCESS_RUNNING =
            ErrorType.create(ErrorType.Code.CUSTOM_CLIENT, "Plan:UntrackedAgentProcessRunning");

    private PlanErrors() {}

    /**
     * The agent id hash is attached as a safe argument and the disk details as an unsafe one, so
     * only the hash is marked as loggable.
     */
    public static ServiceException notEnoughDiskSpace(@Safe String agentIdSha256, Set<@Unsafe DiskSpaceInfo> disks) {
        return new ServiceException(
                NOT_ENOUGH_DISK_SPACE, SafeArg.of("agentIdSha256", agentIdSha256), UnsafeArg.of("disks", disks));
    }

    /**
     * Same error as above, with the underlying throwable kept as the exception's cause.
     */
    public static ServiceException notEnoughDiskSpace(
            @Nullable Throwable cause, @Safe String agentIdSha256, Set<@Unsafe DiskSpaceInfo> disks) {
        return new ServiceException(
                NOT_ENOUGH_DISK_SPACE,
                cause,
                SafeArg.of("agentIdSha256", agentIdSha256),
                UnsafeArg.of("disks", disks));
    }

    /**
     * The plan id is a safe argument, while the full plan object goes in as unsafe because its
     * contents are not marked loggable.
     */
    public static ServiceException planAlreadyInProgress(
            @Safe String agentIdSha256, @Safe PlanId planId, @Unsafe Plan plan) {
        return new ServiceException(
                PLAN_ALREADY_IN_PROGRESS,
                SafeArg.of("agentIdSha256", agentIdSha256),
                SafeArg.of("planId", planId),
                UnsafeArg.of("plan", plan));
    }

    public static ServiceException planAlreadyInProgress(
            @Nullable Throwable cause, @Safe String agentIdSha256, @Safe PlanId planId, @Unsafe Plan plan) {
        return new ServiceException(
                PLAN_ALREADY_IN_PROGRESS,
                cause,
                SafeArg.of("agentIdSha256", agentIdSha256),
                SafeArg.of("planId", planId),
                UnsafeArg.of("plan", plan));
    }

    public static ServiceException planNotFound(@Safe PlanId planId) {
        return new ServiceException(PLAN_NOT_FOUND, SafeArg.of("planId", planId));
    }

    public static ServiceException planNotFound(@Nullable Throwable cause, @Safe PlanId planId) {
        return new ServiceException(PLAN_NOT_FOUND, cause, SafeArg.of("planId", planId));
    }

    /**
     * Both the agent id hash and the message are attached as safe arguments, so the message text
     * is marked as loggable.
     */
    public static ServiceException untrackedAgentProcessRunning(@Safe String agentIdSha256, @Safe String message) {
        return new ServiceException(
                UNTRACKED_AGENT_PROCESS_RUNNING, SafeArg.of("agentIdSha256", agentIdSha256), SafeArg.of("message", message));
    }

    public static ServiceException untrackedAgentProcessRunning(
            @Nullable Throwable cause, @Safe String agentIdSha256, @Safe String message) {
        return new ServiceException(
                UNTRACKED_AGENT_PROCESS_RUNNING,
                cause,
                SafeArg.of("agentIdSha256", agentIdSha256),
                SafeArg.of("message", message));
    }

    /**
     * The contract tells static analysis that a true first argument always ends in a throw, so
     * code after a true-guarded call is treated as unreachable.
     */
    @Contract("true, _, _ -> fail")
    public static void throwIfNotEnoughDiskSpace(
            boolean shouldThrow, @Safe String agentIdSha256, @Unsafe Set<DiskSpaceInfo> disks) {
        if (shouldThrow) {
            throw notEnoughDiskSpace(agentIdSha256, disks);
        }
    }

    @Contract("true, _, _, _ -> fail")
    public static void throwIfPlanAlreadyInProgress(
            boolean shouldThrow, @Safe String agentIdSha256, @Safe PlanId planId, @Unsafe Plan plan) {
        if (shouldThrow) {
            throw planAlreadyInProgress(agentIdSha256, planId, plan);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfPlanNotFound(boolean shouldThrow, @Safe PlanId planId) {
        if (shouldThrow) {
            throw planNotFound(planId);
        }
    }

    @Contract("true, _, _ -> fail")
    public static void throwIfUntrackedAgentProcessRunning(
            boolean shouldThrow, @Safe String agentIdSha256, @Safe String message) {
        if (shouldThrow) {
            throw untrackedAgentProcessRunning(agentIdSha256, message);
        }
    }

    /**
     * Matching is by error name only; a null exception fails the precondition check instead of
     * returning false.
     */
    public static boolean isNotEnoughDiskSpace(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return NOT_ENOUGH_DISK_SPACE.name().equals(remoteException.getError().errorName());
    }

    public static boolean isPlanAlreadyInProgress(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return PLAN_ALREADY_IN_PROGRESS.name().equals(remoteException.getError().errorName());
    }

    public static boolean isPlanNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return PLAN_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }

    public static boolean isUntrackedAgentProcessRunning(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return UNTRACKED_AGENT_PROCESS_RUNNING.name().equals(remoteException.getError().errorName());
    }
}
