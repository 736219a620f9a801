/*
 * Defines explorer-command error types as Conjure ErrorType constants and, for each, a factory
 * that builds a ServiceException carrying its parameters, an overload that also attaches a cause,
 * a throwIf helper that throws that exception when its flag is true, and an is predicate that
 * recognises the same error in a RemoteException. The factories wrap each parameter as a SafeArg
 * or UnsafeArg, matching the Safe and Unsafe markings on the parameters and in the Javadoc, so
 * log-safety tooling can tell which values may be logged. Receivers tell these errors apart only
 * by the error name string, so the names defined here are what the is predicates compare against.
 */
package com.palantir.magritte.coordinator.api.explorer;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.magritte.explorer.api.CommandId;
import com.palantir.magritte.multiple.api.AgentId;

import java.util.OptionalInt;

import javax.annotation.Nullable;

/**
 * Static members only; the private constructor further down prevents instances.
 */
public final class ExplorerCommandErrors {
    /**
     * The namespace and name are joined by a colon into the error name, and CUSTOM_CLIENT sets the
     * code the exception carries.
     */
    public static final ErrorType EXPLORER_COMMAND_FAILED = ErrorType.create(
            ErrorType.Code.CUSTOM_CLIENT, "ExplorerCommand:ExplorerCommandFailed");

    /**
     * Parameters:
     * Unsafe exceptionClass;
     * Unsafe message;
     * Unsafe stacktrace;
     */
    public static ServiceException explorerCommandFailed(
            @com.palantir.logsafe.Unsafe String exceptionClass,
            @com.palantir.logsafe.Unsafe String message,
            @com.palantir.logsafe.Unsafe String stacktrace) {
        // All three values, including the full stack trace text, are wrapped as UnsafeArg, so
        // log-safety tooling treats them as not safe to log.
        return new ServiceException(
                EXPLORER_COMMAND_FAILED,
                UnsafeArg.of("exceptionClass", exceptionClass),
                UnsafeArg.of("message", message),
                UnsafeArg.of("stacktrace", stacktrace));
    }

    /**
     * Parameters:
     * Unsafe exceptionClass;
     * Unsafe message;
     * Unsafe stacktrace;
     */
    public static ServiceException explorerCommandFailed(
            @Nullable Throwable cause,
            @com.palantir.logsafe.Unsafe String exceptionClass,
            @com.palantir.logsafe.Unsafe String message,
            @com.palantir.logsafe.Unsafe String stacktrace) {
        // Same error and arguments as the overload above, with cause kept as the exception's
        // cause; a null cause is allowed per @Nullable.
        return new ServiceException(
                EXPLORER_COMMAND_FAILED,
                cause,
                UnsafeArg.of("exceptionClass", exceptionClass),
                UnsafeArg.of("message", message),
                UnsafeArg.of("stacktrace", stacktrace));
    }

    /**
     * Uses the same CUSTOM_CLIENT code as the failed error; only the name separates a timeout from
     * a failure.
     */
    public static final ErrorType EXPLORER_COMMAND_TIMED_OUT = ErrorType.create(
            ErrorType.Code.CUSTOM_CLIENT, "ExplorerCommand:ExplorerCommandTimedOut");

    /**
     * Parameters:
     * Safe commandType;
     * Safe agentIdSha256;
     * Safe timeout;
     * Unsafe agentId;
     */
    public static ServiceException explorerCommandTimedOut(
            @com.palantir.logsafe.Safe String commandType,
            @com.palantir.logsafe.Safe String agentIdSha256,
            @com.palantir.logsafe.Safe Duration timeout,
            @com.palantir.logsafe.Unsafe AgentId agentId) {
        // The agent is passed twice, as a hash string marked safe and as the raw AgentId marked
        // unsafe; the caller supplies the hash and nothing here checks that the two agree.
        return new ServiceException(
                EXPLORER_COMMAND_TIMED_OUT,
                SafeArg.of("commandType", commandType),
                SafeArg.of("agentIdSha256", agentIdSha256),
                SafeArg.of("timeout", timeout),
                UnsafeArg.of("agentId", agentId));
    }

    /**
     * Parameters:
     * Safe commandType;
     * Safe agentIdSha256;
     * Safe timeout;
     * Unsafe agentId;
     */
    public static ServiceException explorerCommandTimedOut(
            @Nullable Throwable cause,
            @com.palantir.logsafe.Safe String commandType,
            @com.palantir.logsafe.Safe String agentIdSha256,
            @com.palantir.logsafe.Safe Duration timeout,
            @com.palantir.logsafe.Unsafe AgentId agentId) {
        return new ServiceException(
                EXPLORER_COMMAND_TIMED_OUT,
                cause,
                SafeArg.of("commandType", commandType),
                SafeArg.of("agentIdSha256", agentIdSha256),
                SafeArg.of("timeout", timeout),
                UnsafeArg.of("agentId", agentId));
    }

