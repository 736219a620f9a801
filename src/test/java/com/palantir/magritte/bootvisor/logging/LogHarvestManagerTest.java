/*
 * Checks LogHarvestManager end to end against a temporary process root, posting uploads to an
 * in-memory reporting service that appends each wrapped-log upload to a map keyed by entity name
 * and version. Files written under var/log are matched by exact-name rules and harvested on a
 * two-thread scheduled executor. The test waits on uploads with Awaitility, appends more data,
 * then stops harvesting and checks what was and was not uploaded. Only the two entities with rules
 * may appear, and a partial line completed after stop is still flushed. A file recreated after
 * stop is never sent.
 */
package com.palantir.magritte.bootvisor.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.palantir.conjure.java.lib.SafeLong;
import com.palantir.dialogue.BinaryRequestBody;
import com.palantir.magritte.bootvisor.ProcessId;
import com.palantir.magritte.coordinator.api.logreporting.LogReportingServiceBlocking;
import com.palantir.tokens.auth.AuthHeader;
import com.palantir.tokens.auth.BearerToken;
import com.palantir.tritium.metrics.registry.DefaultTaggedMetricRegistry;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.awaitility.Awaitility;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Harvesting a process's log folder: files are matched by rule and uploaded per entity until harvesting stops. */
class LogHarvestManagerTest {
    /**
     * Line end used both in the written files and in the expected upload text, so the exact string
     * comparisons agree on any platform.
     */
    private static final String NL = System.lineSeparator();
    private static final ProcessId PROCESS = ProcessId.valueOf("proc.h");

    @TempDir
    Path root;

    /**
     * Harvest tasks run here; shutdown stops the pool after each test so no task keeps reading the
     * deleted temp directory.
     */
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);
    /** Uploaded bytes by entity name and version ("name:version"). */
    private final Map<String, StringBuffer> uploads = new ConcurrentHashMap<>();

    /**
     * Freeform and wrapped rules both arrive through reportWrappedLogs, as the awaited keys show;
     * a call to reportServiceLogs would throw inside the harvester and the awaited upload would
     * never arrive.
     */
    private final LogReportingServiceBlocking service = new LogReportingServiceBlocking() {
        @Override
        public void reportServiceLogs(AuthHeader auth, String name, String version, BinaryRequestBody body) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void reportWrappedLogs(AuthHeader auth, String name, String version, BinaryRequestBody body) {
            try (InputStream content = body.content()) {
                // computeIfAbsent on a ConcurrentHashMap makes one buffer per key atomically, and
                // StringBuffer is synchronized, so overlapping uploads for one entity append
                // rather than replace each other.
                uploads.computeIfAbsent(name + ":" + version, _name -> new StringBuffer())
                        .append(new String(content.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                // The overriding method declares no checked exceptions, so the read failure has to
                // be rethrown unchecked.
                throw new UncheckedIOException(e);
            }
        }
    };

    @AfterEach
    void shutdown() {
        executor.shutdownNow();
    }

    /**
     * Every entity gets version 1.0.0, which is why each upload key ends in ":1.0.0".
     */
    private static FileHarvesterCreationRule rule(String fileName, FileHarvesterLogType type, String entity) {
        return FileHarvesterCreationRule.of(
                FileMatchRule.exact(ExactFileName.of(fileName)),
                FileHarvesterConfig.of(SafeLong.of(20), SafeLong.of(1024), type),
                LogEntity.of(entity, "1.0.0"));
    }

    private String uploaded(String entity) {
        // Returns an empty string before an entity's first upload, so the await conditions can
        // poll from the start without null checks.
        return String.valueOf(uploads.getOrDefault(entity, new StringBuffer()));
    }

    @Test
    void matchedFilesAreUploadedAsTheirRuleSaysUntilHarvestingStops() throws IOException {
        Path logs = Files.createDirectories(root.resolve("var/log"));
        // The second line has no line end, so it must be held back until it is completed.
        Path wrapped = Files.writeString(logs.resolve("wrapped.log"), "{\"type\":\"wrapped.1\"}" + NL + "{\"partial");
        Path freeform = Files.writeString(logs.resolve("app.log"), "started" + NL);
        // No rule names other.log, so neither it nor its link below may ever be uploaded.
        Path other = Files.writeString(logs.resolve("other.log"), "never uploaded" + NL);
        // A second name for the same file gives two entries with one file key.
        Files.createLink(logs.resolve("other-link.log"), other);
        LogHarvestManager manager = new LogHarvestManager(
                executor,
                () -> AuthHeader.of(BearerToken.valueOf("token")),
                service,
                new DefaultTaggedMetricRegistry());

        // The folder "var/log" is resolved against root, and only app.log and wrapped.log have
        // rules.
        manager.startLogHarvest(PROCESS, root, HarvesterConfig.of(SafeLong.of(20), "var/log", List.of(
                rule("app.log", FileHarvesterLogType.freeform(FreeformFileHarvester.of()), "agent-logs"),
                rule("wrapped.log", FileHarvesterLogType.wrappedLogs(WrappedLogFileHarvester.of()), "agent"))));

        // Requiring exact equality for the wrapped entity proves the unterminated tail was not
        // sent early.
        Awaitility.await().atMost(Duration.ofSeconds(10)).until(() -> uploaded("agent-logs:1.0.0").contains("started")
                && uploaded("agent:1.0.0").equals("{\"type\":\"wrapped.1\"}" + NL));
        // An append to an already harvested file must be picked up by a later scheduled run.
        Files.writeString(freeform, "second" + NL, StandardOpenOption.APPEND);
        Awaitility.await().atMost(Duration.ofSeconds(10)).until(() -> uploaded("agent-logs:1.0.0").contains("second"));

        // Stopping drains what each harvester has left, but no new file is picked up.
        manager.stopLogHarvest(PROCESS);
        // Completing the held-back line after stop lets the drain send it.
        Files.writeString(wrapped, "\"}" + NL, StandardOpenOption.APPEND);
        // Deleting and rewriting app.log gives a new file under the old name, which the stopped
        // manager must not read.
        Files.delete(freeform);
        Files.writeString(freeform, "after stop" + NL);
        Awaitility.await().atMost(Duration.ofSeconds(10)).until(() -> uploaded("agent:1.0.0").contains("partial"));
        // A fixed 300 ms pause with an always-true condition gives any late upload time to land
        // before the negative checks.
        Awaitility.await().pollDelay(Duration.ofMillis(300)).until(() -> true);

        // The exact key set shows other.log and its link produced no upload of their own.
        assertEquals(Set.of("agent-logs:1.0.0", "agent:1.0.0"), uploads.keySet());
        assertEquals("{\"type\":\"wrapped.1\"}" + NL + "{\"partial\"}" + NL, uploaded("agent:1.0.0"));
        assertFalse(uploaded("agent-logs:1.0.0").contains("after stop"));
    }
}
