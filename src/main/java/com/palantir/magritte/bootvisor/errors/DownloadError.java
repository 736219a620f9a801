/*
 * Describes a failed download that can be turned into a ProcessStatusEvent stamped with a
 * caller-given time. Each variant refuses to be built with an empty error collection. Its toEvent
 * builds a download-failed event with a fixed error name. Its params map each failure's key to
 * that failure serialized as a JSON tree. Package failures are keyed by their Maven coordinates
 * string, and managed-file failures by their file path string.
 */
package com.palantir.magritte.bootvisor.errors;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.palantir.common.streams.KeyedStream;
import com.palantir.conjure.java.serialization.ObjectMappers;
import com.palantir.logsafe.exceptions.SafeIllegalStateException;
import com.palantir.magritte.bootvisor.MavenCoordinates;
import com.palantir.magritte.bootvisor.process.ImmutableDownloadFailedEvent;
import com.palantir.magritte.bootvisor.process.ProcessStatusEvent;

import java.time.Instant;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.immutables.value.Value;

public interface DownloadError {
    ProcessStatusEvent toEvent(Instant eventTime);

    @Value.Immutable
    interface DownloadPackagesError extends DownloadError {
        @Value.Parameter
        Map<MavenCoordinates, PackagesError> errors();

        /**
         * Immutables runs this check when an instance is built, so an empty map fails construction
         * instead of producing an event with no params.
         */
        @Value.Check
        default void check() {
            if (errors().isEmpty()) {
                throw new SafeIllegalStateException("errors can't be empty");
            }
        }

        @Override
        default ProcessStatusEvent toEvent(Instant eventTime) {
            ObjectMapper mapper = ObjectMappers.newClientObjectMapper();
            // Without this, an error value that has no serializable properties would make the
            // conversion throw instead of becoming an empty JSON object.
            mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);

            Map<String, JsonNode> params = KeyedStream.stream(errors())
                    .mapKeys(MavenCoordinates::toString)
                    .map(packagesError -> mapper.<JsonNode>convertValue(packagesError, JsonNode.class))
                    .collectToMap();


            return ImmutableDownloadFailedEvent.builder()
                    .errorName("download-packages-failure-error")
                    .params(params)
                    .eventTime(eventTime)
                    .build();
        }
    }


    @Value.Immutable
    interface DownloadManagedFilesError extends DownloadError {
        @Value.Parameter
        Set<RenderFileError> errors();

        @Value.Check
        default void check() {
            if (errors().isEmpty()) {
                throw new SafeIllegalStateException("errors can't be empty");
            }
        }

        @Override
        default ProcessStatusEvent toEvent(Instant eventTime) {
            ObjectMapper mapper = new ObjectMapper(ObjectMappers.jsonFactory());
            mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);

            // Collectors.toMap throws IllegalStateException if two errors have paths with the same
            // string form.
            Map<String, JsonNode> params = errors().stream().collect(Collectors.toMap(
                    error -> error.path().toString(),
                    mapper::valueToTree));

            return ImmutableDownloadFailedEvent.builder()
                    .errorName("download-managed-files-failure-error")
                    .params(params)
                    .eventTime(eventTime)
                    .build();
        }
    }

}
