/*
 * Wraps each raw text line as an INFO service.1 log entry, with the line as an unsafe parameter
 * and the file origin as a plain parameter. Each entry is serialized to JSON with the platform
 * line separator after it, and the results are joined into one stream. toWrappedLogs maps each
 * line through toWrappedLog and then wrappedLogToByteSource, and opens the joined source.
 */
package com.palantir.magritte.bootvisor.logging.harvest;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.io.ByteSource;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.exceptions.SafeRuntimeException;
import com.palantir.sls.logging.Entity;
import com.palantir.sls.logging.WrappedLogs;
import com.palantir.sls.logging.jackson.AllowedSafety;
import com.palantir.sls.logging.jackson.SlsLoggingObjectMappers;
import com.palantir.sls.spec.logging.LogLevel;
import com.palantir.sls.spec.logging.ServiceLogV1;
import com.palantir.sls.spec.logging.WrappedLogV1;
import com.palantir.tritium.metrics.registry.SharedTaggedMetricRegistries;
import com.palantir.tritium.time.UtcTimestamp;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class FreeformWrappedSlsLogConverter {

    private static final String LOG_MESSAGE = "Refer to log-line parameter for the message";
    private static final String LOG_ORIGIN = "com.palantir.magritte.BootvisorLogHarvester";

    /**
     * Shared static mapper, built once for the service.1 log type.
     */
    private static final ObjectMapper OBJECT_MAPPER =
            SlsLoggingObjectMappers.newObjectMapper(SharedTaggedMetricRegistries.getSingleton(), "service.1", AllowedSafety.UNSAFE);
    /**
     * Appended after each JSON entry so the output has one entry per line.
     */
    public static final ByteSource LINE_SEPARATOR_BYTES =
            ByteSource.wrap(System.lineSeparator().getBytes(StandardCharsets.UTF_8));

    private final Entity entity;

    /**
     * Marked safe because it is passed as a plain parameter, unlike the line itself.
     */
    @Safe
    private final String fileOrigin;

    public FreeformWrappedSlsLogConverter(Entity entity, String fileOrigin) {
        this.entity = entity;
        this.fileOrigin = fileOrigin;
    }

    /**
     * Every line is serialized into memory before the stream opens, and an empty array gives an
     * empty stream; two lines give JSON1, separator, JSON2, separator. A serialization failure
     * surfaces here as a SafeRuntimeException.
     */
    public InputStream toWrappedLogs(String[] lines) {
        List<ByteSource> logSources = Arrays.stream(lines)
                .map(this::toWrappedLog)
                .map(FreeformWrappedSlsLogConverter::wrappedLogToByteSource)
                .collect(Collectors.toUnmodifiableList());
        try {
            return ByteSource.concat(logSources).openStream();
        } catch (IOException e) {
            throw new SafeRuntimeException("Failed to convert created wrapped service log", e);
        }
    }

    @NotNull
    private static ByteSource wrappedLogToByteSource(WrappedLogV1 value) {
        try {
            return ByteSource.concat(
                    ByteSource.wrap(OBJECT_MAPPER.writeValueAsBytes(value)), LINE_SEPARATOR_BYTES);
        } catch (JsonProcessingException e) {
            throw new SafeRuntimeException("Failed to convert created wrapped service log", e);
        }
    }

    private WrappedLogV1 toWrappedLog(String logLine) {
        // The timestamp is taken at conversion time, separately for each line, not parsed from the
        // line.
        OffsetDateTime dateTime = UtcTimestamp.now();
        return WrappedLogs.v1(
                this.entity,
                ServiceLogV1.builder()
                        .type("service.1")
                        .level(LogLevel.INFO)
                        .time(dateTime)
                        .message(LOG_MESSAGE)
                        .unsafeParams("log-line", logLine)
                        .params("file-origin", fileOrigin)
                        .origin(LOG_ORIGIN)
                        .thread(Thread.currentThread().getName())
                        .build());
    }
}
