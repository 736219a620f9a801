/*
 * Checks that service logs are parsed one per line with unparsable lines dropped, and that the
 * redactor rewrites one log's params while returning the other untouched. It also checks that a
 * wrapped log line parses down to its inner service log.
 */
package com.palantir.magritte.logreporting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.palantir.sls.spec.logging.ServiceLogV1;
import com.palantir.sls.spec.logging.WrappedLogV1;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class RemoteLogParserTest {
    /**
     * Carries two params, path and count; its origin is a plugin class.
     */
    private static final String SFTP_LOG = "{\"type\":\"service.1\",\"level\":\"INFO\",\"time\":\"2024-05-01T10:00:00Z\","
            + "\"origin\":\"com.palantir.magritte.plugin.sftp.SftpSource\",\"message\":\"Listed {}\","
            + "\"params\":{\"path\":\"/home/bob/secret\",\"count\":3}}";
    /**
     * Its origin lies outside the plugin package, and its only param is path.
     */
    private static final String AGENT_LOG = "{\"type\":\"service.1\",\"level\":\"WARN\",\"time\":\"2024-05-01T10:00:01Z\","
            + "\"origin\":\"com.palantir.magritte.agent.Agent\",\"message\":\"Slow\",\"params\":{\"path\":\"/tmp\"}}";

    @Test
    void parsesOneLogPerLineSkipsBadLinesAndRedactsBlocklistedOrigins() {
        List<ServiceLogV1> logs;
        // try-with-resources closes the stream; collecting inside leaves a list that stays usable
        // afterwards.
        try (Stream<ServiceLogV1> parsed = RemoteLogParser.parse(lines(SFTP_LOG, "not json", AGENT_LOG))) {
            logs = parsed.collect(Collectors.toList());
        }
        // The set names the params that stay in the safe params.
        LogRedactor redactor = new LogRedactor(Set.of("count"));

        // Three lines with the middle one not JSON, so two logs.
        assertEquals(2, logs.size());
        ServiceLogV1 redacted = redactor.redact(logs.get(0));
        assertEquals(Map.of("count", 3), redacted.getParams());
        // Only count stays safe, while unsafe params receive every original param, path and count
        // alike.
        assertEquals(Map.of("path", "/home/bob/secret", "count", 3), redacted.getUnsafeParams());
        // The second log comes back as the very same object, not a copy.
        assertSame(logs.get(1), redactor.redact(logs.get(1)));
    }

    @Test
    void parsesWrappedLogs() {
        // The payload's type field names the serviceLogV1 member, which holds the agent log
        // unchanged.
        String wrapped = "{\"type\":\"wrapped.1\",\"entityName\":\"agent\",\"entityVersion\":\"1.2.3\","
                + "\"payload\":{\"type\":\"serviceLogV1\",\"serviceLogV1\":" + AGENT_LOG + "}}";

        List<WrappedLogV1> logs;
        try (Stream<WrappedLogV1> parsed = WrappedLogParser.parse(lines(wrapped))) {
            logs = parsed.collect(Collectors.toList());
        }

        assertEquals("agent", logs.get(0).getEntityName());
        assertEquals("Slow", logs.get(0).getPayload().getServiceLogV1().orElseThrow().getMessage());
    }

    private static InputStream lines(String... lines) {
        // Joined with '\n' and no trailing newline, so the last line ends at the end of the
        // stream.
        return new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
    }
}
