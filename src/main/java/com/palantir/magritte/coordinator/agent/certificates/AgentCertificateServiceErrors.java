/*
 * Builds, throws and recognizes the single INVALID_ARGUMENT error NonBootvisorManagedAgent.
 * nonBootvisorManagedAgent creates a ServiceException carrying agentSha256Id as a SafeArg and the
 * AgentId as an UnsafeArg, with an optional cause. throwIfNonBootvisorManagedAgent throws that
 * exception only when its flag is true. isNonBootvisorManagedAgent matches a RemoteException by
 * error name.
 */
package com.palantir.magritte.coordinator.agent.certificates;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.magritte.multiple.api.AgentId;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

/**
 * Factory for {@link ServiceException}s to centralize error construction.
 */
public final class AgentCertificateServiceErrors {

    /**
     * This name string is the only thing isNonBootvisorManagedAgent compares, so both ends must
     * use the same text.
     */
    public static final ErrorType NON_BOOTVISOR_MANAGED_AGENT = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT,
            "AgentCertificateService:NonBootvisorManagedAgent");

    private AgentCertificateServiceErrors() {}

    public static ServiceException nonBootvisorManagedAgent(@Safe String agentSha256Id, @Unsafe AgentId agentId) {
        return new ServiceException(
                NON_BOOTVISOR_MANAGED_AGENT,
                SafeArg.of("agentSha256Id", agentSha256Id),
                UnsafeArg.of("agentId", agentId));
    }

    public static ServiceException nonBootvisorManagedAgent(
            @Nullable Throwable cause, @Safe String agentSha256Id, @Unsafe AgentId agentId) {
        return new ServiceException(
                NON_BOOTVISOR_MANAGED_AGENT,
                cause,
                SafeArg.of("agentSha256Id", agentSha256Id),
                UnsafeArg.of("agentId", agentId));
    }

    /**
     * The contract lets static analysis assume a true first argument always throws, so code after
     * the call can treat the condition as false.
     */
    @Contract("true, _, _ -> fail")
    public static void throwIfNonBootvisorManagedAgent(
            boolean shouldThrow, @Safe String agentSha256Id, @Unsafe AgentId agentId) {
        if (!shouldThrow) {
            return;
        }

        throw nonBootvisorManagedAgent(agentSha256Id, agentId);
    }

    /**
     * Matches on error name alone, not on code or arguments; a null argument fails the
     * precondition check with a descriptive message.
     */
    public static boolean isNonBootvisorManagedAgent(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return NON_BOOTVISOR_MANAGED_AGENT.name().equals(remoteException.getError().errorName());
    }
}
