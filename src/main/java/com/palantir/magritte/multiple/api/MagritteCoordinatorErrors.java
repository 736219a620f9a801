/*
 * Declares the coordinator service's error types and the helpers built on them. Each ErrorType
 * pairs a generic code with a namespaced name. Factory methods wrap a type in a ServiceException
 * with an optional cause and named parameters split into SafeArg and UnsafeArg, and the throwIf
 * methods throw those same exceptions when a boolean is true. The isX methods recognise an error
 * on the client side by matching the name carried in a RemoteException. Server and client meet
 * only through these name strings, so renaming one breaks recognition.
 */
package com.palantir.magritte.multiple.api;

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

/**
 * Static holder only; the private constructor prevents instances.
 */
public final class MagritteCoordinatorErrors {
    /**
     * The code sets the error category; the full name string is what the is... checks compare
     * against, so it must stay stable.
     */
    public static final ErrorType AGENT_ALREADY_MIGRATED = ErrorType.create(
            ErrorType.Code.FAILED_PRECONDITION,
            "MagritteCoordinator:AgentAlreadyMigrated");

    public static final ErrorType AGENT_NOT_FOUND = ErrorType.create(
            ErrorType.Code.NOT_FOUND,
            "MagritteCoordinator:AgentNotFound");

    public static final ErrorType AGENT_PERMISSION_DENIED = ErrorType.create(
            ErrorType.Code.PERMISSION_DENIED,
            "MagritteCoordinator:AgentPermissionDenied");

    public static final ErrorType AGENTS_NOT_FOUND = ErrorType.create(
            ErrorType.Code.NOT_FOUND,
            "MagritteCoordinator:AgentsNotFound");

    public static final ErrorType FAILED_TO_CREATE_AGENT = ErrorType.create(
            ErrorType.Code.INTERNAL,
            "MagritteCoordinator:FailedToCreateAgent");

