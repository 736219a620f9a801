/*
 * Describes why a transaction was aborted, as an immutable value that Jackson reads and writes
 * through ImmutableAbortMetadata. forException fills it from a caught exception with the EXCEPTION
 * cause, a message naming the exception's simple class and text, and the full stack trace as a
 * string.
 */
package com.palantir.magritte.metadata;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Unsafe;

import java.util.Optional;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.immutables.value.Value;

@JsonSerialize(as = ImmutableAbortMetadata.class)
@JsonDeserialize(as = ImmutableAbortMetadata.class)
@Value.Immutable
public abstract class AbortMetadata {
    public abstract AbortCause abortCause();

    public abstract String message();

    public abstract Optional<String> stacktrace();

    public static ImmutableAbortMetadata.Builder builder() {
        return ImmutableAbortMetadata.builder();
    }

    public static AbortMetadata forException(Exception ex) {
        return AbortMetadata.builder()
                .message(getAbortionMessage(ex))
                .abortCause(AbortCause.EXCEPTION)
                .stacktrace(ExceptionUtils.getStackTrace(ex))
                .build();
    }

    @Unsafe
    private static String getAbortionMessage(Exception ex) {
        return "Transaction aborted due to " + ex.getClass().getSimpleName() + " while uploading files: "
                + ex.getMessage();
    }
}
