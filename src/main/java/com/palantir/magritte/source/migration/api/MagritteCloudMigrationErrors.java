/*
 * Defines the eight error types that cloud migration of a source can raise, with helpers for each.
 * Server code builds a ServiceException through a factory, with or without a cause, or calls a
 * throwIf helper that throws it when its boolean is true. Client code passes a caught
 * RemoteException to the matching is-check to recognise the error by name. Each error carries one
 * safe argument: the source id for six of them, the driver id for driverNotFound and the agent id
 * for representativeAgentCannotBeUsed. The class holds only constants and static methods and
 * cannot be instantiated.
 */
package com.palantir.magritte.source.migration.api;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.store.driver.api.JdbcDriverId;
import com.palantir.magritte.store.source.api.SourceId;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

@SuppressWarnings("checkstyle:all")
public final class MagritteCloudMigrationErrors {
    /**
     * The two driver errors use code INVALID_ARGUMENT and the other six FAILED_PRECONDITION; the
     * full namespaced name, such as MagritteCloudMigration:DriverNotFound, is what the is-checks
     * below compare, so both sides must agree on these strings.
     */
    public static final ErrorType CANNOT_ASSIGN_DRIVER_TO_NON_JDBC_SOURCE =
            ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "MagritteCloudMigration:CannotAssignDriverToNonJdbcSource");
    public static final ErrorType DRIVER_NOT_FOUND =
            ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "MagritteCloudMigration:DriverNotFound");
    public static final ErrorType NO_HEALTHY_AGENT_AVAILABLE =
            ErrorType.create(ErrorType.Code.FAILED_PRECONDITION, "MagritteCloudMigration:NoHealthyAgentAvailable");
    public static final ErrorType PREVIOUS_AGENT_RUNTIME_NOT_AVAILABLE =
            ErrorType.create(ErrorType.Code.FAILED_PRECONDITION, "MagritteCloudMigration:PreviousAgentRuntimeNotAvailable");
    public static final ErrorType REPRESENTATIVE_AGENT_CANNOT_BE_USED =
            ErrorType.create(ErrorType.Code.FAILED_PRECONDITION, "MagritteCloudMigration:RepresentativeAgentCannotBeUsed");
    public static final ErrorType SOURCE_ALREADY_MIGRATED_TO_CLOUD =
            ErrorType.create(ErrorType.Code.FAILED_PRECONDITION, "MagritteCloudMigration:SourceAlreadyMigratedToCloud");
    public static final ErrorType SOURCE_NOT_YET_MIGRATED_TO_CLOUD =
            ErrorType.create(ErrorType.Code.FAILED_PRECONDITION, "MagritteCloudMigration:SourceNotYetMigratedToCloud");
    public static final ErrorType UNABLE_TO_RUN_SOURCE_IN_CLOUD =
            ErrorType.create(ErrorType.Code.FAILED_PRECONDITION, "MagritteCloudMigration:UnableToRunSourceInCloud");

    private MagritteCloudMigrationErrors() {}

    /**
     * The source id is attached as a SafeArg under the key sourceId, marking it safe to log; the
     * error code and name come from the constant above.
     */
    public static ServiceException cannotAssignDriverToNonJdbcSource(@Safe SourceId sourceId) {
        return new ServiceException(CANNOT_ASSIGN_DRIVER_TO_NON_JDBC_SOURCE, new Arg[]{SafeArg.of("sourceId", sourceId)});
    }

    /**
     * Same error with a nullable cause chained in, for when the failure comes from another
     * exception; the cause changes only the exception chain, not the error type or its argument.
     */
    public static ServiceException cannotAssignDriverToNonJdbcSource(@Nullable Throwable cause, @Safe SourceId sourceId) {
        return new ServiceException(CANNOT_ASSIGN_DRIVER_TO_NON_JDBC_SOURCE, cause, new Arg[]{SafeArg.of("sourceId", sourceId)});
    }

    /**
     * Unlike most factories here, the argument is the driver id under the key driver rather than a
     * source id.
     */
    public static ServiceException driverNotFound(@Safe JdbcDriverId driver) {
        return new ServiceException(DRIVER_NOT_FOUND, new Arg[]{SafeArg.of("driver", driver)});
    }

    public static ServiceException driverNotFound(@Nullable Throwable cause, @Safe JdbcDriverId driver) {
        return new ServiceException(DRIVER_NOT_FOUND, cause, new Arg[]{SafeArg.of("driver", driver)});
    }

    public static ServiceException noHealthyAgentAvailable(@Safe SourceId sourceId) {
        return new ServiceException(NO_HEALTHY_AGENT_AVAILABLE, new Arg[]{SafeArg.of("sourceId", sourceId)});
    }

    public static ServiceException noHealthyAgentAvailable(@Nullable Throwable cause, @Safe SourceId sourceId) {
        return new ServiceException(NO_HEALTHY_AGENT_AVAILABLE, cause, new Arg[]{SafeArg.of("sourceId", sourceId)});
    }

    public static ServiceException previousAgentRuntimeNotAvailable(@Safe SourceId sourceId) {
        return new ServiceException(PREVIOUS_AGENT_RUNTIME_NOT_AVAILABLE, new Arg[]{SafeArg.of("sourceId", sourceId)});
    }

    public static ServiceException previousAgentRuntimeNotAvailable(@Nullable Throwable cause, @Safe SourceId sourceId) {
        return new ServiceException(PREVIOUS_AGENT_RUNTIME_NOT_AVAILABLE, cause, new Arg[]{SafeArg.of("sourceId", sourceId)});
    }

    /**
     * Keyed by the agent id under agentId, not by a source.
     */
    public static ServiceException representativeAgentCannotBeUsed(@Safe AgentId agentId) {
        return new ServiceException(REPRESENTATIVE_AGENT_CANNOT_BE_USED, new Arg[]{SafeArg.of("agentId", agentId)});
    }

    public static ServiceException representativeAgentCannotBeUsed(@Nullable Throwable cause, @Safe AgentId agentId) {
        return new ServiceException(REPRESENTATIVE_AGENT_CANNOT_BE_USED, cause, new Arg[]{SafeArg.of("agentId", agentId)});
    }

    public static ServiceException sourceAlreadyMigratedToCloud(@Safe SourceId sourceId) {
        return new ServiceException(SOURCE_ALREADY_MIGRATED_TO_CLOUD, new Arg[]{SafeArg.of("sourceId", sourceId)});
    }

    public static ServiceException sourceAlreadyMigratedToCloud(@Nullable Throwable cause, @Safe SourceId sourceId) {
        return new ServiceException(SOURCE_ALREADY_MIGRATED_TO_CLOUD, cause, new Arg[]{SafeArg.of("sourceId", sourceId)});
    }

    public static ServiceException sourceNotYetMigratedToCloud(@Safe SourceId sourceId) {
        return new ServiceException(SOURCE_NOT_YET_MIGRATED_TO_CLOUD, new Arg[]{SafeArg.of("sourceId", sourceId)});
    }

    public static ServiceException sourceNotYetMigratedToCloud(@Nullable Throwable cause, @Safe SourceId sourceId) {
        return new ServiceException(SOURCE_NOT_YET_MIGRATED_TO_CLOUD, cause, new Arg[]{SafeArg.of("sourceId", sourceId)});
    }

    public static ServiceException unableToRunSourceInCloud(@Safe SourceId sourceId) {
        return new ServiceException(UNABLE_TO_RUN_SOURCE_IN_CLOUD, new Arg[]{SafeArg.of("sourceId", sourceId)});
    }

    public static ServiceException unableToRunSourceInCloud(@Nullable Throwable cause, @Safe SourceId sourceId) {
        return new ServiceException(UNABLE_TO_RUN_SOURCE_IN_CLOUD, cause, new Arg[]{SafeArg.of("sourceId", sourceId)});
    }

    /**
     * The contract tells analysis tools that read JetBrains annotations that a true first argument
     * never returns, so they can treat the condition as false after the call.
     */
    @Contract("true, _ -> fail")
    public static void throwIfCannotAssignDriverToNonJdbcSource(
            boolean shouldThrow, @Safe SourceId sourceId) {
        // The exception is only constructed when shouldThrow is true; with false the method simply
        // returns, though the caller has already evaluated sourceId.
        if (shouldThrow) {
            throw cannotAssignDriverToNonJdbcSource(sourceId);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfDriverNotFound(
            boolean shouldThrow, @Safe JdbcDriverId driver) {
        if (shouldThrow) {
            throw driverNotFound(driver);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfNoHealthyAgentAvailable(
            boolean shouldThrow, @Safe SourceId sourceId) {
        if (shouldThrow) {
            throw noHealthyAgentAvailable(sourceId);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfPreviousAgentRuntimeNotAvailable(
            boolean shouldThrow, @Safe SourceId sourceId) {
        if (shouldThrow) {
            throw previousAgentRuntimeNotAvailable(sourceId);
        }
    }

    /**
     * Throws the error keyed by agent id; the condition is entirely the caller's own check,
     * nothing here inspects the agent.
     */
    @Contract("true, _ -> fail")
    public static void throwIfRepresentativeAgentCannotBeUsed(
            boolean shouldThrow, @Safe AgentId agentId) {
        if (shouldThrow) {
            throw representativeAgentCannotBeUsed(agentId);
        }
    }

    /**
     * For example, throwIfSourceAlreadyMigratedToCloud(alreadyMigrated, id) returns when
     * alreadyMigrated is false and throws the FAILED_PRECONDITION error carrying id when it is
     * true.
     */
    @Contract("true, _ -> fail")
    public static void throwIfSourceAlreadyMigratedToCloud(
            boolean shouldThrow, @Safe SourceId sourceId) {
        if (shouldThrow) {
            throw sourceAlreadyMigratedToCloud(sourceId);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfSourceNotYetMigratedToCloud(
            boolean shouldThrow, @Safe SourceId sourceId) {
        if (shouldThrow) {
            throw sourceNotYetMigratedToCloud(sourceId);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfUnableToRunSourceInCloud(
            boolean shouldThrow, @Safe SourceId sourceId) {
        if (shouldThrow) {
            throw unableToRunSourceInCloud(sourceId);
        }
    }

    public static boolean isCannotAssignDriverToNonJdbcSource(RemoteException remoteException) {
        // A null argument fails this check with the given message before getError() is reached.
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Matches on error name only, so the remote error's code and parameters are not compared;
        // calling equals on the constant's name means a null errorName yields false rather than an
        // exception.
        return CANNOT_ASSIGN_DRIVER_TO_NON_JDBC_SOURCE.name().equals(remoteException.getError().errorName());
    }

    public static boolean isDriverNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return DRIVER_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }

    /**
     * Returns false for any other name, including the other errors of this class, so callers can
     * test these checks in turn to choose their handling.
     */
    public static boolean isNoHealthyAgentAvailable(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return NO_HEALTHY_AGENT_AVAILABLE.name().equals(remoteException.getError().errorName());
    }

    public static boolean isPreviousAgentRuntimeNotAvailable(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return PREVIOUS_AGENT_RUNTIME_NOT_AVAILABLE.name().equals(remoteException.getError().errorName());
    }

    public static boolean isRepresentativeAgentCannotBeUsed(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return REPRESENTATIVE_AGENT_CANNOT_BE_USED.name().equals(remoteException.getError().errorName());
    }

    public static boolean isSourceAlreadyMigratedToCloud(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return SOURCE_ALREADY_MIGRATED_TO_CLOUD.name().equals(remoteException.getError().errorName());
    }

    public static boolean isSourceNotYetMigratedToCloud(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return SOURCE_NOT_YET_MIGRATED_TO_CLOUD.name().equals(remoteException.getError().errorName());
    }

    public static boolean isUnableToRunSourceInCloud(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Like the other checks it looks only at the error name in the remote exception and
        // ignores the arguments, such as the source id.
        return UNABLE_TO_RUN_SOURCE_IN_CLOUD.name().equals(remoteException.getError().errorName());
    }
}
