package com.palantir.magritte.coordinator.artifacts.driver;

import com.palantir.artifacts.api.maven.MavenCoordinate;
import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

/**
 * Error types shared by the artifacts driver service; each has factory methods, throw-if helpers
 * and a matcher for remote failures.
 */
public final class ArtifactsDriverServiceErrors {
    /**
     * The name string is what remote callers compare against in the is-methods, so renaming it
     * breaks matching for existing clients.
     */
    public static final ErrorType ARTIFACTS_DRIVER_SERVICE_NOT_ENABLED =ErrorType.create(
    ErrorType.Code.NOT_FOUND, "ArtifactsDriverService:ArtifactsDriverServiceNotEnabled");
    
    /**
     * Uses the CONFLICT code, so callers see this as a clash with an existing jar rather than a
     * bad request.
     */
    public static final ErrorType DRIVER_JAR_ALREADY_EXISTS =ErrorType.create(
    ErrorType.Code.CONFLICT, "ArtifactsDriverService:DriverJarAlreadyExists");
    
    /**
     * Uses the INVALID_ARGUMENT code; the caller supplied a source of the wrong kind.
     */
    public static final ErrorType SOURCE_MUST_BE_COMPASS_RESOURCE =ErrorType.create(
    ErrorType.Code.INVALID_ARGUMENT, "ArtifactsDriverService:SourceMustBeCompassResource");
    
    private ArtifactsDriverServiceErrors() {}
    
    /** Returns an exception for the ArtifactsDriverServiceNotEnabled error type. */
    public static ServiceException artifactsDriverServiceNotEnabled() {
        return new ServiceException(ARTIFACTS_DRIVER_SERVICE_NOT_ENABLED);
    }
    
    /** Returns an exception for the ArtifactsDriverServiceNotEnabled error type. */
    public static ServiceException artifactsDriverServiceNotEnabled(
            @Nullable Throwable cause) {
        return new ServiceException(ARTIFACTS_DRIVER_SERVICE_NOT_ENABLED, cause);
    }
    
    /** Returns an exception for the DriverJarAlreadyExists error type from parameters identified as safe. */
    public static ServiceException driverJarAlreadyExists(
            @Safe MavenCoordinate existingCoordinate,
            @Safe MavenCoordinate coordinate,
            @Safe String message) {
        // All three values go out as safe args, so they may appear in logs and in the error sent
        // to the caller; pass nothing sensitive here.
        return new ServiceException(DRIVER_JAR_ALREADY_EXISTS,
                SafeArg.of("existingCoordinate", existingCoordinate),
                SafeArg.of("coordinate", coordinate),
                SafeArg.of("message", message));
    }
    
    /** Returns an exception for the DriverJarAlreadyExists error type from parameters identified as safe. */
    public static ServiceException driverJarAlreadyExists(
            @Nullable Throwable cause,
            @Safe MavenCoordinate existingCoordinate,
            @Safe MavenCoordinate coordinate,
            @Safe String message) {
        // Same safe args as the overload above, with the cause chained for server-side stack
        // traces.
        return new ServiceException(DRIVER_JAR_ALREADY_EXISTS, cause,
                SafeArg.of("existingCoordinate", existingCoordinate),
                SafeArg.of("coordinate", coordinate),
                SafeArg.of("message", message));
    }
    
    /** Returns an exception for the SourceMustBeCompassResource error type. */
    public static ServiceException sourceMustBeCompassResource() {
        return new ServiceException(SOURCE_MUST_BE_COMPASS_RESOURCE);
    }
    
    /** Returns an exception for the SourceMustBeCompassResource error type. */
    public static ServiceException sourceMustBeCompassResource(
            @Nullable Throwable cause) {
        return new ServiceException(SOURCE_MUST_BE_COMPASS_RESOURCE, cause);
    }
    
    /** Throws a new exception for the ArtifactsDriverServiceNotEnabled error type if {@code shouldThrow} is true. 
     * @throws ServiceException when shouldThrow is true
     */
    @Contract("true -> fail")
    public static void throwIfArtifactsDriverServiceNotEnabled(boolean shouldThrow) {
       // With false this returns normally; the Contract annotation tells static analysis that true
       // never returns.
       if (shouldThrow) {
           throw artifactsDriverServiceNotEnabled();
       };
    }
    
    /** Throws a new exception for the DriverJarAlreadyExists error type from parameters identified as safe if {@code shouldThrow} is true. 
     * @throws ServiceException when shouldThrow is true
     */
    @Contract("true, _, _, _ -> fail")
    public static void throwIfDriverJarAlreadyExists(boolean shouldThrow,
            @Safe MavenCoordinate existingCoordinate,
            @Safe MavenCoordinate coordinate,
            @Safe String message) {
        // The arguments are evaluated even when shouldThrow is false, since they are passed before
        // the check.
        if (shouldThrow) {
            throw driverJarAlreadyExists(existingCoordinate, coordinate, message);
        }
    }
    
    /** Throws a new exception for the SourceMustBeCompassResource error type if {@code shouldThrow} is true. 
     * @throws ServiceException when shouldThrow is true
     */
    @Contract("true -> fail")
    public static void throwIfSourceMustBeCompassResource(boolean shouldThrow) {
       if (shouldThrow) {
           throw sourceMustBeCompassResource();
       };
    }

    /** Returns true when the provided {@link RemoteException} matches error type ARTIFACTS_DRIVER_SERVICE_NOT_ENABLED. */
    public static boolean isArtifactsDriverServiceNotEnabled(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Matching goes by error name only, not by code, so two types sharing a code never match
        // each other.
        return ARTIFACTS_DRIVER_SERVICE_NOT_ENABLED.name().equals(remoteException.getError().errorName());
    }
    
    /** Returns true when the provided {@link RemoteException} matches error type DRIVER_JAR_ALREADY_EXISTS. */
    public static boolean isDriverJarAlreadyExists(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Any error with this name matches, whatever its args or status code.
        return DRIVER_JAR_ALREADY_EXISTS.name().equals(remoteException.getError().errorName());
    }
    
    /** Returns true when the provided {@link RemoteException} matches error type SOURCE_MUST_BE_COMPASS_RESOURCE. */
    public static boolean isSourceMustBeCompassResource(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Throws if remoteException is null rather than returning false.
        return SOURCE_MUST_BE_COMPASS_RESOURCE.name().equals(remoteException.getError().errorName());
    }
}
