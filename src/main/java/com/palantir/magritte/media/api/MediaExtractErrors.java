package com.palantir.magritte.media.api;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.ri.ResourceIdentifier;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

/**
 * Factory and check helpers for this service's error types. Each error carries a single safe
 * argument.
 */
public final class MediaExtractErrors {

    private MediaExtractErrors() {}

    // ===== Error types ============================================================================================

    public static final ErrorType JOB_SPEC_ALREADY_EXISTS_ON_MEDIA_SET = ErrorType.create(ErrorType.Code.FAILED_PRECONDITION, "MediaExtract:JobSpecAlreadyExistsOnMediaSet");
    /**
     * The name string is what the is* checkers compare against. Renaming it breaks matching for
     * clients built with the old name.
     */
    public static final ErrorType MEDIA_EXTRACT_NOT_FOUND = ErrorType.create(ErrorType.Code.NOT_FOUND, "MediaExtract:MediaExtractNotFound");
    public static final ErrorType SUBMITTED_MEDIA_EXTRACT_JOB_NOT_FOUND = ErrorType.create(ErrorType.Code.NOT_FOUND, "MediaExtract:SubmittedMediaExtractJobNotFound");

    // ===== Error constructors =====================================================================================

    /**
     * A JobSpec already exists for the given media set.
     */
    public static ServiceException jobSpecAlreadyExistsOnMediaSet(
            @Safe MediaSetId mediaSetId) {
        // The argument is wrapped as SafeArg, so the media set id may appear in logs.
        return new ServiceException(JOB_SPEC_ALREADY_EXISTS_ON_MEDIA_SET, new Arg[] {
            SafeArg.of("mediaSetId", mediaSetId)
        });
    }

    /**
     * A JobSpec already exists for the given media set.
     */
    public static ServiceException jobSpecAlreadyExistsOnMediaSet(@Nullable Throwable cause,
            @Safe MediaSetId mediaSetId) {
        return new ServiceException(JOB_SPEC_ALREADY_EXISTS_ON_MEDIA_SET, cause, new Arg[] {
            SafeArg.of("mediaSetId", mediaSetId)
        });
    }

    /**
     * A MediaExtract with the given ID does not exist.
     */
    public static ServiceException mediaExtractNotFound(
            @Safe MediaExtractId mediaExtractId) {
        return new ServiceException(MEDIA_EXTRACT_NOT_FOUND, new Arg[] {
            SafeArg.of("mediaExtractId", mediaExtractId)
        });
    }

    /**
     * A MediaExtract with the given ID does not exist.
     */
    public static ServiceException mediaExtractNotFound(@Nullable Throwable cause,
            @Safe MediaExtractId mediaExtractId) {
        return new ServiceException(MEDIA_EXTRACT_NOT_FOUND, cause, new Arg[] {
            SafeArg.of("mediaExtractId", mediaExtractId)
        });
    }

    /**
     * A MediaExtract job with the given runRid does not exist.
     */
    public static ServiceException submittedMediaExtractJobNotFound(
            @Safe ResourceIdentifier runRid) {
        return new ServiceException(SUBMITTED_MEDIA_EXTRACT_JOB_NOT_FOUND, new Arg[] {
            SafeArg.of("runRid", runRid)
        });
    }

    /**
     * A MediaExtract job with the given runRid does not exist.
     */
    public static ServiceException submittedMediaExtractJobNotFound(@Nullable Throwable cause,
            @Safe ResourceIdentifier runRid) {
        return new ServiceException(SUBMITTED_MEDIA_EXTRACT_JOB_NOT_FOUND, cause, new Arg[] {
            SafeArg.of("runRid", runRid)
        });
    }

    /**
     * Throws a new exception if the given condition is true.
     */
    @Contract("true, _ -> fail")
    public static void throwIfJobSpecAlreadyExistsOnMediaSet(
            boolean condition,
            @Safe MediaSetId mediaSetId) {
        if (condition) {
            // Throws only when condition is true. The contract annotation tells static analysis
            // that a true condition never returns.
            throw jobSpecAlreadyExistsOnMediaSet(mediaSetId);
        }
    }

    /**
     * Throws a new exception if the given condition is true.
     */
    @Contract("true, _ -> fail")
    public static void throwIfMediaExtractNotFound(
            boolean condition,
            @Safe MediaExtractId mediaExtractId) {
        if (condition) {
            throw mediaExtractNotFound(mediaExtractId);
        }
    }

    /**
     * Throws a new exception if the given condition is true.
     */
    @Contract("true, _ -> fail")
    public static void throwIfSubmittedMediaExtractJobNotFound(
            boolean condition,
            @Safe ResourceIdentifier runRid) {
        if (condition) {
            throw submittedMediaExtractJobNotFound(runRid);
        }
    }

    // ===== Error checkers for catch blocks ========================================================================

    /**
     * A JobSpec already exists for the given media set.
     */
    public static boolean isJobSpecAlreadyExistsOnMediaSet(RemoteException remoteException) {
        // A null exception fails here with a logsafe exception rather than a bare
        // NullPointerException.
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Matches on the error name only. The error code and arguments are not compared.
        return JOB_SPEC_ALREADY_EXISTS_ON_MEDIA_SET.name().equals(remoteException.getError().errorName());
    }

    /**
     * A MediaExtract with the given ID does not exist.
     */
    public static boolean isMediaExtractNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return MEDIA_EXTRACT_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }

    /**
     * A MediaExtract job with the given runRid does not exist.
     */
    public static boolean isSubmittedMediaExtractJobNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return SUBMITTED_MEDIA_EXTRACT_JOB_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }

}
