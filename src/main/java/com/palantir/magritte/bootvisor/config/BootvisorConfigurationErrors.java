/*
 * Defines four INVALID_ARGUMENT error types under the BootvisorConfiguration namespace. For each
 * one it offers factories that build a ServiceException carrying one named argument (with or
 * without a cause), a throwIf helper that throws that exception when its flag is true, and an
 * is-check that recognises the same error in a RemoteException by comparing error names. Each
 * argument is attached as SafeArg or UnsafeArg to match its parameter's @Safe or @Unsafe mark, so
 * config names and illegal JVM arguments are loggable as safe, while raw invalid-format arguments
 * and YAML messages are marked unsafe.
 */
package com.palantir.magritte.bootvisor.config;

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

public final class BootvisorConfigurationErrors {
    /**
     * The name string is what the is-checks match against in a remote error, so the throwing and
     * the catching side must use the same name.
     */
    public static final ErrorType CONFIG_VALIDATION_FAILED = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT, "BootvisorConfiguration:ConfigValidationFailed");
    public static final ErrorType ILLEGAL_JVM_ARGUMENT =
            ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "BootvisorConfiguration:IllegalJvmArgument");
    public static final ErrorType INVALID_JVM_ARGUMENT_FORMAT = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT, "BootvisorConfiguration:InvalidJvmArgumentFormat");
    public static final ErrorType INVALID_YAML =
            ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "BootvisorConfiguration:InvalidYaml");

    private BootvisorConfigurationErrors() {}

    /**
     * Attaches the whole set under the safe key invalidConfigs, so the set's contents become part
     * of the loggable error parameters.
     */
    public static ServiceException configValidationFailed(Set<@Safe String> invalidConfigs) {
        return new ServiceException(CONFIG_VALIDATION_FAILED, SafeArg.of("invalidConfigs", invalidConfigs));
    }

    /**
     * A null cause is accepted; the exception then simply has no underlying cause.
     */
    public static ServiceException configValidationFailed(
            @Nullable Throwable cause, Set<@Safe String> invalidConfigs) {
        return new ServiceException(
                CONFIG_VALIDATION_FAILED, cause, SafeArg.of("invalidConfigs", invalidConfigs));
    }

    /**
     * The illegal argument goes in as a SafeArg, unlike the format error below, whose argument is
     * kept unsafe.
     */
    public static ServiceException illegalJvmArgument(@Safe String illegalArg) {
        return new ServiceException(ILLEGAL_JVM_ARGUMENT, SafeArg.of("illegalArg", illegalArg));
    }

    public static ServiceException illegalJvmArgument(@Nullable Throwable cause, @Safe String illegalArg) {
        return new ServiceException(ILLEGAL_JVM_ARGUMENT, cause, SafeArg.of("illegalArg", illegalArg));
    }

    public static ServiceException invalidJvmArgumentFormat(@Unsafe String invalidArg) {
        return new ServiceException(INVALID_JVM_ARGUMENT_FORMAT, UnsafeArg.of("invalidArg", invalidArg));
    }

    public static ServiceException invalidJvmArgumentFormat(
            @Nullable Throwable cause, @Unsafe String invalidArg) {
        return new ServiceException(INVALID_JVM_ARGUMENT_FORMAT, cause, UnsafeArg.of("invalidArg", invalidArg));
    }

    /**
     * The YAML error message may echo input content, and it is attached as an UnsafeArg
     * accordingly.
     */
    public static ServiceException invalidYaml(@Unsafe String message) {
        return new ServiceException(INVALID_YAML, UnsafeArg.of("message", message));
    }

    public static ServiceException invalidYaml(@Nullable Throwable cause, @Unsafe String message) {
        return new ServiceException(INVALID_YAML, cause, UnsafeArg.of("message", message));
    }

    /**
     * The Contract tells static analysis that a true first argument always throws. Example:
     * throwIfConfigValidationFailed(!invalid.isEmpty(), invalid) throws only when the set is
     * non-empty, and the code after it is treated as reachable only in that case.
     */
    @Contract("true, _ -> fail")
    public static void throwIfConfigValidationFailed(
            boolean shouldThrow, @Safe Set<String> invalidConfigs) {
        if (shouldThrow) {
            throw configValidationFailed(invalidConfigs);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfIllegalJvmArgument(boolean shouldThrow, @Safe String illegalArg) {
        if (shouldThrow) {
            throw illegalJvmArgument(illegalArg);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfInvalidJvmArgumentFormat(boolean shouldThrow, @Unsafe String invalidArg) {
        if (shouldThrow) {
            throw invalidJvmArgumentFormat(invalidArg);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfInvalidYaml(boolean shouldThrow, @Unsafe String message) {
        if (shouldThrow) {
            throw invalidYaml(message);
        }
    }

    /**
     * Matches on the error name only, not on the error code, which all four types share. A null
     * remoteException fails checkNotNull before getError is called.
     */
    public static boolean isConfigValidationFailed(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return CONFIG_VALIDATION_FAILED.name().equals(remoteException.getError().errorName());
    }

    public static boolean isIllegalJvmArgument(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return ILLEGAL_JVM_ARGUMENT.name().equals(remoteException.getError().errorName());
    }

    public static boolean isInvalidJvmArgumentFormat(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return INVALID_JVM_ARGUMENT_FORMAT.name().equals(remoteException.getError().errorName());
    }

    public static boolean isInvalidYaml(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return INVALID_YAML.name().equals(remoteException.getError().errorName());
    }
}
