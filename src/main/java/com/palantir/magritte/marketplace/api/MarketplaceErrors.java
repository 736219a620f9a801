/*
 * Defines four INVALID_ARGUMENT error types under the Marketplace namespace and, for each, helpers
 * to raise and recognise it. Server code builds a ServiceException that carries the source id as a
 * safe argument, optionally with a cause, or calls a throwIf guard with a boolean condition.
 * Client code passes a received RemoteException to an is check, which matches on the error name
 * alone. Every error kind follows the same pattern: a constant, two factories, a throwIf guard and
 * an is check.
 */
package com.palantir.magritte.marketplace.api;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.magritte.store.source.api.SourceId;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class MarketplaceErrors {
    private MarketplaceErrors() {}

    /**
     * The name set here is exactly what isArtifactLocatorsNotAllowed compares, so renaming it
     * stops remote errors that carry the earlier name from matching.
     */
    @SuppressWarnings("deprecation")
    public static final ErrorType ARTIFACT_LOCATORS_NOT_ALLOWED = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT,
            "Marketplace:ArtifactLocatorsNotAllowed");

    /**
     * Attaches the source id as a SafeArg named sourceId; no cause is chained.
     */
    public static ServiceException artifactLocatorsNotAllowed(@Safe SourceId sourceId) {
        return new ServiceException(ARTIFACT_LOCATORS_NOT_ALLOWED,
                SafeArg.of("sourceId", sourceId));
    }

    /**
     * Same error with a chained cause, which may be null.
     */
    public static ServiceException artifactLocatorsNotAllowed(@Nullable Throwable cause, @Safe SourceId sourceId) {
        return new ServiceException(ARTIFACT_LOCATORS_NOT_ALLOWED, cause,
                SafeArg.of("sourceId", sourceId));
    }

    /**
     * Shares code INVALID_ARGUMENT with the other three types; only the name tells them apart,
     * which is what the is checks rely on.
     */
    @SuppressWarnings("deprecation")
    public static final ErrorType CLIENT_CERTIFICATES_NOT_ALLOWED = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT,
            "Marketplace:ClientCertificatesNotAllowed");

    public static ServiceException clientCertificatesNotAllowed(@Safe SourceId sourceId) {
        return new ServiceException(CLIENT_CERTIFICATES_NOT_ALLOWED,
                SafeArg.of("sourceId", sourceId));
    }

    public static ServiceException clientCertificatesNotAllowed(@Nullable Throwable cause, @Safe SourceId sourceId) {
        return new ServiceException(CLIENT_CERTIFICATES_NOT_ALLOWED, cause,
                SafeArg.of("sourceId", sourceId));
    }

    @SuppressWarnings("deprecation")
    public static final ErrorType NON_CLOUD_RUNTIME_NOT_ALLOWED = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT,
            "Marketplace:NonCloudRuntimeNotAllowed");

    public static ServiceException nonCloudRuntimeNotAllowed(@Safe SourceId sourceId) {
        return new ServiceException(NON_CLOUD_RUNTIME_NOT_ALLOWED,
                SafeArg.of("sourceId", sourceId));
    }

    public static ServiceException nonCloudRuntimeNotAllowed(@Nullable Throwable cause, @Safe SourceId sourceId) {
        return new ServiceException(NON_CLOUD_RUNTIME_NOT_ALLOWED, cause,
                SafeArg.of("sourceId", sourceId));
    }

    @SuppressWarnings("deprecation")
    public static final ErrorType USER_UPLOADED_DRIVERS_NOT_ALLOWED = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT,
            "Marketplace:UserUploadedDriversNotAllowed");

    public static ServiceException userUploadedDriversNotAllowed(@Safe SourceId sourceId) {
        return new ServiceException(USER_UPLOADED_DRIVERS_NOT_ALLOWED,
                SafeArg.of("sourceId", sourceId));
    }

    public static ServiceException userUploadedDriversNotAllowed(@Nullable Throwable cause, @Safe SourceId sourceId) {
        return new ServiceException(USER_UPLOADED_DRIVERS_NOT_ALLOWED, cause,
                SafeArg.of("sourceId", sourceId));
    }

    @Contract("true, _ -> fail")
    public static void throwIfArtifactLocatorsNotAllowed(boolean shouldThrow, @Safe SourceId sourceId) {
        // The exception is built only on the failing path, so a false condition allocates nothing.
        if (shouldThrow) {
            throw artifactLocatorsNotAllowed(sourceId);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfClientCertificatesNotAllowed(boolean shouldThrow, @Safe SourceId sourceId) {
        if (shouldThrow) {
            throw clientCertificatesNotAllowed(sourceId);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfNonCloudRuntimeNotAllowed(boolean shouldThrow, @Safe SourceId sourceId) {
        if (shouldThrow) {
            throw nonCloudRuntimeNotAllowed(sourceId);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfUserUploadedDriversNotAllowed(boolean shouldThrow, @Safe SourceId sourceId) {
        if (shouldThrow) {
            throw userUploadedDriversNotAllowed(sourceId);
        }
    }

    /**
     * A null argument fails the precondition with the given message instead of being dereferenced.
     */
    public static boolean isArtifactLocatorsNotAllowed(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Matches on the error name alone, ignoring code and parameters; equals is called on the
        // constant, so a null errorName yields false.
        return ARTIFACT_LOCATORS_NOT_ALLOWED.name().equals(remoteException.getError().errorName());
    }

    public static boolean isClientCertificatesNotAllowed(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return CLIENT_CERTIFICATES_NOT_ALLOWED.name().equals(remoteException.getError().errorName());
    }

    public static boolean isNonCloudRuntimeNotAllowed(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return NON_CLOUD_RUNTIME_NOT_ALLOWED.name().equals(remoteException.getError().errorName());
    }

    public static boolean isUserUploadedDriversNotAllowed(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return USER_UPLOADED_DRIVERS_NOT_ALLOWED.name().equals(remoteException.getError().errorName());
    }
}
