/*
 * Declares the NOT_FOUND error type for a missing driver manifest, along with helpers that create,
 * conditionally throw and recognise it. Both factory overloads attach mavenCoordinate and
 * driverIdentifier as safe args, and one of them also chains a cause. throwIfManifestNotFound
 * throws the first overload's result when its flag is true, and isManifestNotFound identifies the
 * error on a RemoteException by name alone.
 */
package com.palantir.magritte.coordinator.api.drivers;

import com.palantir.artifacts.api.maven.MavenCoordinate;
import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;

import java.util.Optional;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class DriverManifestsErrors {
    /**
     * The name string set here is what isManifestNotFound compares against a remote error's
     * errorName.
     */
    public static final ErrorType MANIFEST_NOT_FOUND = ErrorType.create(
            ErrorType.Code.NOT_FOUND,
            "DriverManifests:ManifestNotFound");

    private DriverManifestsErrors() {}

    /**
     * An empty Optional is still attached, so every error built here carries both the
     * mavenCoordinate and driverIdentifier args.
     */
    public static ServiceException manifestNotFound(
            Optional<@Safe MavenCoordinate> mavenCoordinate,
            Optional<@Safe DriverIdentifier> driverIdentifier) {
        return new ServiceException(
                MANIFEST_NOT_FOUND,
                SafeArg.of("mavenCoordinate", mavenCoordinate),
                SafeArg.of("driverIdentifier", driverIdentifier));
    }

    /**
     * Same error and args as the overload above, with the given cause, which may be null, chained
     * into the ServiceException.
     */
    public static ServiceException manifestNotFound(@Nullable Throwable cause,
            Optional<@Safe MavenCoordinate> mavenCoordinate,
            Optional<@Safe DriverIdentifier> driverIdentifier) {
        return new ServiceException(
                MANIFEST_NOT_FOUND,
                cause,
                SafeArg.of("mavenCoordinate", mavenCoordinate),
                SafeArg.of("driverIdentifier", driverIdentifier));
    }

    /**
     * Throws a ServiceException with code {@link ErrorType.Code#NOT_FOUND} and name {@link
     * #MANIFEST_NOT_FOUND} if the provided {@code shouldThrow} is true.
     */
    @Contract("true, _, _ -> fail")
    public static void throwIfManifestNotFound(boolean shouldThrow,
            @Safe Optional<MavenCoordinate> mavenCoordinate,
            @Safe Optional<DriverIdentifier> driverIdentifier) {
        // When false, the method returns with no effect and nothing is built.
        if (shouldThrow) {
            throw manifestNotFound(mavenCoordinate, driverIdentifier);
        }
    }

    /**
     * Returns true if, and only if, the provided {@code remoteException} is a {@link
     * #MANIFEST_NOT_FOUND} error.
     */
    public static boolean isManifestNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Only the error name is compared, not the code, so any remote error that reports this
        // name matches; a null argument fails the precondition before the lookup.
        return MANIFEST_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }
}
