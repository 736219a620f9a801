package com.palantir.magritte.coordinator.managedplugins;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.UnsafeArg;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

/**
 * Errors of this service share one ErrorType; callers match on its name, so the name string must
 * stay stable across client and server.
 */
public final class DockerMetadataResolverErrors {
    public static final ErrorType SOURCE_TYPE_MUST_PUBLISH_DOCKER_METADATA = ErrorType.create(
            ErrorType.Code.FAILED_PRECONDITION, "DockerMetadataResolver:SourceTypeMustPublishDockerMetadata");

    private DockerMetadataResolverErrors() {
    }

    /**
     * Source type must publish Docker metadata.
     */
    public static ServiceException sourceTypeMustPublishDockerMetadata(@Unsafe String sourceType) {
        // The source type travels as an unsafe argument, so it is kept out of safe log parameters.
        return new ServiceException(SOURCE_TYPE_MUST_PUBLISH_DOCKER_METADATA,
                UnsafeArg.of("sourceType", sourceType));
    }

    /**
     * Source type must publish Docker metadata.
     */
    public static ServiceException sourceTypeMustPublishDockerMetadata(@Nullable Throwable cause,
            @Unsafe String sourceType) {
        return new ServiceException(SOURCE_TYPE_MUST_PUBLISH_DOCKER_METADATA, cause,
                UnsafeArg.of("sourceType", sourceType));
    }

    /**
     * Throws {@link ServiceException} if the supplied condition is true.
     * @param shouldThrow The condition to check
     * @param sourceType The source type missing Docker metadata
     * @throws ServiceException with {@link ErrorType.Code#FAILED_PRECONDITION} and name {@code SourceTypeMustPublishDockerMetadata}.
     */
    @Contract("true, _ -> fail")
    public static void throwIfSourceTypeMustPublishDockerMetadata(boolean shouldThrow,
            @Unsafe String sourceType) {
        // Throws only when the flag is true; the @Contract lets static analysis treat a true call
        // as never returning.
        if (shouldThrow) {
            throw DockerMetadataResolverErrors.sourceTypeMustPublishDockerMetadata(sourceType);
        }
    }

    /** Returns true if the given {@link RemoteException} has error type {@code DockerMetadataResolver:SourceTypeMustPublishDockerMetadata}. */
    public static boolean isSourceTypeMustPublishDockerMetadata(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Matches by error name alone, so any remote error carrying this name counts, whatever
        // service raised it.
        return SOURCE_TYPE_MUST_PUBLISH_DOCKER_METADATA.name().equals(remoteException.getError().errorName());
    }
}
