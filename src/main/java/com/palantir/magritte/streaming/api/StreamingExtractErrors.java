/*
 * Defines two service error types and the helpers around them: factories build a ServiceException
 * for each type, the throwIf methods throw one only when their flag is true, and the is methods
 * recognise a received RemoteException by comparing its error name with the type's name. The
 * streaming extract key is attached as an UnsafeArg, while the streaming extract id is attached as
 * a SafeArg.
 */
package com.palantir.magritte.streaming.api;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.UnsafeArg;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class StreamingExtractErrors {
    /**
     * The class holds only static members, so it is never instantiated.
     */
    private StreamingExtractErrors() { }

    /**
     * The name passed here is the string that isInvalidStreamingExtractKey compares against, so
     * changing it breaks recognition of remote errors.
     */
    public static final ErrorType INVALID_STREAMING_EXTRACT_KEY = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT, "StreamingExtract:InvalidStreamingExtractKey");

    public static final ErrorType STREAMING_EXTRACT_NOT_FOUND = ErrorType.create(
            ErrorType.Code.NOT_FOUND, "StreamingExtract:StreamingExtractNotFound");

    public static ServiceException invalidStreamingExtractKey(@Unsafe String streamingExtractKey) {
        return new ServiceException(INVALID_STREAMING_EXTRACT_KEY,
                UnsafeArg.of("streamingExtractKey", streamingExtractKey));
    }

    /**
     * Same as the overload above, but also attaches a cause, which may be null.
     */
    public static ServiceException invalidStreamingExtractKey(@Nullable Throwable cause, @Unsafe String streamingExtractKey) {
        return new ServiceException(INVALID_STREAMING_EXTRACT_KEY, cause,
                UnsafeArg.of("streamingExtractKey", streamingExtractKey));
    }

    public static ServiceException streamingExtractNotFound(@Safe StreamingExtractId streamingExtractId) {
        return new ServiceException(STREAMING_EXTRACT_NOT_FOUND,
                SafeArg.of("streamingExtractId", streamingExtractId));
    }

    public static ServiceException streamingExtractNotFound(@Nullable Throwable cause, @Safe StreamingExtractId streamingExtractId) {
        return new ServiceException(STREAMING_EXTRACT_NOT_FOUND, cause,
                SafeArg.of("streamingExtractId", streamingExtractId));
    }

    /**
     * The contract tells static analysis that a call with true never returns normally.
     */
    @Contract("true, _ -> fail")
    public static void throwIfInvalidStreamingExtractKey(
            boolean shouldThrow,
            @Unsafe String streamingExtractKey) {
        if (shouldThrow) {
            // Builds the exception through the factory, so the key is tagged the same way as in
            // direct factory calls.
            throw invalidStreamingExtractKey(streamingExtractKey);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfStreamingExtractNotFound(
            boolean shouldThrow,
            @Safe StreamingExtractId streamingExtractId) {
        if (shouldThrow) {
            throw streamingExtractNotFound(streamingExtractId);
        }
    }

    public static boolean isInvalidStreamingExtractKey(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Matches on the error name only, not on the error code.
        return INVALID_STREAMING_EXTRACT_KEY.name().equals(remoteException.getError().errorName());
    }

    public static boolean isStreamingExtractNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return STREAMING_EXTRACT_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }

}
