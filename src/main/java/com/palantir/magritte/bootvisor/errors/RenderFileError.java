/*
 * Immutable variants for failures while rendering a managed file, each tied to the RelativePath of
 * that file. Variants holding an Exception keep it out of JSON with @JsonIgnore and publish
 * exceptionString() under the name "exception" instead, so RunError.RenderManagedFilesError can
 * turn each error into a JSON tree. MultipleErrors and CleanUpError nest other RenderFileError
 * values.
 */
package com.palantir.magritte.bootvisor.errors;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.palantir.logsafe.Unsafe;
import com.palantir.magritte.bootvisor.files.RelativePath;
import com.palantir.magritte.bootvisor.packages.PackageSignature;

import java.io.IOException;
import java.util.Set;

import org.immutables.value.Value;

public interface RenderFileError {
    /**
     * Declared as a parameter here, path comes first in each generated of() factory, as in
     * ImmutableWriteFileBytesError.of(path, exception).
     */
    @Value.Parameter
    RelativePath path();

    @Unsafe
    @Value.Immutable
    interface ReadFileError extends RenderFileError {
        @JsonIgnore
        @Value.Parameter
        Exception exception();

        /**
         * Throwable.toString gives the class name and any message, so an IOException with message
         * "disk full" serializes as "java.io.IOException: disk full"; the same pattern repeats in
         * the variants below.
         */
        @JsonProperty("exception")
        default String exceptionString() {
            return exception().toString();
        }
    }

    @Value.Immutable
    interface ChecksumCheckError extends RenderFileError {
        @Value.Parameter
        String targetChecksum();

        @Value.Parameter
        String calculatedChecksum();
    }

    @Unsafe
    @Value.Immutable
    interface DeleteTemporaryFileError extends RenderFileError {
        @JsonIgnore
        @Value.Parameter
        Exception exception();

        @JsonProperty("exception")
        default String exceptionString() {
            return exception().toString();
        }
    }

    @Value.Immutable
    interface IllegalDestinationPath extends RenderFileError {}

    @Unsafe
    @Value.Immutable
    interface ReadGlobalManagedFilesError extends RenderFileError {
        @JsonIgnore
        @Value.Parameter
        Exception exception();

        @JsonProperty("exception")
        default String exceptionString() {
            return exception().toString();
        }
    }

    @Unsafe
    @Value.Immutable
    interface CreateTemporaryFileError extends RenderFileError {
        @JsonIgnore
        @Value.Parameter
        Exception exception();

        @JsonProperty("exception")
        default String exceptionString() {
            return exception().toString();
        }
    }

    @Value.Immutable
    interface ForbiddenFileExtension extends RenderFileError {}

    @Unsafe
    @Value.Immutable
    interface MoveTemporaryFileError extends RenderFileError {
        @JsonIgnore
        @Value.Parameter
        Exception exception();

        @JsonProperty("exception")
        default String exceptionString() {
            return exception().toString();
        }
    }

    @Unsafe
    @Value.Immutable
    interface AuthHeaderError extends RenderFileError {
        @JsonIgnore
        @Value.Parameter
        Exception exception();

        @JsonProperty("exception")
        default String exceptionString() {
            return exception().toString();
        }
    }

    @Unsafe
    @Value.Immutable
    interface WriteFileBytesError extends RenderFileError {
        @JsonIgnore
        @Value.Parameter
        Exception exception();

        @JsonProperty("exception")
        default String exceptionString() {
            return exception().toString();
        }
    }

    @Unsafe
    @Value.Immutable
    interface DownloadHashedFileError extends RenderFileError {
        @JsonIgnore
        @Value.Parameter
        Exception exception();

        @JsonProperty("exception")
        default String exceptionString() {
            return exception().toString();
        }
    }

    @Value.Immutable
    interface SignatureValidationError extends RenderFileError {
        @Value.Parameter
        PackageSignature existingEntrySignature();

        @Value.Parameter
        PackageSignature suppliedFileSignature();
    }

    @Value.Immutable
    interface UntrustedJarRenderError extends RenderFileError {
        @Value.Parameter
        JarError.JarErrors errors();
    }

    @Unsafe
    @Value.Immutable
    interface CleanUpError extends RenderFileError {
        @Value.Parameter
        IOException exception();

        /**
         * Holds another RenderFileError, so errors can nest, each with its own path.
         */
        @Value.Parameter
        RenderFileError cleanUpTrigger();
    }

    @Unsafe
    @Value.Immutable
    interface MetadataCleanUpError extends RenderFileError {
        @Value.Parameter
        IOException exception();
    }

    @Value.Immutable
    interface MultipleErrors extends RenderFileError {
        /**
         * Set membership uses the generated equals, which compares attributes and, for exceptions,
         * Throwable's identity equals; two errors with the same path but different exception
         * objects therefore both stay in the set.
         */
        @Value.Parameter
        Set<RenderFileError> errors();
    }

    @Unsafe
    @Value.Immutable
    interface MkdirsError extends RenderFileError {
        @JsonIgnore
        @Value.Parameter
        Exception exception();

        @JsonProperty("exception")
        default String exceptionString() {
            return exception().toString();
        }
    }

    @Unsafe
    @Value.Immutable
    interface UnexpectedError extends RenderFileError {
        /**
         * Catch-all variant; like the others above it serializes the exception as its toString
         * text.
         */
        @JsonIgnore
        @Value.Parameter
        Exception exception();

        @JsonProperty("exception")
        default String exceptionString() {
            return exception().toString();
        }
    }
}
