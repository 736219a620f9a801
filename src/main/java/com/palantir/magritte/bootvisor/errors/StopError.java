/*
 * Failures while stopping a process, each turned into a FailedToStopEvent by toEvent.
 * InitStopError wraps an InitScriptError and, like RunError.StartupError, sends its toString as
 * the "init-script-error" param, but with no startup logs. ProcessNotFoundError carries nothing
 * and reports a fixed name.
 */
package com.palantir.magritte.bootvisor.errors;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableMap;
import com.palantir.conjure.java.serialization.ObjectMappers;
import com.palantir.magritte.bootvisor.process.ProcessStatusEvent;

import java.time.Instant;
import java.util.Map;

import org.immutables.value.Value;

public interface StopError {
    /**
     * ProcessNotFoundError has no attributes, so an empty builder builds it.
     */
    static ProcessNotFoundError processNotFound() {
        return ImmutableProcessNotFoundError.builder().build();
    }

    static StopError from(InitScriptError initScriptError) {
        return ImmutableInitStopError.of(initScriptError);
    }

    ProcessStatusEvent toEvent(Instant eventTime);

    @Value.Immutable
    interface ProcessNotFoundError extends StopError {
        @Override
        default ProcessStatusEvent toEvent(Instant eventTime) {
            // The reported name is "package-not-found" even though the variant is named for a
            // process.
            return ProcessStatusEvent.FailedToStopEvent.builder()
                    .eventTime(eventTime)
                    .errorName("package-not-found")
                    .build();
        }
    }

    @Value.Immutable
    interface InitStopError extends StopError {
        @Value.Parameter
        InitScriptError error();

        @Override
        default ProcessStatusEvent toEvent(Instant eventTime) {
            // A fresh mapper per call; valueToTree of the error's toString gives one JSON text
            // node.
            ObjectMapper mapper = new ObjectMapper(ObjectMappers.jsonFactory());
            Map<String, JsonNode> params =
                    ImmutableMap.of("init-script-error", mapper.valueToTree(error().toString()));

            return ProcessStatusEvent.FailedToStopEvent.builder()
                    .eventTime(eventTime)
                    .errorName("failed-to-stop")
                    .params(params)
                    .build();
        }
    }
}
