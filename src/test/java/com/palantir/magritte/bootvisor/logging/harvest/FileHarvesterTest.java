/*
 * Drives FileHarvester, FileHarvesterRunnable and FreeformLogsByteBufferConsumer directly against
 * one app.log in a temporary directory. Consumers decode each chunk they are handed into the
 * consumed list, so the tests can compare exactly what was delivered and in what order. The tests
 * cover re-offering data after a consumer failure, growing the buffer for a line longer than it,
 * and how a run loop reads and then ends after finish. The last test checks how freeform lines
 * become wrapped JSON records in a single upload.
 */
package com.palantir.magritte.bootvisor.logging.harvest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.palantir.dialogue.BinaryRequestBody;
import com.palantir.magritte.bootvisor.logging.FileHarvesterRunMetrics;
import com.palantir.magritte.coordinator.api.logreporting.LogReportingServiceBlocking;
import com.palantir.sls.logging.Entity;
import com.palantir.tokens.auth.AuthHeader;
import com.palantir.tokens.auth.BearerToken;
import com.palantir.tritium.metrics.registry.DefaultTaggedMetricRegistry;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileHarvesterTest {
    private static final String NL = System.lineSeparator();

    @TempDir
    Path dir;

    /**
     * Each entry is one chunk handed to a consumer, which may hold several lines.
     */
    private final List<String> consumed = new ArrayList<>();

    /**
     * Always writes app.log, replacing any earlier contents.
     */
    private Path file(String contents) throws IOException {
        return Files.writeString(dir.resolve("app.log"), contents);
    }

    /**
     * Decoding reads from the buffer's position to its limit and advances the position.
     */
    private void consume(ByteBuffer buffer) {
        consumed.add(StandardCharsets.UTF_8.decode(buffer).toString());
    }

    @Test
    void linesAConsumerRejectsAreOfferedAgain() throws IOException {
        // One flag is removed per consumer call: the first call throws and the false added below
        // lets the second succeed; a call with no flag left would throw IndexOutOfBoundsException.
        List<Boolean> fail = new ArrayList<>(List.of(true));
        FileHarvester harvester = FileHarvester.create(
                file("one" + NL + "two" + NL),
                buffer -> {
                    if (fail.remove(0)) {
                        throw new IOException("upload failed");
                    }
                    consume(buffer);
                },
                1024,
                "app.log/2");
        fail.add(false);

        // The first harvest reports the thrown IOException as a FailToProcess error.
        assertInstanceOf(HarvestError.FailToProcess.class, harvester.harvest().err().get());
        assertEquals(0L, harvester.harvest().ok().get());
        // Both lines arrive once, together in one chunk, so the rejected data was offered again
        // rather than skipped or repeated.
        assertEquals(List.of("one" + NL + "two" + NL), consumed);
        harvester.close();
    }

    @Test
    void aLineLongerThanTheBufferIsHarvestedOnceTheBufferHasGrown() throws IOException {
        // Ten characters plus the line end cannot fit the four-byte buffer given below.
        String line = "x".repeat(10) + NL;
        FileHarvester harvester = FileHarvester.create(file(line), this::consume, 4, "app.log/4");

        // Up to four attempts, stopping at the first delivery; the line must then arrive whole,
        // not split across chunks.
        for (int i = 0; i < 4 && consumed.isEmpty(); i++) {
            harvester.harvest();
        }

        assertEquals(List.of(line), consumed);
        harvester.close();
    }

    @Test
    void aRunReadsOnWhileTheBacklogIsLargeAndAFinishedRunDrainsThenEnds() throws IOException {
        // Five lines of exactly lineLength bytes each, and the harvester buffer holds exactly one
        // line.
        Path file = file(("aaa" + NL).repeat(5));
        int lineLength = 3 + NL.length();
        FileHarvesterRunnable runnable = new FileHarvesterRunnable(
                FileHarvester.create(file, this::consume, lineLength, "app.log/3"),
                (long) lineLength,
                "app.log/3",
                FileHarvesterRunMetrics.of(new DefaultTaggedMetricRegistry()),
                3);

        // With these arguments one run delivers three one-line chunks and the next run the
        // remaining two.
        runnable.run();
        assertEquals(3, consumed.size());
        runnable.run();
        assertEquals(5, consumed.size());

        // Appending before finish gives the finished run a backlog to drain.
        Files.writeString(file, "bbb" + NL, StandardOpenOption.APPEND);
        runnable.finish();
        // After draining the appended line as the sixth chunk, the finished run ends by throwing.
        assertThrows(RuntimeException.class, runnable::run);
        assertEquals("bbb" + NL, consumed.get(5));
    }

    @Test
    void freeformLinesAreUploadedAsOneWrappedRecordPerLine() throws Exception {
        // Each upload is recorded as a "name version" line followed by the request body.
        List<String> uploads = new ArrayList<>();
        LogReportingServiceBlocking service = new LogReportingServiceBlocking() {
            @Override
            public void reportServiceLogs(AuthHeader auth, String name, String version, BinaryRequestBody body) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void reportWrappedLogs(AuthHeader auth, String name, String version, BinaryRequestBody body) {
                try (InputStream content = body.content()) {
                    uploads.add(name + " " + version + NL + new String(content.readAllBytes(), StandardCharsets.UTF_8));
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        };
        FreeformLogsByteBufferConsumer consumer = new FreeformLogsByteBufferConsumer(
                Entity.of("agent", "1.2.3"),
                service,
                () -> AuthHeader.of(BearerToken.valueOf("token")),
                "app.log");

        // The second line holds JSON-like text to show it is carried as plain text.
        consumer.accept(StandardCharsets.UTF_8.encode("first line" + NL + "second {\"json\": 1}" + NL));

        // The whole buffer, two lines, becomes a single upload.
        assertEquals(1, uploads.size());
        // Three parts, the header plus one per log line, means each record is serialized on a
        // single line.
        String[] lines = uploads.get(0).split(NL);
        assertEquals("agent 1.2.3", lines[0]);
        assertEquals(3, lines.length);
        ObjectMapper mapper = new ObjectMapper();
        JsonNode first = mapper.readTree(lines[1]);
        // findValue searches nested nodes, so the check does not depend on where in the record the
        // fields sit.
        assertEquals("first line", first.findValue("log-line").asText());
        assertEquals("app.log", first.findValue("file-origin").asText());
        // The embedded JSON stays literal text inside log-line instead of being parsed.
        assertEquals("second {\"json\": 1}", mapper.readTree(lines[2]).findValue("log-line").asText());
    }
}
