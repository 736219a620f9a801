/*
 * Defines a single not-found error for an agent's deployment config. Factories build it with the
 * agent ID attached as an unsafe-marked parameter, and a throwIf helper raises it on a true flag.
 * A predicate recognises it in a caught RemoteException by name.
 */
package com.palantir.magritte.coordinator.api.agent.deployment;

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
 * Collection of factory and static methods to construct and test for MagritteAgentDeployment errors.
 */
public final class MagritteAgentDeploymentErrors {

    /**
     * Uses the NOT_FOUND code, unlike the client-class and invalid-argument codes of the agent
     * allocation and jar validation errors.
     */
    public static final ErrorType AGENT_DEPLOYMENT_CONFIG_NOT_FOUND =
            ErrorType.create(ErrorType.Code.NOT_FOUND, "MagritteAgentDeployment:AgentDeploymentConfigNotFound");

    private MagritteAgentDeploymentErrors() {}

    public static ServiceException agentDeploymentConfigNotFound(@Unsafe AgentId agentId) {
        // The agent ID goes in as UnsafeArg under the key agentId, which marks it as not loggable
        // as safe for logsafe tooling.
        return new ServiceException(AGENT_DEPLOYMENT_CONFIG_NOT_FOUND, UnsafeArg.of("agentId", agentId));
    }

    /**
     * Same as above, with cause attached. Null is allowed for cause by the annotation.
     */
    public static ServiceException agentDeploymentConfigNotFound(@Nullable Throwable cause, @Unsafe AgentId agentId) {
        return new ServiceException(AGENT_DEPLOYMENT_CONFIG_NOT_FOUND, cause, UnsafeArg.of("agentId", agentId));
    }

    @Contract("true, _ -> fail")
    public static void throwIfAgentDeploymentConfigNotFound(boolean shouldThrow, @Unsafe AgentId agentId) {
        if (shouldThrow) {
            throw agentDeploymentConfigNotFound(agentId);
        }
    }

    /**
     * Check if conjure error matches AgentDeploymentConfigNotFound service errors.
     * @param remoteException to be tested
     * @return true=the error matches, false=otherwise
     */
    public static boolean isAgentDeploymentConfigNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Compares the name only, so the agentId parameter of the remote error plays no part in
        // classification.
        return AGENT_DEPLOYMENT_CONFIG_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }
}