    /**
     * Unlike the other types in this class, this one uses the INVALID_ARGUMENT code rather than
     * CUSTOM_CLIENT.
     */
    public static final ErrorType FAILED_TO_DESERIALIZE_COMMAND = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT, "ExplorerCommand:FailedToDeserializeCommand");

    /**
     * Parameters:
     * Safe commandId;
     */
    public static ServiceException failedToDeserializeCommand(@com.palantir.logsafe.Safe CommandId commandId) {
        // Only the command id is recorded; the reason deserialization failed travels solely
        // through the cause in the overload below.
        return new ServiceException(FAILED_TO_DESERIALIZE_COMMAND, SafeArg.of("commandId", commandId));
    }

    /**
     * Parameters:
     * Safe commandId;
     */
    public static ServiceException failedToDeserializeCommand(
            @Nullable Throwable cause, @com.palantir.logsafe.Safe CommandId commandId) {
        return new ServiceException(FAILED_TO_DESERIALIZE_COMMAND, cause, SafeArg.of("commandId", commandId));
    }

    /**
     * Both count and byte-size figures are carried with their limits, so a receiver can see which
     * one was exceeded.
     */
    public static final ErrorType GET_TABLES_RESPONSE_SIZE_LIMIT_EXCEEDED = ErrorType.create(
            ErrorType.Code.CUSTOM_CLIENT, "ExplorerCommand:GetTablesResponseSizeLimitExceeded");

    /**
     * Parameters:
     * Safe tableCount;
     * Safe tableCountLimit;
     * Safe responseSizeBytes;
     * Safe responseSizeBytesLimit;
     */
    public static ServiceException getTablesResponseSizeLimitExceeded(
            @com.palantir.logsafe.Safe int tableCount,
            @com.palantir.logsafe.Safe int tableCountLimit,
            @com.palantir.logsafe.Safe OptionalInt responseSizeBytes,
            @com.palantir.logsafe.Safe int responseSizeBytesLimit) {
        // responseSizeBytes is an OptionalInt, so it may be empty while its limit is always an
        // int; an empty value is still passed as an arg.
        return new ServiceException(
                GET_TABLES_RESPONSE_SIZE_LIMIT_EXCEEDED,
                SafeArg.of("tableCount", tableCount),
                SafeArg.of("tableCountLimit", tableCountLimit),
                SafeArg.of("responseSizeBytes", responseSizeBytes),
                SafeArg.of("responseSizeBytesLimit", responseSizeBytesLimit));
    }

    /**
     * Parameters:
     * Safe tableCount;
     * Safe tableCountLimit;
     * Safe responseSizeBytes;
     * Safe responseSizeBytesLimit;
     */
    public static ServiceException getTablesResponseSizeLimitExceeded(
            @Nullable Throwable cause,
            @com.palantir.logsafe.Safe int tableCount,
            @com.palantir.logsafe.Safe int tableCountLimit,
            @com.palantir.logsafe.Safe OptionalInt responseSizeBytes,
            @com.palantir.logsafe.Safe int responseSizeBytesLimit) {
        return new ServiceException(
                GET_TABLES_RESPONSE_SIZE_LIMIT_EXCEEDED,
                cause,
                SafeArg.of("tableCount", tableCount),
                SafeArg.of("tableCountLimit", tableCountLimit),
                SafeArg.of("responseSizeBytes", responseSizeBytes),
                SafeArg.of("responseSizeBytesLimit", responseSizeBytesLimit));
    }

    /**
     * Carries the agent in the same hashed-plus-raw form as the timeout error.
     */
    public static final ErrorType NO_SPACE_IN_EXPLORER_COMMAND_QUEUE = ErrorType.create(
            ErrorType.Code.CUSTOM_CLIENT, "ExplorerCommand:NoSpaceInExplorerCommandQueue");

    /**
     * Parameters:
     * Safe agentIdSha256;
     * Unsafe agentId;
     */
    public static ServiceException noSpaceInExplorerCommandQueue(
            @com.palantir.logsafe.Safe String agentIdSha256, @com.palantir.logsafe.Unsafe AgentId agentId) {
        return new ServiceException(
                NO_SPACE_IN_EXPLORER_COMMAND_QUEUE,
                SafeArg.of("agentIdSha256", agentIdSha256),
                UnsafeArg.of("agentId", agentId));
    }

    /**
     * Parameters:
     * Safe agentIdSha256;
     * Unsafe agentId;
     */
    public static ServiceException noSpaceInExplorerCommandQueue(
            @Nullable Throwable cause,
            @com.palantir.logsafe.Safe String agentIdSha256,
            @com.palantir.logsafe.Unsafe AgentId agentId) {
        return new ServiceException(
                NO_SPACE_IN_EXPLORER_COMMAND_QUEUE,
                cause,
                SafeArg.of("agentIdSha256", agentIdSha256),
                UnsafeArg.of("agentId", agentId));
    }

    /**
     * Takes only a command id; the exception records which command the unexpected response named.
     */
    public static final ErrorType NOT_EXPECTING_RESPONSE = ErrorType.create(
            ErrorType.Code.CUSTOM_CLIENT, "ExplorerCommand:NotExpectingResponse");

    /**
     * Parameters:
     * Safe commandId;
     */
    public static ServiceException notExpectingResponse(@com.palantir.logsafe.Safe CommandId commandId) {
        return new ServiceException(NOT_EXPECTING_RESPONSE, SafeArg.of("commandId", commandId));
    }

    /**
     * Parameters:
     * Safe commandId;
     */
    public static ServiceException notExpectingResponse(
            @Nullable Throwable cause, @com.palantir.logsafe.Safe CommandId commandId) {
        return new ServiceException(NOT_EXPECTING_RESPONSE, cause, SafeArg.of("commandId", commandId));
    }

    /**
     * Private so the class stays a holder of static members.
     */
    private ExplorerCommandErrors() {}

    /**
     * The Contract annotation tells static analysis that a true first argument never returns
     * normally, so code after the call can assume the flag was false.
     */
    @org.jetbrains.annotations.Contract("true, _, _, _ -> fail")
    public static void throwIfExplorerCommandFailed(
            boolean shouldThrow,
            @com.palantir.logsafe.Unsafe String exceptionClass,
            @com.palantir.logsafe.Unsafe String message,
            @com.palantir.logsafe.Unsafe String stacktrace) {
        // When the flag is false, nothing is built and the other arguments are ignored.
        if (shouldThrow) {
            throw explorerCommandFailed(exceptionClass, message, stacktrace);
        }
    }

    @org.jetbrains.annotations.Contract("true, _, _, _, _ -> fail")
    public static void throwIfExplorerCommandTimedOut(
            boolean shouldThrow,
            @com.palantir.logsafe.Safe String commandType,
            @com.palantir.logsafe.Safe String agentIdSha256,
            @com.palantir.logsafe.Safe Duration timeout,
            @com.palantir.logsafe.Unsafe AgentId agentId) {
        if (shouldThrow) {
            // Throws the cause-less form, so a caller that needs a cause must call the factory and
            // throw it directly.
            throw explorerCommandTimedOut(commandType, agentIdSha256, timeout, agentId);
        }
    }

    @org.jetbrains.annotations.Contract("true, _ -> fail")
    public static void throwIfFailedToDeserializeCommand(
            boolean shouldThrow, @com.palantir.logsafe.Safe CommandId commandId) {
        if (shouldThrow) {
            throw failedToDeserializeCommand(commandId);
        }
    }

    @org.jetbrains.annotations.Contract("true, _, _, _, _ -> fail")
    public static void throwIfGetTablesResponseSizeLimitExceeded(
            boolean shouldThrow,
            @com.palantir.logsafe.Safe int tableCount,
            @com.palantir.logsafe.Safe int tableCountLimit,
            @com.palantir.logsafe.Safe OptionalInt responseSizeBytes,
            @com.palantir.logsafe.Safe int responseSizeBytesLimit) {
        if (shouldThrow) {
            // Argument order passes straight through, so swapping a count and its limit here would
            // silently swap them in the error.
            throw getTablesResponseSizeLimitExceeded(
                    tableCount, tableCountLimit, responseSizeBytes, responseSizeBytesLimit);
        }
    }

    @org.jetbrains.annotations.Contract("true, _, _ -> fail")
    public static void throwIfNoSpaceInExplorerCommandQueue(
            boolean shouldThrow,
            @com.palantir.logsafe.Safe String agentIdSha256,
            @com.palantir.logsafe.Unsafe AgentId agentId) {
        if (shouldThrow) {
            throw noSpaceInExplorerCommandQueue(agentIdSha256, agentId);
        }
    }

    @org.jetbrains.annotations.Contract("true, _ -> fail")
    public static void throwIfNotExpectingResponse(
            boolean shouldThrow, @com.palantir.logsafe.Safe CommandId commandId) {
        if (shouldThrow) {
            throw notExpectingResponse(commandId);
        }
    }

    /**
     * A null argument fails the check before getError() is reached; the match compares error names
     * only, ignoring code and arguments.
     */
    public static boolean isExplorerCommandFailed(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return EXPLORER_COMMAND_FAILED.name().equals(remoteException.getError().errorName());
    }

    public static boolean isExplorerCommandTimedOut(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return EXPLORER_COMMAND_TIMED_OUT.name().equals(remoteException.getError().errorName());
    }

    public static boolean isFailedToDeserializeCommand(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return FAILED_TO_DESERIALIZE_COMMAND.name().equals(remoteException.getError().errorName());
    }

    public static boolean isGetTablesResponseSizeLimitExceeded(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Same name-only match as the other is predicates, split over lines only for length.
        return GET_TABLES_RESPONSE_SIZE_LIMIT_EXCEEDED
                .name()
                .equals(remoteException.getError().errorName());
    }

    public static boolean isNoSpaceInExplorerCommandQueue(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return NO_SPACE_IN_EXPLORER_COMMAND_QUEUE
                .name()
                .equals(remoteException.getError().errorName());
    }

    public static boolean isNotExpectingResponse(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Returns false for any RemoteException whose error name differs, including errors defined
        // in other classes.
        return NOT_EXPECTING_RESPONSE.name().equals(remoteException.getError().errorName());
    }
}
