/*
 * Declares three INVALID_ARGUMENT error types for templated configs and, for each, helpers for
 * raising it and for recognising it when received. Factory methods wrap the given set of parameter
 * ids in a ServiceException as an unsafe argument, optionally with a cause; the throwIf methods
 * throw that exception when their flag is true; and the is methods test a RemoteException by
 * comparing its error name with the type's name. Raising and recognising sides therefore agree
 * only through the error name strings defined here.
 */
package com.palantir.magritte.marketplace.extract.api;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.UnsafeArg;

import java.util.Set;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class TemplatedConfigErrors {
    /**
     * These name strings are what the is methods compare against, so renaming one stops
     * recognition of errors sent under the old name.
     */
    public static final ErrorType MISSING_PARAMETERS_IN_PARAMETER_MAP = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "TemplatedConfig:MissingParametersInParameterMap");

    public static final ErrorType MISSING_PARAMETERS_IN_TEMPLATED_CONFIG = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "TemplatedConfig:MissingParametersInTemplatedConfig");

    public static final ErrorType UNKNOWN_PARAMETER_TYPES = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "TemplatedConfig:UnknownParameterTypes");

    /**
     * Private constructor: only the static members are meant to be used.
     */
    private TemplatedConfigErrors() {
    }

    public static ServiceException missingParametersInParameterMap(
            Set<@Unsafe ParameterId> missingParameters) {
        // The id set goes into an UnsafeArg, which keeps it out of safe log output.
        return new ServiceException(MISSING_PARAMETERS_IN_PARAMETER_MAP, UnsafeArg.of("missingParameters", missingParameters));
    }

    public static ServiceException missingParametersInParameterMap(@Nullable Throwable cause,
            Set<@Unsafe ParameterId> missingParameters) {
        return new ServiceException(MISSING_PARAMETERS_IN_PARAMETER_MAP, cause, UnsafeArg.of("missingParameters", missingParameters));
    }

    public static ServiceException missingParametersInTemplatedConfig(
            Set<@Unsafe ParameterId> missingParameters) {
        return new ServiceException(MISSING_PARAMETERS_IN_TEMPLATED_CONFIG, UnsafeArg.of("missingParameters", missingParameters));
    }

    public static ServiceException missingParametersInTemplatedConfig(@Nullable Throwable cause,
            Set<@Unsafe ParameterId> missingParameters) {
        return new ServiceException(MISSING_PARAMETERS_IN_TEMPLATED_CONFIG, cause, UnsafeArg.of("missingParameters", missingParameters));
    }

    public static ServiceException unknownParameterTypes(Set<@Unsafe ParameterId> parameterIds) {
        return new ServiceException(UNKNOWN_PARAMETER_TYPES, UnsafeArg.of("parameterIds", parameterIds));
    }

    public static ServiceException unknownParameterTypes(@Nullable Throwable cause,
            Set<@Unsafe ParameterId> parameterIds) {
        return new ServiceException(UNKNOWN_PARAMETER_TYPES, cause, UnsafeArg.of("parameterIds", parameterIds));
    }

    /**
     * The contract tells static analysis that a true flag never returns, so code after the call
     * may assume the condition was false.
     */
    @Contract(value = "true, _ -> fail")
    public static void throwIfMissingParametersInParameterMap(boolean shouldThrow,
            @Unsafe Set<ParameterId> missingParameters) {
        if (shouldThrow) {
            // The thrown exception has no cause; when one is needed, build it with the cause
            // overload and throw it directly.
            throw missingParametersInParameterMap(missingParameters);
        }
    }

    @Contract(value = "true, _ -> fail")
    public static void throwIfMissingParametersInTemplatedConfig(boolean shouldThrow,
            @Unsafe Set<ParameterId> missingParameters) {
        if (shouldThrow) {
            throw missingParametersInTemplatedConfig(missingParameters);
        }
    }

    @Contract(value = "true, _ -> fail")
    public static void throwIfUnknownParameterTypes(boolean shouldThrow,
            @Unsafe Set<ParameterId> parameterIds) {
        if (shouldThrow) {
            throw unknownParameterTypes(parameterIds);
        }
    }

    public static boolean isMissingParametersInParameterMap(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Only the error name is compared, not the code or arguments, so any remote error reported
        // under this name matches.
        return MISSING_PARAMETERS_IN_PARAMETER_MAP.name().equals(remoteException.getError().errorName());
    }

    public static boolean isMissingParametersInTemplatedConfig(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return MISSING_PARAMETERS_IN_TEMPLATED_CONFIG.name().equals(remoteException.getError().errorName());
    }

    public static boolean isUnknownParameterTypes(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return UNKNOWN_PARAMETER_TYPES.name().equals(remoteException.getError().errorName());
    }
}
