package com.palantir.magritte.job.errors;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.conjure.java.lib.SafeLong;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.ri.ResourceIdentifier;

import java.util.Optional;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

/**
 * Groups the error types for this namespace. For each type there is a factory that builds the
 * exception, an overload that also records a cause, a conditional thrower, and a check that
 * matches a received remote error by name.
 */
public final class RunExtractErrors {
    /**
     * The file bytes to upload are not idempotent.
     */
    public static final ErrorType FILE_TO_UPLOAD_NON_IDEMPOTENT_FILE_BYTES = ErrorType.create(ErrorType.Code.INTERNAL, "RunExtract:FileToUploadNonIdempotentFileBytes");

    /**
     * Timed out filtering the list of existing files for upload.
     */
    public static final ErrorType FILTER_EXISTING_FILES_TIMEOUT = ErrorType.create(ErrorType.Code.INTERNAL, "RunExtract:FilterExistingFilesTimeout");

    /**
     * The extract job expired after it was submitted.
     */
    public static final ErrorType JOB_EXPIRED_SINCE_SUBMISSION = ErrorType.create(ErrorType.Code.INTERNAL, "RunExtract:JobExpiredSinceSubmission");

    /**
     * An open transaction already exists.
     */
    public static final ErrorType OPEN_TRANSACTION_EXISTS = ErrorType.create(ErrorType.Code.CUSTOM_CLIENT, "RunExtract:OpenTransactionExists");

    /**
     * The payload is too large.
     */
    public static final ErrorType PAYLOAD_TOO_LARGE = ErrorType.create(ErrorType.Code.REQUEST_ENTITY_TOO_LARGE, "RunExtract:PayloadTooLarge");

    /**
     * Only static members are used, so instances are never created.
     */
    private RunExtractErrors() { }

    /**
     * The hash code is logged as a safe argument, so it appears in logs unredacted.
     */
    public static ServiceException fileToUploadNonIdempotentFileBytes(@Safe int hashCode) {
        return new ServiceException(FILE_TO_UPLOAD_NON_IDEMPOTENT_FILE_BYTES, SafeArg.of("hashCode", hashCode));
    }

    /**
     * A null cause is accepted and just leaves the exception without a cause.
     */
    public static ServiceException fileToUploadNonIdempotentFileBytes(@Nullable Throwable cause, @Safe int hashCode) {
        return new ServiceException(FILE_TO_UPLOAD_NON_IDEMPOTENT_FILE_BYTES, cause, SafeArg.of("hashCode", hashCode));
    }

    /**
     * All three parameters are logged as safe arguments, so none of them may carry user content.
     */
    public static ServiceException filterExistingFilesTimeout(@Safe ResourceIdentifier datasetId, @Safe int fileCount, @Safe int timeoutInSeconds) {
        return new ServiceException(FILTER_EXISTING_FILES_TIMEOUT, SafeArg.of("datasetId", datasetId), SafeArg.of("fileCount", fileCount), SafeArg.of("timeoutInSeconds", timeoutInSeconds));
    }

    public static ServiceException filterExistingFilesTimeout(@Nullable Throwable cause, @Safe ResourceIdentifier datasetId, @Safe int fileCount, @Safe int timeoutInSeconds) {
        return new ServiceException(FILTER_EXISTING_FILES_TIMEOUT, cause, SafeArg.of("datasetId", datasetId), SafeArg.of("fileCount", fileCount), SafeArg.of("timeoutInSeconds", timeoutInSeconds));
    }

    /**
     * The agent is identified only through a string given as its SHA-256, never through a raw id.
     */
    public static ServiceException jobExpiredSinceSubmission(@Safe String errorMessage, @Safe String agentIdSha256) {
        return new ServiceException(JOB_EXPIRED_SINCE_SUBMISSION, SafeArg.of("errorMessage", errorMessage), SafeArg.of("agentIdSha256", agentIdSha256));
    }

    public static ServiceException jobExpiredSinceSubmission(@Nullable Throwable cause, @Safe String errorMessage, @Safe String agentIdSha256) {
        return new ServiceException(JOB_EXPIRED_SINCE_SUBMISSION, cause, SafeArg.of("errorMessage", errorMessage), SafeArg.of("agentIdSha256", agentIdSha256));
    }

    /**
     * This error has no arguments, so callers learn only its name and code.
     */
    public static ServiceException openTransactionExists() {
        return new ServiceException(OPEN_TRANSACTION_EXISTS);
    }

    public static ServiceException openTransactionExists(@Nullable Throwable cause) {
        return new ServiceException(OPEN_TRANSACTION_EXISTS, cause);
    }

    /**
     * The path and the actual size are wrapped as unsafe arguments so log redaction can drop them.
     * The message and the optional limit are logged as safe arguments; an empty optional is still
     * recorded as an argument.
     */
    public static ServiceException payloadTooLarge(@Safe String errorMessage, Optional<@Safe SafeLong> maximumPayloadSizeBytes, @Unsafe String filePath, @Unsafe SafeLong payloadSizeBytes) {
        return new ServiceException(PAYLOAD_TOO_LARGE, SafeArg.of("errorMessage", errorMessage), SafeArg.of("maximumPayloadSizeBytes", maximumPayloadSizeBytes), UnsafeArg.of("filePath", filePath), UnsafeArg.of("payloadSizeBytes", payloadSizeBytes));
    }

