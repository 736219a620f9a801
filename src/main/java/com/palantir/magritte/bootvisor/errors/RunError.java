/*
 * Failures that stop a package process from starting, each able to become a ProcessStatusEvent
 * through toEvent(eventTime). LoadError and UnpackingError forward to the wrapped PackagesError or
 * UnpackError; the others build a FailedToStartEvent with their own error name and, for render and
 * startup failures, JSON params. The static from overloads pick the wrapper variant by the
 * argument's type.
 */
package com.palantir.magritte.bootvisor.errors;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.palantir.conjure.java.serialization.ObjectMappers;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalStateException;
import com.palantir.magritte.bootvisor.CollectLogs;
import com.palantir.magritte.bootvisor.process.ImmutableFailedToStartEvent;
import com.palantir.magritte.bootvisor.process.ProcessStatusEvent;

import java.nio.file.Path;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.immutables.value.Value;

public interface RunError {
    @Value.Immutable
    interface LoadError extends RunError {
        @Value.Parameter
        PackagesError error();

        @Override
        default ProcessStatusEvent toEvent(Instant eventTime) {
            return error().toEvent(eventTime);
        }
    }

    @Value.Immutable
    interface UnpackingError extends RunError {
        @Value.Parameter
        UnpackError error();

        @Override
        default ProcessStatusEvent toEvent(Instant eventTime) {
            return error().toEvent(eventTime);
        }
    }

    @Value.Immutable
    interface ProcessDirectoryCreateError extends RunError {
        @Value.Parameter
        Path path();

        @Override
        default ProcessStatusEvent toEvent(Instant eventTime) {
            return ImmutableFailedToStartEvent.builder()
                    .errorName("process-directory-create-error")
                    .eventTime(eventTime)
                    .build();
        }
    }

    @Unsafe
    @Value.Immutable
    interface ServiceSymlinkError extends RunError {
        @Value.Parameter
        Exception exception();

        @Override
        default ProcessStatusEvent toEvent(Instant eventTime) {
            // Only the exception message goes into the event, not the class name that toString
            // would add.
            return ImmutableFailedToStartEvent.builder()
                    .errorName("service-symlink-error")
                    .eventTime(eventTime)
                    .exception(exception().getMessage())
                    .build();
        }
    }

    @Value.Immutable
    interface RenderManagedFilesError extends RunError {
        @Value.Parameter
        List<RenderFileError> errors();

        /**
         * Immutables runs this check when an instance is built, so of() or a builder with an empty
         * list throws rather than producing an event with no params.
         */
        @Value.Check
        default void check() {
            if (errors().isEmpty()) {
                throw new SafeIllegalStateException("errors can't be empty");
            }
        }

        @Override
        default ProcessStatusEvent toEvent(Instant eventTime) {
            // A new mapper is made on each call; valueToTree serializes each RenderFileError
            // through its Jackson annotations, so exception variants contribute their
            // exceptionString text.
            ObjectMapper mapper = new ObjectMapper(ObjectMappers.jsonFactory());
            // Keys are the error's path text; Collectors.toMap throws IllegalStateException if two
            // errors share a path, for example a ReadFileError and a ChecksumCheckError both for
            // "conf/a.yml".
            Map<String, JsonNode> params = errors().stream()
                    .collect(Collectors.toMap(error -> error.path().toString(), mapper::valueToTree));

            return ImmutableFailedToStartEvent.builder()
                    .errorName("render-managed-files-error")
                    .params(params)
                    .eventTime(eventTime)
                    .build();
        }
    }

    @Value.Immutable
    interface StartupError extends RunError {
        @Value.Parameter
        InitScriptError error();

        @Override
        default ProcessStatusEvent toEvent(Instant eventTime) {
            ObjectMapper mapper = new ObjectMapper(ObjectMappers.jsonFactory());
            // valueToTree of a String yields a JSON text node holding the InitScriptError's
            // toString.
            Map<String, JsonNode> params =
                    ImmutableMap.of("init-script-error", mapper.valueToTree(error().toString()));

            // Log contents collected for the error's root path become params, each key's toString
            // mapped to a text node of the log text.
            Map<String, JsonNode> startupLogs = new CollectLogs(500)
                .startupLogs(error().root())
                .entrySet()
                .stream()
                // convert to json strings
                .map(entry -> Maps.<String, JsonNode>immutableEntry(
                        entry.getKey().toString(), JsonNodeFactory.instance.textNode(entry.getValue())))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));

            // Both maps go into the same params of the event, the logs first and the
            // init-script-error entry second.
            return ImmutableFailedToStartEvent.builder()
                    .errorName("startup-error")
                    .putAllParams(startupLogs)
                    .putAllParams(params)
                    .eventTime(eventTime)
                    .build();
        }
    }

    /**
     * These overloads lift any of the three error families into RunError without the caller naming
     * the wrapper variant.
     */
    static RunError from(PackagesError error) {
        return ImmutableLoadError.of(error);
    }

    static RunError from(UnpackError error) {
        return ImmutableUnpackingError.of(error);
    }

    static RunError from(InitScriptError initScriptError) {
        return ImmutableStartupError.of(initScriptError);
    }

    ProcessStatusEvent toEvent(Instant eventTime);
}
