/*
 * Tests BufferedLogReporter, which buffers written log bytes in files under a path prefix and
 * passes their contents to a callback. Each test records the callback's strings through report and
 * counts the files left in a temporary directory. The cases cover leftover files at startup,
 * successive reports of new writes, and many writers racing the report call.
 */
package com.palantir.magritte.bootvisor.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The disk buffer behind the bootvisor's own log upload. */
class BufferedLogReporterTest {
    @TempDir
    Path dir;

    /**
     * Filled by report in the order the reporter calls it, one string per reported buffer.
     */
    private final List<String> reported = new ArrayList<>();

    /**
     * Reads the whole stream as UTF-8; an IOException is rethrown unchecked so a read failure
     * fails the test.
     */
    private void report(InputStream stream) {
        try {
            reported.add(new String(stream.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Counts entries in the temporary directory, where every buffer file lands because the prefix
     * is dir/service.
     */
    private long bufferFiles() throws IOException {
        try (Stream<Path> files = Files.list(dir)) {
            return files.count();
        }
    }

    @Test
    void onStartupOnlyTheNewestLeftoverIsReportedAndAllAreCleared() throws IOException {
        // Only the file with the highest number, 1700000005000, is expected to be reported. It is
        // written second of three, so neither write order alone nor first or last written gives
        // "last run".
        Files.writeString(dir.resolve("service-1700000000000-aaaaaa.log"), "older run\n");
        Files.writeString(dir.resolve("service-1700000005000-bbbbbb.log"), "last run\n");
        Files.writeString(dir.resolve("service-1700000001000-cccccc.log"), "middle run\n");

        BufferedLogReporter.create(this::report, dir.resolve("service"));

        assertEquals(List.of("last run\n"), reported);
        // The expected count of one means the three leftovers are gone and only the reporter's own
        // buffer remains.
        assertEquals(1, bufferFiles());
    }

    @Test
    void eachReportHandsOnWhatWasWrittenSinceTheLastAndSkipsAnEmptyBuffer() throws IOException {
        BufferedLogReporter reporter = BufferedLogReporter.create(this::report, dir.resolve("service"));
        OutputStream out = reporter.outputStream();

        out.write("first\n".getBytes(StandardCharsets.UTF_8));
        reporter.reportLogs();
        out.write("second\n".getBytes(StandardCharsets.UTF_8));
        out.write("third\n".getBytes(StandardCharsets.UTF_8));
        reporter.reportLogs();
        // This third report follows no write, and the expected list holds only two entries, so an
        // empty buffer must not reach the callback.
        reporter.reportLogs();

        assertEquals(List.of("first\n", "second\nthird\n"), reported);
        // Reported buffers are deleted, leaving only the one being written.
        assertEquals(1, bufferFiles());
    }

    @Test
    void linesWrittenWhileTheBufferIsReportedAreAllReported() {
        BufferedLogReporter reporter = BufferedLogReporter.create(this::report, dir.resolve("service"));
        OutputStream out = reporter.outputStream();
        // More writers than cores, so some are paused between taking the stream and writing to it.
        List<Thread> writers = new ArrayList<>();
        // 16 threads times 20,000 writes give 320,000 lines of five bytes, 1,600,000 bytes in all,
        // which must all be reported.
        for (int t = 0; t < 16; t++) {
            Thread writer = new Thread(() -> {
                for (int i = 0; i < 20_000; i++) {
                    try {
                        out.write("line\n".getBytes(StandardCharsets.UTF_8));
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }
            });
            writer.start();
            writers.add(writer);
        }
        // Reports repeatedly while writers run, so buffer turnover interleaves with writes.
        while (writers.stream().anyMatch(Thread::isAlive)) {
            reporter.reportLogs();
        }
        // One last report after every writer has finished collects whatever the loop's final pass
        // missed.
        reporter.reportLogs();

        // The joined text must equal exactly 320,000 copies of "line\n", so a lost, duplicated or
        // torn write fails the assertion.
        assertEquals("line\n".repeat(16 * 20_000), String.join("", reported));
    }
}
