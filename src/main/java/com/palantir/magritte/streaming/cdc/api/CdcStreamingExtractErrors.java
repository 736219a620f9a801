package com.palantir.magritte.streaming.cdc.api;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.magritte.streaming.api.StreamingExtractId;
import com.palantir.ri.ResourceIdentifier;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

/**
 * Error factory methods. Each ServiceException carries its ErrorType plus the identifier as a safe
 * log argument.
 */
public final class CdcStreamingExtractErrors {

    private CdcStreamingExtractErrors() {}

    /**
     * INVALID_ARGUMENT rather than a conflict code. Clients matching on the code see it as a bad
     * request.
     */
    public static final ErrorType CDC_STREAMING_EXTRACT_ALREADY_EXISTS_FOR_SOURCE = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT, "CdcStreamingExtract:CdcStreamingExtractAlreadyExistsForSource");

    /**
     * An streaming extract for SourceId {@code sourceId} already exists.
     */
    public static ServiceException cdcStreamingExtractAlreadyExistsForSource(@Safe SourceId sourceId) {
        // The sourceId is passed as a SafeArg, so it may appear in logs unredacted.
        return new ServiceException(
                CDC_STREAMING_EXTRACT_ALREADY_EXISTS_FOR_SOURCE, SafeArg.of("sourceId", sourceId));
    }

    /**
     * An streaming extract for SourceId {@code sourceId} already exists.
     */
    public static ServiceException cdcStreamingExtractAlreadyExistsForSource(
            @Nullable Throwable cause, @Safe SourceId sourceId) {
        return new ServiceException(
                CDC_STREAMING_EXTRACT_ALREADY_EXISTS_FOR_SOURCE, cause, SafeArg.of("sourceId", sourceId));
    }

    /**
     * An streaming extract for SourceId {@code sourceId} already exists.
     *
     * @throws ServiceException containing {@link #CDC_STREAMING_EXTRACT_ALREADY_EXISTS_FOR_SOURCE}
     */
    @Contract("true, _ -> fail")
    public static void throwIfCdcStreamingExtractAlreadyExistsForSource(
            boolean shouldThrow, @Safe SourceId sourceId) {
        if (shouldThrow) {
            throw cdcStreamingExtractAlreadyExistsForSource(sourceId);
        }
    }

    /**
     * The NOT_FOUND errors are keyed by extract id, by source, or by job run. Callers distinguish
     * them only by name.
     */
    public static final ErrorType CDC_STREAMING_EXTRACT_NOT_FOUND =
            ErrorType.create(ErrorType.Code.NOT_FOUND, "CdcStreamingExtract:CdcStreamingExtractNotFound");

    /**
     * CDC streaming extract {@code streamingExtractId} was not found.
     */
    public static ServiceException cdcStreamingExtractNotFound(@Safe StreamingExtractId streamingExtractId) {
        return new ServiceException(CDC_STREAMING_EXTRACT_NOT_FOUND, SafeArg.of("streamingExtractId", streamingExtractId));
    }

    /**
     * CDC streaming extract {@code streamingExtractId} was not found.
     */
    public static ServiceException cdcStreamingExtractNotFound(
            @Nullable Throwable cause, @Safe StreamingExtractId streamingExtractId) {
        return new ServiceException(
                CDC_STREAMING_EXTRACT_NOT_FOUND, cause, SafeArg.of("streamingExtractId", streamingExtractId));
    }

    /**
     * CDC streaming extract {@code streamingExtractId} was not found.
     *
     * @throws ServiceException containing {@link #CDC_STREAMING_EXTRACT_NOT_FOUND}
     */
    @Contract("true, _ -> fail")
    public static void throwIfCdcStreamingExtractNotFound(
            boolean shouldThrow, @Safe StreamingExtractId streamingExtractId) {
        if (shouldThrow) {
            throw cdcStreamingExtractNotFound(streamingExtractId);
        }
    }

    public static final ErrorType CDC_STREAMING_EXTRACT_NOT_FOUND_FOR_SOURCE = ErrorType.create(
            ErrorType.Code.NOT_FOUND, "CdcStreamingExtract:CdcStreamingExtractNotFoundForSource");

    /**
     * CDC streaming extract for SourceId {@code sourceId} was not found.
     */
    public static ServiceException cdcStreamingExtractNotFoundForSource(@Safe SourceId sourceId) {
        return new ServiceException(
                CDC_STREAMING_EXTRACT_NOT_FOUND_FOR_SOURCE, SafeArg.of("sourceId", sourceId));
    }

    /**
     * CDC streaming extract for SourceId {@code sourceId} was not found.
     */
    public static ServiceException cdcStreamingExtractNotFoundForSource(
            @Nullable Throwable cause, @Safe SourceId sourceId) {
        return new ServiceException(
                CDC_STREAMING_EXTRACT_NOT_FOUND_FOR_SOURCE, cause, SafeArg.of("sourceId", sourceId));
    }

    /**
     * CDC streaming extract for SourceId {@code sourceId} was not found.
     *
     * @throws ServiceException containing {@link #CDC_STREAMING_EXTRACT_NOT_FOUND_FOR_SOURCE}
     */
    @Contract("true, _ -> fail")
    public static void throwIfCdcStreamingExtractNotFoundForSource(
            boolean shouldThrow, @Safe SourceId sourceId) {
        if (shouldThrow) {
            throw cdcStreamingExtractNotFoundForSource(sourceId);
        }
    }

    public static final ErrorType CDC_SUBMITTED_JOB_NOT_FOUND =
            ErrorType.create(ErrorType.Code.NOT_FOUND, "CdcStreamingExtract:CdcSubmittedJobNotFound");

    /**
     * CDC streaming job run {@code runRid} was not found.
     */
    public static ServiceException cdcSubmittedJobNotFound(@Safe ResourceIdentifier runRid) {
        return new ServiceException(CDC_SUBMITTED_JOB_NOT_FOUND, SafeArg.of("runRid", runRid));
    }

    /**
     * CDC streaming job run {@code runRid} was not found.
     */
    public static ServiceException cdcSubmittedJobNotFound(
            @Nullable Throwable cause, @Safe ResourceIdentifier runRid) {
        return new ServiceException(CDC_SUBMITTED_JOB_NOT_FOUND, cause, SafeArg.of("runRid", runRid));
    }

    /**
     * CDC streaming job run {@code runRid} was not found.
     *
     * @throws ServiceException containing {@link #CDC_SUBMITTED_JOB_NOT_FOUND}
     */
    @Contract("true, _ -> fail")
    public static void throwIfCdcSubmittedJobNotFound(boolean shouldThrow, @Safe ResourceIdentifier runRid) {
        if (shouldThrow) {
            throw cdcSubmittedJobNotFound(runRid);
        }
    }

    /**
     * Checks if the given {@link RemoteException} is a {@link #CDC_STREAMING_EXTRACT_ALREADY_EXISTS_FOR_SOURCE} error.
     */
    public static boolean isCdcStreamingExtractAlreadyExistsForSource(RemoteException remoteException) {
        // A null argument throws here rather than returning false.
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");

        return CDC_STREAMING_EXTRACT_ALREADY_EXISTS_FOR_SOURCE
                .name()
                .equals(remoteException.getError().errorName());
    }

    /**
     * Checks if the given {@link RemoteException} is a {@link #CDC_STREAMING_EXTRACT_NOT_FOUND} error.
     */
    public static boolean isCdcStreamingExtractNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");

        return CDC_STREAMING_EXTRACT_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }

    /**
     * Checks if the given {@link RemoteException} is a {@link #CDC_STREAMING_EXTRACT_NOT_FOUND_FOR_SOURCE} error.
     */
    public static boolean isCdcStreamingExtractNotFoundForSource(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");

        return CDC_STREAMING_EXTRACT_NOT_FOUND_FOR_SOURCE
                .name()
                .equals(remoteException.getError().errorName());
    }

    /**
     * Checks if the given {@link RemoteException} is a {@link #CDC_SUBMITTED_JOB_NOT_FOUND} error.
     */
    public static boolean isCdcSubmittedJobNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");

        return CDC_SUBMITTED_JOB_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }
}
