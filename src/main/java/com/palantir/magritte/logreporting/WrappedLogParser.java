/*
 * Turns an input stream of newline-separated JSON objects into a lazy stream of WrappedLogV1,
 * decoding bytes as UTF-8 and reading each line with the SLS logging object mapper. Lines that
 * fail to parse are logged with the parser's message and skipped, so one bad line does not end the
 * stream. The reader, and through it serviceLogs, is closed only when the caller closes the
 * returned stream.
 */
package com.palantir.magritte.logreporting;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.sls.logging.jackson.SlsLoggingObjectMappers;
import com.palantir.sls.spec.logging.WrappedLogV1;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.stream.Stream;

public final class WrappedLogParser {
    private static final SafeLogger log = SafeLoggerFactory.get(WrappedLogParser.class);
    private static final ObjectMapper OBJECT_MAPPER = SlsLoggingObjectMappers.newObjectMapper();

    private WrappedLogParser() {}

    /**
     * Parses and returns the stream of json objects as {@link WrappedLogV1}.
     *
     * @param serviceLogs {@link InputStream} of json objects.
     * @return {@link WrappedLogV1} objects.
     */
    public static Stream<WrappedLogV1> parse(InputStream serviceLogs) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(serviceLogs, StandardCharsets.UTF_8));

        // Lines are read only as the stream is consumed, so serviceLogs must stay readable until
        // the caller finishes or closes it.
        return bufferedReader
                .lines()
                .flatMap(WrappedLogParser::deserializeWrappedLog)
                .onClose(() -> closeQuietly(bufferedReader));
    }

    private static Stream<WrappedLogV1> deserializeWrappedLog(String logLine) {
        try {
            // The warning below says serviceLog although the line is parsed as a WrappedLogV1; an
            // empty stream makes flatMap drop the line.
            return Stream.of(OBJECT_MAPPER.readValue(logLine, WrappedLogV1.class));
        } catch (IOException e) {
            log.warn("Could not deserialize serviceLog: {}", UnsafeArg.of("errorMessage", e.getMessage()), e);

            return Stream.empty();
        }
    }

    /**
     * Close failures are logged rather than thrown, so closing the stream never raises an
     * IOException.
     */
    private static void closeQuietly(final Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            log.error("Failed to close", e);
        }
    }
}
