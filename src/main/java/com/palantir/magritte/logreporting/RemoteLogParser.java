/*
 * Turns an input stream of newline-separated JSON service logs into a lazy stream of ServiceLogV1,
 * decoding bytes as UTF-8 and reading each line with the SLS logging object mapper. Lines that
 * fail to parse are logged and skipped instead of ending the stream. Closing the returned stream
 * closes the reader and with it serviceLogs.
 */
package com.palantir.magritte.logreporting;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.sls.logging.jackson.SlsLoggingObjectMappers;
import com.palantir.sls.spec.logging.ServiceLogV1;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.stream.Stream;

public enum RemoteLogParser {
    /**
     * No constants, so the enum only carries static members and can never be instantiated.
     */
    ;

    private static final SafeLogger log = SafeLoggerFactory.get(RemoteLogParser.class);
    private static final ObjectMapper OBJECT_MAPPER = SlsLoggingObjectMappers.newObjectMapper();

    public static Stream<ServiceLogV1> parse(InputStream serviceLogs) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(serviceLogs, StandardCharsets.UTF_8));

        return bufferedReader
                .lines()
                .flatMap(RemoteLogParser::deserializeServiceLog)
                .onClose(() -> closeQuietly(bufferedReader));
    }

    private static Stream<ServiceLogV1> deserializeServiceLog(String logLine) {
        try {
            // A one-element stream here and an empty one on failure let flatMap drop bad lines.
            return Stream.of(OBJECT_MAPPER.readValue(logLine, ServiceLogV1.class));
        } catch (IOException e) {
            log.warn("Could not deserialize serviceLog: {}", UnsafeArg.of("errorMessage", e.getMessage()), e);
            return Stream.empty();
        }
    }

    private static void closeQuietly(final Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            log.error("Failed to close", e);
        }
    }
}
