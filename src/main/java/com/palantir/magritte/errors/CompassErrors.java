/*
 * Defines the Compass:RidNotCompassFolder error as an INVALID_ARGUMENT error type. Helpers create
 * it or conditionally throw it as a ServiceException carrying the resource identifier, and
 * recognise it in a RemoteException received from another service. The rid is attached as an
 * unsafe argument, so log-safety tooling treats it as not safe to log.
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

public final class CompassErrors {
    public static final ErrorType RID_NOT_COMPASS_FOLDER =
            ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "Compass:RidNotCompassFolder");

    private CompassErrors() {}

    public static ServiceException ridNotCompassFolder(
            @Unsafe ResourceIdentifier rid) {
        return new ServiceException(RID_NOT_COMPASS_FOLDER, UnsafeArg.of("rid", rid));
    }

    public static ServiceException ridNotCompassFolder(
            @Nullable Throwable cause, @Unsafe ResourceIdentifier rid) {
        return new ServiceException(RID_NOT_COMPASS_FOLDER, cause, UnsafeArg.of("rid", rid));
    }

    /**
     * The contract tells static analysis that passing true always throws, so code after a call
     * with a constant true is treated as unreachable.
     */
    @Contract("true, _ -> fail")
    public static void throwIfRidNotCompassFolder(
            boolean shouldThrow, @Unsafe ResourceIdentifier rid) {
        if (shouldThrow) {
            throw ridNotCompassFolder(rid);
        }
    }

    public static boolean isRidNotCompassFolder(
            RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Matches by error name only and does not compare the error code, so a remote error with
        // this name is recognised whatever code it carries.
        return RID_NOT_COMPASS_FOLDER.name().equals(remoteException.getError().errorName());
    }
}
