/*
 * Defines the Gatekeeper:CouldNotRegisterWithGatekeeper error as an INTERNAL error type. Factory
 * methods wrap it in a ServiceException with the resource identifier as an unsafe argument,
 * optionally with a cause. A throwIf helper raises it when a condition holds, and
 * isCouldNotRegisterWithGatekeeper checks whether a RemoteException carries this error.
 */
package com.palantir.magritte.errors;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.ri.ResourceIdentifier;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class GatekeeperErrors {
    public static final ErrorType COULD_NOT_REGISTER_WITH_GATEKEEPER =
            ErrorType.create(ErrorType.Code.INTERNAL, "Gatekeeper:CouldNotRegisterWithGatekeeper");

    private GatekeeperErrors() {}

    /**
     * Creates the exception but does not throw it; the caller throws it or uses the throwIf
     * helper.
     */
    public static ServiceException couldNotRegisterWithGatekeeper(
            @Unsafe ResourceIdentifier rid) {
        return new ServiceException(COULD_NOT_REGISTER_WITH_GATEKEEPER, UnsafeArg.of("rid", rid));
    }

    public static ServiceException couldNotRegisterWithGatekeeper(
            @Nullable Throwable cause, @Unsafe ResourceIdentifier rid) {
        return new ServiceException(COULD_NOT_REGISTER_WITH_GATEKEEPER, cause, UnsafeArg.of("rid", rid));
    }

    @Contract("true, _ -> fail")
    public static void throwIfCouldNotRegisterWithGatekeeper(
            boolean shouldThrow, @Unsafe ResourceIdentifier rid) {
        if (shouldThrow) {
            throw couldNotRegisterWithGatekeeper(rid);
        }
    }

    public static boolean isCouldNotRegisterWithGatekeeper(
            RemoteException remoteException) {
        // A null exception fails here with a clear message rather than deeper in the comparison.
        // The match then uses the error name alone.
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return COULD_NOT_REGISTER_WITH_GATEKEEPER.name().equals(remoteException.getError().errorName());
    }
}
