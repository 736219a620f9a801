/*
 * Failures while unpacking a package, each mapped by toEvent to a failed-to-start
 * ProcessStatusEvent. The path variants report only an error name, while UrlEncodingError and
 * UnknownUnpackError also attach their exception's toString. RunError.UnpackingError forwards its
 * toEvent here, and PackagesError.UnableToUnpackError holds an UnpackError as an attribute.
 */
package com.palantir.magritte.bootvisor.errors;

import com.palantir.logsafe.Unsafe;
import com.palantir.magritte.bootvisor.process.ImmutableFailedToStartEvent;
import com.palantir.magritte.bootvisor.process.ProcessStatusEvent;

import java.nio.file.Path;
import java.time.Instant;

import org.immutables.value.Value;

public interface UnpackError {
    @Value.Immutable
    interface PathCreationError extends UnpackError {
        @Value.Parameter
        Path failedToCreate();

        @Override
        default ProcessStatusEvent toEvent(Instant eventTime) {
            // failedToCreate is not copied into the event, so the event alone does not name the
            // path.
            return ProcessStatusEvent.FailedToStartEvent.builder()
                    .eventTime(eventTime)
                    .errorName("unpack-path-creation-error")
                    .build();
        }
    }

    @Value.Immutable
    interface WriteContentsError extends UnpackError {
        @Value.Parameter
        Path path();

        @Override
        default ProcessStatusEvent toEvent(Instant eventTime) {
            return ProcessStatusEvent.FailedToStartEvent.builder()
                    .eventTime(eventTime)
                    .errorName("unpack-write-contents-error")
                    .build();
        }
    }

    @Unsafe
    @Value.Immutable
    interface UrlEncodingError extends UnpackError {
        /**
         * artifactName stays on the error value only; the event carries the exception text but not
         * this name.
         */
        @Value.Parameter
        String artifactName();

        @Value.Parameter
        Exception exception();

        @Override
        default ProcessStatusEvent toEvent(Instant eventTime) {
            return ImmutableFailedToStartEvent.builder()
                    .errorName("unpack-url-encoding-error")
                    .exception(exception().toString())
                    .eventTime(eventTime)
                    .build();
        }
    }

    @Unsafe
    @Value.Immutable
    interface UnknownUnpackError extends UnpackError {
        @Value.Parameter
        Exception exception();

        @Override
        default ProcessStatusEvent toEvent(Instant eventTime) {
            // exception().toString() includes the exception class as well as its message, unlike
            // RunError.ServiceSymlinkError, which sends the message alone.
            return ImmutableFailedToStartEvent.builder()
                    .errorName("unpack-unknown-error")
                    .exception(exception().toString())
                    .eventTime(eventTime)
                    .build();
        }
    }

    ProcessStatusEvent toEvent(Instant eventTime);
}