    public static final ErrorType MISSING_AGENT_PUBLIC_KEY = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT,
            "MagritteCoordinator:MissingAgentPublicKey");

    public static final ErrorType PARENT_RID_REQUIRED = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT,
            "MagritteCoordinator:ParentRidRequired");

    private MagritteCoordinatorErrors() {}

    /**
     * The hashed id goes in as a SafeArg and the raw AgentId as an UnsafeArg, under the keys
     * agentSha256Id and agentId, letting log handling keep the first and redact the second.
     */
    public static ServiceException agentAlreadyMigrated(@Safe String agentSha256Id, @Unsafe AgentId agentId) {
        return new ServiceException(AGENT_ALREADY_MIGRATED,
                SafeArg.of("agentSha256Id", agentSha256Id),
                UnsafeArg.of("agentId", agentId));
    }

    /**
     * Same error with the underlying exception kept as its cause; cause may be null.
     */
    public static ServiceException agentAlreadyMigrated(
            @Nullable Throwable cause, @Safe String agentSha256Id, @Unsafe AgentId agentId) {
        return new ServiceException(AGENT_ALREADY_MIGRATED, cause,
                SafeArg.of("agentSha256Id", agentSha256Id),
                UnsafeArg.of("agentId", agentId));
    }

    /**
     * The safe parameter key here is agentIdSha256, not agentSha256Id as in the migrated and
     * public-key errors; code reading parameters by key must use the matching spelling.
     */
    public static ServiceException agentNotFound(@Safe String agentIdSha256, @Unsafe AgentId agentId) {
        return new ServiceException(AGENT_NOT_FOUND,
                SafeArg.of("agentIdSha256", agentIdSha256),
                UnsafeArg.of("agentId", agentId));
    }

    public static ServiceException agentNotFound(
            @Nullable Throwable cause, @Safe String agentIdSha256, @Unsafe AgentId agentId) {
        return new ServiceException(AGENT_NOT_FOUND, cause,
                SafeArg.of("agentIdSha256", agentIdSha256),
                UnsafeArg.of("agentId", agentId));
    }

    /**
     * Carries no parameters, only the error type.
     */
    public static ServiceException agentPermissionDenied() {
        return new ServiceException(AGENT_PERMISSION_DENIED);
    }

    public static ServiceException agentPermissionDenied(@Nullable Throwable cause) {
        return new ServiceException(AGENT_PERMISSION_DENIED, cause);
    }

    /**
     * Each set is attached whole under one key; an empty set is accepted and still produces the
     * error.
     */
    public static ServiceException agentsNotFound(Set<@Safe String> agentIdSha256s, Set<@Unsafe AgentId> agentIds) {
        return new ServiceException(AGENTS_NOT_FOUND,
                SafeArg.of("agentIdSha256s", agentIdSha256s),
                UnsafeArg.of("agentIds", agentIds));
    }

    public static ServiceException agentsNotFound(
            @Nullable Throwable cause, Set<@Safe String> agentIdSha256s, Set<@Unsafe AgentId> agentIds) {
        return new ServiceException(AGENTS_NOT_FOUND, cause,
                SafeArg.of("agentIdSha256s", agentIdSha256s),
                UnsafeArg.of("agentIds", agentIds));
    }

    /**
     * No parameters; use the cause overload below to keep the underlying exception attached.
     */
    public static ServiceException failedToCreateAgent() {
        return new ServiceException(FAILED_TO_CREATE_AGENT);
    }

    public static ServiceException failedToCreateAgent(@Nullable Throwable cause) {
        return new ServiceException(FAILED_TO_CREATE_AGENT, cause);
    }

    public static ServiceException missingAgentPublicKey(@Safe String agentSha256Id, @Unsafe AgentId agentId) {
        return new ServiceException(MISSING_AGENT_PUBLIC_KEY,
                SafeArg.of("agentSha256Id", agentSha256Id),
                UnsafeArg.of("agentId", agentId));
    }

    public static ServiceException missingAgentPublicKey(
            @Nullable Throwable cause, @Safe String agentSha256Id, @Unsafe AgentId agentId) {
        return new ServiceException(MISSING_AGENT_PUBLIC_KEY, cause,
                SafeArg.of("agentSha256Id", agentSha256Id),
                UnsafeArg.of("agentId", agentId));
    }

    /**
     * Parameterless, so the receiver learns only which error occurred.
     */
    public static ServiceException parentRidRequired() {
        return new ServiceException(PARENT_RID_REQUIRED);
    }

    public static ServiceException parentRidRequired(@Nullable Throwable cause) {
        return new ServiceException(PARENT_RID_REQUIRED, cause);
    }

    /**
     * The contract tells JetBrains-aware analysis that true never returns, so code after a guarded
     * call may treat the condition as false. E.g. throwIfAgentAlreadyMigrated(true, h, id) throws
     * what agentAlreadyMigrated(h, id) builds, and false returns with no effect.
     */
    @Contract("true, _, _ -> fail")
    public static void throwIfAgentAlreadyMigrated(
            boolean shouldThrow,
            @Safe String agentSha256Id,
            @Unsafe AgentId agentId) {
        if (shouldThrow) {
            throw agentAlreadyMigrated(agentSha256Id, agentId);
        }
    }

    @Contract("true, _, _ -> fail")
    public static void throwIfAgentNotFound(boolean shouldThrow, @Safe String agentIdSha256, @Unsafe AgentId agentId) {
        if (shouldThrow) {
            throw agentNotFound(agentIdSha256, agentId);
        }
    }

    /**
     * Single-argument form: true always throws, false is a no-op.
     */
    @Contract("true -> fail")
    public static void throwIfAgentPermissionDenied(boolean shouldThrow) {
        if (shouldThrow) {
            throw agentPermissionDenied();
        }
    }

    @Contract("true, _, _ -> fail")
    public static void throwIfAgentsNotFound(
            boolean shouldThrow, @Safe Set<String> agentIdSha256s, @Unsafe Set<AgentId> agentIds) {
        if (shouldThrow) {
            throw agentsNotFound(agentIdSha256s, agentIds);
        }
    }

    @Contract("true -> fail")
    public static void throwIfFailedToCreateAgent(boolean shouldThrow) {
        if (shouldThrow) {
            throw failedToCreateAgent();
        }
    }

    @Contract("true, _, _ -> fail")
    public static void throwIfMissingAgentPublicKey(
            boolean shouldThrow,
            @Safe String agentSha256Id,
            @Unsafe AgentId agentId) {
        if (shouldThrow) {
            throw missingAgentPublicKey(agentSha256Id, agentId);
        }
    }

    @Contract("true -> fail")
    public static void throwIfParentRidRequired(boolean shouldThrow) {
        if (shouldThrow) {
            throw parentRidRequired();
        }
    }

    /**
     * Matches the error name only, e.g. "MagritteCoordinator:AgentAlreadyMigrated", not the code,
     * so any remote error reporting that name counts. A null argument fails at the check rather
     * than inside getError().
     */
    public static boolean isAgentAlreadyMigrated(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return AGENT_ALREADY_MIGRATED.name().equals(remoteException.getError().errorName());
    }

    public static boolean isAgentNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return AGENT_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }

    public static boolean isAgentPermissionDenied(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return AGENT_PERMISSION_DENIED.name().equals(remoteException.getError().errorName());
    }

    public static boolean isAgentsNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return AGENTS_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }

    public static boolean isFailedToCreateAgent(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return FAILED_TO_CREATE_AGENT.name().equals(remoteException.getError().errorName());
    }

    public static boolean isMissingAgentPublicKey(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return MISSING_AGENT_PUBLIC_KEY.name().equals(remoteException.getError().errorName());
    }

    public static boolean isParentRidRequired(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return PARENT_RID_REQUIRED.name().equals(remoteException.getError().errorName());
    }
}
