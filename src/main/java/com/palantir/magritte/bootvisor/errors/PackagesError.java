/*
 * Immutable variants for package failures, each turned into a failed-to-start ProcessStatusEvent
 * by toEvent. The default toEvent reports every variant as "packages-error" without its exception
 * or other fields, and only EmptyBodyError overrides it. RunError.LoadError forwards its own
 * toEvent here, so this choice of name is what a load failure reports.
 */
package com.palantir.magritte.bootvisor.errors;

import com.palantir.logsafe.Unsafe;
import com.palantir.magritte.bootvisor.packages.PackageSignature;
import com.palantir.magritte.bootvisor.process.ImmutableFailedToStartEvent;
import com.palantir.magritte.bootvisor.process.ProcessStatusEvent;

import java.nio.file.Path;
import java.time.Instant;
import java.util.Optional;

import org.immutables.value.Value;

public interface PackagesError {
    /**
     * EmptyBodyError has no attributes, so its builder needs no setters before build().
     */
    static EmptyBodyError emptyBody() {
        return ImmutableEmptyBodyError.builder().build();
    }

    @Value.Immutable
    interface SignatureMismatchError extends PackagesError {
        @Value.Parameter
        PackageSignature requestSignature();

        /**
         * Optional lets a mismatch be recorded even when no actual signature is available to
         * compare.
         */
        @Value.Parameter
        Optional<PackageSignature> actualSignature();
    }

    @Value.Immutable
    interface UntrustedJarError extends PackagesError {
        @Value.Parameter
        JarError.JarErrors errors();
    }

    @Unsafe
    @Value.Immutable
    interface DownloadTokenError extends PackagesError {
        @Value.Parameter
        Exception exception();
    }

    @Unsafe
    @Value.Immutable
    interface UnknownCachePutError extends PackagesError {
        @Value.Parameter
        Exception exception();
    }

    @Value.Immutable
    interface EmptyBodyError extends PackagesError {
        /**
         * Overrides the shared default so an empty body gets its own error name, "empty-body",
         * instead of "packages-error".
         */
        @Override
        default ProcessStatusEvent toEvent(Instant eventTime) {
            return ImmutableFailedToStartEvent.builder()
                    .errorName("empty-body")
                    .eventTime(eventTime)
                    .build();
        }
    }

    @Value.Immutable
    interface UnableToUnpackError extends PackagesError {
        @Value.Parameter
        UnpackError unpackError();
    }

    @Unsafe
    @Value.Immutable
    interface MoveExtractedPackageError extends PackagesError {
        @Value.Parameter
        Path source();

        @Value.Parameter
        Path destination();

        @Value.Parameter
        Exception exception();
    }

    @Unsafe
    @Value.Immutable
    interface UnableToReadJar extends PackagesError {
        @Value.Parameter
        Exception exception();
    }

    @Unsafe
    @Value.Immutable
    interface UnknownDownloadError extends PackagesError {
        @Value.Parameter
        Exception exception();
    }

    /**
     * Variants that carry an exception, such as UnknownDownloadError, still pass through here, so
     * their exception does not reach the event.
     */
    default ProcessStatusEvent toEvent(Instant eventTime) {
        return ImmutableFailedToStartEvent.builder()
                .errorName("packages-error")
                .eventTime(eventTime)
                .build();
    }
}
