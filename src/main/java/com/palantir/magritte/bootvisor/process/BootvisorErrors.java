/*
 * Declares the service's error types, each pairing a conjure error code with a namespaced name,
 * along with helpers for both sides of a call. Server code builds ServiceExceptions through the
 * factory methods, which attach the given values as safe arguments and can optionally take a
 * cause. Server code can also use the throwIf methods, which throw only when a condition holds.
 * Client code receives the error as a RemoteException and uses the is methods, which compare only
 * the error name against the matching constant, to tell which failure occurred.
 */
package com.palantir.magritte.bootvisor.process;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.magritte.bootvisor.ProcessId;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class BootvisorErrors {
    /**
     * The code is INVALID_ARGUMENT, so this error reports a bad key from the caller rather than a
     * server fault.
     */
    public static final ErrorType INVALID_LONG_RUNNING_PROCESS_KEY = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT,
            "Bootvisor:InvalidLongRunningProcessKey");
    /**
     * This type shares the CONFLICT code with the next one, so only the name sets them apart, and
     * that name is what the is methods compare.
     */
    public static final ErrorType LONG_RUNNING_PROCESS_ALREADY_RUNNING = ErrorType.create(
            ErrorType.Code.CONFLICT,
            "Bootvisor:LongRunningProcessAlreadyRunning");
    public static final ErrorType LONG_RUNNING_PROCESS_CONFLICT = ErrorType.create(
            ErrorType.Code.CONFLICT,
            "Bootvisor:LongRunningProcessConflict");
    public static final ErrorType PROCESS_METADATA_NOT_FOUND = ErrorType.create(
            ErrorType.Code.NOT_FOUND,
            "Bootvisor:ProcessMetadataNotFound");
    /**
     * Unlike the not-found types, a process missing from an agent is reported with the INTERNAL
     * code, as a server-side failure.
     */
    public static final ErrorType PROCESS_NOT_ON_AGENT = ErrorType.create(
            ErrorType.Code.INTERNAL,
            "Bootvisor:ProcessNotOnAgent");
    public static final ErrorType PROCESS_REPORT_NOT_FOUND = ErrorType.create(
            ErrorType.Code.NOT_FOUND,
            "Bootvisor:ProcessReportNotFound");
    public static final ErrorType PROCESS_STATUS_NOT_FOUND = ErrorType.create(
            ErrorType.Code.NOT_FOUND,
            "Bootvisor:ProcessStatusNotFound");

    /**
     * The class has only static members; the private constructor prevents instances.
     */
    private BootvisorErrors() {}

    /**
     * The names given to SafeArg become the parameter keys carried with the error, so renaming
     * them changes what logs and receivers see.
     */
    public static ServiceException invalidLongRunningProcessKey(@Safe String key) {
        return new ServiceException(INVALID_LONG_RUNNING_PROCESS_KEY, SafeArg.of("key", key));
    }

    public static ServiceException invalidLongRunningProcessKey(@Nullable Throwable cause, @Safe String key) {
        return new ServiceException(INVALID_LONG_RUNNING_PROCESS_KEY, cause, SafeArg.of("key", key));
    }

    /**
     * Carries two parameters, agentIdSha256 and processId, under those keys.
     */
    public static ServiceException longRunningProcessAlreadyRunning(@Safe String agentIdSha256,
            @Safe ProcessId processId) {
        return new ServiceException(
                LONG_RUNNING_PROCESS_ALREADY_RUNNING,
                SafeArg.of("agentIdSha256", agentIdSha256),
                SafeArg.of("processId", processId));
    }

    public static ServiceException longRunningProcessAlreadyRunning(@Nullable Throwable cause,
            @Safe String agentIdSha256,
            @Safe ProcessId processId) {
        return new ServiceException(
                LONG_RUNNING_PROCESS_ALREADY_RUNNING,
                cause,
                SafeArg.of("agentIdSha256", agentIdSha256),
                SafeArg.of("processId", processId));
    }

    /**
     * Three parameters describe the clash: the agent plus the artifact and group involved.
     */
    public static ServiceException longRunningProcessConflict(@Safe String agentIdSha256, @Safe String artifact,
            @Safe String group) {
        return new ServiceException(
                LONG_RUNNING_PROCESS_CONFLICT,
                SafeArg.of("agentIdSha256", agentIdSha256),
                SafeArg.of("artifact", artifact),
                SafeArg.of("group", group));
    }

    public static ServiceException longRunningProcessConflict(@Nullable Throwable cause, @Safe String agentIdSha256,
            @Safe String artifact,
            @Safe String group) {
        return new ServiceException(
                LONG_RUNNING_PROCESS_CONFLICT,
                cause,
                SafeArg.of("agentIdSha256", agentIdSha256),
                SafeArg.of("artifact", artifact),
                SafeArg.of("group", group));
    }

    /**
     * Each not-found factory takes only the process id, so the error name alone tells whether
     * metadata, a report or a status was missing.
     */
    public static ServiceException processMetadataNotFound(@Safe ProcessId processId) {
        return new ServiceException(PROCESS_METADATA_NOT_FOUND, SafeArg.of("processId", processId));
    }

    public static ServiceException processMetadataNotFound(@Nullable Throwable cause, @Safe ProcessId processId) {
        return new ServiceException(PROCESS_METADATA_NOT_FOUND, cause, SafeArg.of("processId", processId));
    }

    public static ServiceException processNotOnAgent(@Safe ProcessId processId, @Safe String agentIdSha256) {
        return new ServiceException(
                PROCESS_NOT_ON_AGENT,
                SafeArg.of("processId", processId),
                SafeArg.of("agentIdSha256", agentIdSha256));
    }

    public static ServiceException processNotOnAgent(@Nullable Throwable cause, @Safe ProcessId processId,
            @Safe String agentIdSha256) {
        return new ServiceException(
                PROCESS_NOT_ON_AGENT,
                cause,
                SafeArg.of("processId", processId),
                SafeArg.of("agentIdSha256", agentIdSha256));
    }

    public static ServiceException processReportNotFound(@Safe ProcessId processId) {
        return new ServiceException(PROCESS_REPORT_NOT_FOUND, SafeArg.of("processId", processId));
    }

    public static ServiceException processReportNotFound(@Nullable Throwable cause, @Safe ProcessId processId) {
        return new ServiceException(PROCESS_REPORT_NOT_FOUND, cause, SafeArg.of("processId", processId));
    }

    public static ServiceException processStatusNotFound(@Safe ProcessId processId) {
        return new ServiceException(PROCESS_STATUS_NOT_FOUND, SafeArg.of("processId", processId));
    }

    public static ServiceException processStatusNotFound(@Nullable Throwable cause, @Safe ProcessId processId) {
        return new ServiceException(PROCESS_STATUS_NOT_FOUND, cause, SafeArg.of("processId", processId));
    }

    @Contract("true, _ -> fail")
    public static void throwIfInvalidLongRunningProcessKey(boolean shouldThrow, @Safe String key) {
        // The throwIf helpers never attach a cause; use the factory overloads that take a
        // Throwable when one should be kept.
        if (shouldThrow) {
            throw invalidLongRunningProcessKey(key);
        }
    }

    /**
     * Arguments after the flag are passed unchanged to the matching factory, so they appear on the
     * thrown error exactly as given.
     */
    @Contract("true, _, _ -> fail")
    public static void throwIfLongRunningProcessAlreadyRunning(boolean shouldThrow, @Safe String agentIdSha256,
            @Safe ProcessId processId) {
        if (shouldThrow) {
            throw longRunningProcessAlreadyRunning(agentIdSha256, processId);
        }
    }

    @Contract("true, _, _, _ -> fail")
    public static void throwIfLongRunningProcessConflict(boolean shouldThrow, @Safe String agentIdSha256,
            @Safe String artifact, @Safe String group) {
        if (shouldThrow) {
            throw longRunningProcessConflict(agentIdSha256, artifact, group);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfProcessMetadataNotFound(boolean shouldThrow, @Safe ProcessId processId) {
        if (shouldThrow) {
            throw processMetadataNotFound(processId);
        }
    }

    @Contract("true, _, _ -> fail")
    public static void throwIfProcessNotOnAgent(boolean shouldThrow, @Safe ProcessId processId,
            @Safe String agentIdSha256) {
        if (shouldThrow) {
            throw processNotOnAgent(processId, agentIdSha256);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfProcessReportNotFound(boolean shouldThrow, @Safe ProcessId processId) {
        if (shouldThrow) {
            throw processReportNotFound(processId);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfProcessStatusNotFound(boolean shouldThrow, @Safe ProcessId processId) {
        if (shouldThrow) {
            throw processStatusNotFound(processId);
        }
    }

    /**
     * Matches on error name only, ignoring code and parameters: a RemoteException whose error name
     * is "Bootvisor:InvalidLongRunningProcessKey" gives true, and any other name gives false. A
     * null argument fails the precondition check.
     */
    public static boolean isInvalidLongRunningProcessKey(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return INVALID_LONG_RUNNING_PROCESS_KEY.name().equals(remoteException.getError().errorName());
    }

    /**
     * Tells this error apart from the conflict type despite their shared CONFLICT code, because
     * the names differ.
     */
    public static boolean isLongRunningProcessAlreadyRunning(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return LONG_RUNNING_PROCESS_ALREADY_RUNNING.name().equals(remoteException.getError().errorName());
    }

    public static boolean isLongRunningProcessConflict(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return LONG_RUNNING_PROCESS_CONFLICT.name().equals(remoteException.getError().errorName());
    }

    public static boolean isProcessMetadataNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return PROCESS_METADATA_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }

    /**
     * Returns true only for this type's name, even though other INTERNAL errors arrive with the
     * same code.
     */
    public static boolean isProcessNotOnAgent(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return PROCESS_NOT_ON_AGENT.name().equals(remoteException.getError().errorName());
    }

    public static boolean isProcessReportNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return PROCESS_REPORT_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }

    /**
     * Each error type has its own separate check, so adding a type means adding its constant,
     * factories, throwIf method and is method together.
     */
    public static boolean isProcessStatusNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return PROCESS_STATUS_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }
}
