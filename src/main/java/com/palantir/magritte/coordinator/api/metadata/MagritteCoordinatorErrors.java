package com.palantir.magritte.coordinator.api.metadata;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.UnsafeArg;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

/**
 * This class contains ServiceException factory methods for errors.
 * There is one static method per error type.
 * To raise an exception in service code, call the static method (perhaps using static import).
 * To raise an exception in test assertions, make a chained method calling getError() on the ServiceException,
 * and compare it to a SerializableError built with the appropriate errorCode, namespace, and errorType.
 */
public final class MagritteCoordinatorErrors {
    private MagritteCoordinatorErrors() {}

    /**
     * Clients detect this error by comparing against this name string, so it must stay stable.
     */
    public static final ErrorType METADATA_FAILED_TO_PARSE =
            ErrorType.create(ErrorType.Code.INTERNAL, "MagritteCoordinator:MetadataFailedToParse");

    /**
     * The map is attached as an unsafe arg since its contents may hold unsafe data; it is typed
     * Object, so any value is accepted.
     */
    public static ServiceException metadataFailedToParse(@Unsafe Object metadataMap) {
        return new ServiceException(METADATA_FAILED_TO_PARSE, UnsafeArg.of("metadataMap", metadataMap));
    }

    public static ServiceException metadataFailedToParse(@Nullable Throwable cause, @Unsafe Object metadataMap) {
        return new ServiceException(METADATA_FAILED_TO_PARSE, cause, UnsafeArg.of("metadataMap", metadataMap));
    }

    /**
     * Passing true always throws, as the contract declares for static analysis; false is a no-op.
     */
    @Contract("true, _ -> fail")
    public static void throwIfMetadataFailedToParse(boolean shouldThrow, @Unsafe Object metadataMap) {
        if (shouldThrow) {
            throw metadataFailedToParse(metadataMap);
        }
    }

    /**
     * Only the error name is compared; throws when remoteException is null.
     */
    public static boolean isMetadataFailedToParse(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return METADATA_FAILED_TO_PARSE
                .name()
                .equals(remoteException.getError().errorName());
    }
}