    public static ServiceException payloadTooLarge(@Nullable Throwable cause, @Safe String errorMessage, Optional<@Safe SafeLong> maximumPayloadSizeBytes, @Unsafe String filePath, @Unsafe SafeLong payloadSizeBytes) {
        return new ServiceException(PAYLOAD_TOO_LARGE, cause, SafeArg.of("errorMessage", errorMessage), SafeArg.of("maximumPayloadSizeBytes", maximumPayloadSizeBytes), UnsafeArg.of("filePath", filePath), UnsafeArg.of("payloadSizeBytes", payloadSizeBytes));
    }

    /**
     * The contract lets static analysis treat a true first argument as never returning, so code
     * after such a call is known to be unreachable.
     */
    @Contract("true, _ -> fail")
    public static void throwIfFileToUploadNonIdempotentFileBytes(boolean shouldThrow, @Safe int hashCode) {
        if (shouldThrow) {
            throw fileToUploadNonIdempotentFileBytes(hashCode);
        }
    }

    @Contract("true, _, _, _ -> fail")
    public static void throwIfFilterExistingFilesTimeout(boolean shouldThrow, @Safe ResourceIdentifier datasetId, @Safe int fileCount, @Safe int timeoutInSeconds) {
        if (shouldThrow) {
            throw filterExistingFilesTimeout(datasetId, fileCount, timeoutInSeconds);
        }
    }

    @Contract("true, _, _ -> fail")
    public static void throwIfJobExpiredSinceSubmission(boolean shouldThrow, @Safe String errorMessage, @Safe String agentIdSha256) {
        if (shouldThrow) {
            throw jobExpiredSinceSubmission(errorMessage, agentIdSha256);
        }
    }

    /**
     * This check only throws when the flag is true. It throws the exception built by the factory
     * without a cause, so any cause is lost.
     */
    @Contract("true -> fail")
    public static void throwIfOpenTransactionExists(boolean shouldThrow) {
        if (shouldThrow) {
            throw openTransactionExists();
        }
    }

    /**
     * The argument order must match the factory exactly, because it passes through the same safe
     * and unsafe wrapping.
     */
    @Contract("true, _, _, _, _ -> fail")
    public static void throwIfPayloadTooLarge(boolean shouldThrow, @Safe String errorMessage, @Safe Optional<SafeLong> maximumPayloadSizeBytes, @Unsafe String filePath, @Unsafe SafeLong payloadSizeBytes) {
        if (shouldThrow) {
            throw payloadTooLarge(errorMessage, maximumPayloadSizeBytes, filePath, payloadSizeBytes);
        }
    }

    /**
     * This method should be used to check if {@code remoteException} is an instance of {@link #FILE_TO_UPLOAD_NON_IDEMPOTENT_FILE_BYTES}.
     *
     * @param remoteException the {@link com.palantir.conjure.java.api.errors.RemoteException} to check
     * @return whether {@code remoteException} is an instance of {@link #FILE_TO_UPLOAD_NON_IDEMPOTENT_FILE_BYTES}
     */
    public static boolean isFileToUploadNonIdempotentFileBytes(RemoteException remoteException) {
        // A null argument fails quickly here with a clear message instead of causing a later null
        // dereference.
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // The match is done by error name only, so any other error that uses the same name string
        // also counts as a match. The error code is not compared.
        return FILE_TO_UPLOAD_NON_IDEMPOTENT_FILE_BYTES.name().equals(remoteException.getError().errorName());
    }

    /**
     * This method should be used to check if {@code remoteException} is an instance of {@link #FILTER_EXISTING_FILES_TIMEOUT}.
     *
     * @param remoteException the {@link com.palantir.conjure.java.api.errors.RemoteException} to check
     * @return whether {@code remoteException} is an instance of {@link #FILTER_EXISTING_FILES_TIMEOUT}
     */
    public static boolean isFilterExistingFilesTimeout(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return FILTER_EXISTING_FILES_TIMEOUT.name().equals(remoteException.getError().errorName());
    }

    /**
     * This method should be used to check if {@code remoteException} is an instance of {@link #JOB_EXPIRED_SINCE_SUBMISSION}.
     *
     * @param remoteException the {@link com.palantir.conjure.java.api.errors.RemoteException} to check
     * @return whether {@code remoteException} is an instance of {@link #JOB_EXPIRED_SINCE_SUBMISSION}
     */
    public static boolean isJobExpiredSinceSubmission(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return JOB_EXPIRED_SINCE_SUBMISSION.name().equals(remoteException.getError().errorName());
    }

    /**
     * This method should be used to check if {@code remoteException} is an instance of {@link #OPEN_TRANSACTION_EXISTS}.
     *
     * @param remoteException the {@link com.palantir.conjure.java.api.errors.RemoteException} to check
     * @return whether {@code remoteException} is an instance of {@link #OPEN_TRANSACTION_EXISTS}
     */
    public static boolean isOpenTransactionExists(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return OPEN_TRANSACTION_EXISTS.name().equals(remoteException.getError().errorName());
    }

    /**
     * This method should be used to check if {@code remoteException} is an instance of {@link #PAYLOAD_TOO_LARGE}.
     *
     * @param remoteException the {@link com.palantir.conjure.java.api.errors.RemoteException} to check
     * @return whether {@code remoteException} is an instance of {@link #PAYLOAD_TOO_LARGE}
     */
    public static boolean isPayloadTooLarge(RemoteException remoteException) {
        // Like the other checks, this one compares only the namespaced name.
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return PAYLOAD_TOO_LARGE.name().equals(remoteException.getError().errorName());
    }
}
