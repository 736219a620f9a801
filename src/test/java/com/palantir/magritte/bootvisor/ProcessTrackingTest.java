/*
 * Drives ProcessHeartbeatMonitor, ShutdownChildrenOnStop and AgentProcessRetracker against a
 * scripted InitScript whose status is looked up by folder name. The heartbeat service records each
 * request or throws, and the listener records the process id and event class name. Tracked
 * processes persist to index.json, which tests reload through a fresh DefaultProcessIndex to see
 * what was saved. Folders are named artifact~id and process ids are proc. plus the id, so folder
 * app~b belongs to proc.b.
 */
package com.palantir.magritte.bootvisor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.codahale.metrics.MetricRegistry;
import com.palantir.magritte.bootvisor.errors.ImmutableNonZeroReturn;
import com.palantir.magritte.bootvisor.errors.ImmutableTimedOut;
import com.palantir.magritte.bootvisor.errors.InitScriptError;
import com.palantir.magritte.bootvisor.files.Base64String;
import com.palantir.magritte.bootvisor.files.InlineManagedFile;
import com.palantir.magritte.bootvisor.files.ManagedFileV2;
import com.palantir.magritte.bootvisor.files.RelativePath;
import com.palantir.magritte.bootvisor.logging.LogHarvestManager;
import com.palantir.magritte.bootvisor.packages.PackageSignature;
import com.palantir.magritte.bootvisor.packages.SignedSlsPackage;
import com.palantir.magritte.bootvisor.process.SlsProcessV2;
import com.palantir.magritte.bootvisor.process.UntrackedProcessMetadata;
import com.palantir.magritte.bootvisor.process.UntrackedProcessMetadataResponse;
import com.palantir.magritte.bootvisor.process.UpdateRunningProcessesRequest;
import com.palantir.magritte.bootvisor.request.RequestId;
import com.palantir.magritte.bootvisor.request.RunProcessRequestV2;
import com.palantir.magritte.bootvisor.requests.StopProcessExecutor;
import com.palantir.result.Result;
import com.palantir.tokens.auth.AuthHeader;
import com.palantir.tokens.auth.BearerToken;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Heartbeats, pruning, shutdown and retracking over a persisted process index and a scripted init script. */
class ProcessTrackingTest {
    /**
     * A fixed clock makes the heartbeat timestamp predictable enough to assert.
     */
    private static final AuthHeader AUTH = AuthHeader.of(BearerToken.valueOf("token"));
    private static final Instant NOW = Instant.parse("2024-01-02T03:04:05Z");

    @TempDir
    Path dir;

    /** Status by process directory name; a directory not listed is running. */
    private final Map<String, Result<SlsRootDirectory, InitScriptError>> status = new HashMap<>();
    /**
     * Folder names passed to stop, in call order.
     */
    private final List<String> stopped = new ArrayList<>();
    /**
     * One entry per listener event, as the process id and the event class name.
     */
    private final List<String> events = new ArrayList<>();
    private final List<UpdateRunningProcessesRequest> heartbeats = new ArrayList<>();
    /**
     * When set, the heartbeat service throws it instead of recording the request.
     */
    private RuntimeException heartbeatFailure;

    /**
     * start always succeeds, and stop records the folder name before succeeding, so only status
     * varies between processes.
     */
    private final InitScript initScript = new InitScript() {
        @Override
        public Result<SlsRootDirectory, InitScriptError> start(SlsRootDirectory root) {
            return Result.ok(root);
        }

        @Override
        public Result<SlsRootDirectory, InitScriptError> status(SlsRootDirectory root) {
            return status.getOrDefault(root.path().getFileName().toString(), Result.ok(root));
        }

        @Override
        public Result<SlsRootDirectory, InitScriptError> stop(SlsRootDirectory root) {
            stopped.add(root.path().getFileName().toString());
            return Result.ok(root);
        }
    };

    private final ProcessListener listener = new DefaultProcessListener(
            (processId, event) -> events.add(processId + " " + event.getClass().getSimpleName()),
            new LogHarvestManager(null, null, null, null),
            Clock.fixed(NOW, ZoneOffset.UTC));

    /**
     * Every monitor opens the same index.json, so one built later sees what an earlier one
     * persisted.
     */
    private ProcessHeartbeatMonitor monitor(Result<AuthHeader, IOException> auth) {
        return new ProcessHeartbeatMonitor(
                (authHeader, request) -> {
                    if (heartbeatFailure != null) {
                        throw heartbeatFailure;
                    }
                    heartbeats.add(request);
                },
                listener,
                initScript,
                Clock.fixed(NOW, ZoneOffset.UTC),
                () -> auth,
                new DefaultProcessIndex(dir.resolve("index.json")),
                JavaHome.valueOf("/opt/jdk"));
    }

    /**
     * Creates processes/artifact~id and starts tracking it; artifact app with id b gives folder
     * app~b and process id proc.b.
     */
    private SlsRootDirectory track(ProcessTracker tracker, String artifact, String id) throws IOException {
        SlsRootDirectory root = SlsRootDirectory.of(
                Files.createDirectories(dir.resolve("processes").resolve(artifact + "~" + id)));
        tracker.startTracking(request(artifact, id), root);
        return root;
    }

    /**
     * Each request carries one inline file whose path contains the id, so different processes have
     * different file lists and the reload check can tell them apart.
     */
    private static RunProcessRequestV2 request(String artifact, String id) {
        return RunProcessRequestV2.builder()
                .requestId(RequestId.fromString("req." + id))
                .processId(ProcessId.valueOf("proc." + id))
                .slsPackage(slsPackage(artifact))
                .files(ManagedFileV2.inlineManagedFile(InlineManagedFile.builder()
                        .relativePath(RelativePath.of("var/conf/" + id + ".yml"))
                        .contents(Base64String.fromString("YQ=="))
                        .build()))
                .build();
    }

    /**
     * All packages share the same fixed signature; nothing in these tests verifies it.
     */
    private static SignedSlsPackage slsPackage(String artifact) {
        return SignedSlsPackage.builder()
                .coordinates(MavenCoordinates.valueOf("com.palantir.magritte:" + artifact + ":1.0.0"))
                .signature(PackageSignature.fromString("c2ln"))
                .build();
    }

    /**
     * A TreeSet of id strings makes the comparison independent of iteration order.
     */
    private static Set<String> ids(Iterable<SlsProcessV2> processes) {
        Set<String> ids = new TreeSet<>();
        processes.forEach(process -> ids.add(process.getProcessId().toString()));
        return ids;
    }

    @Test
    void heartbeatPrunesDeadProcessesAndReportsTheRest() throws IOException {
        ProcessHeartbeatMonitor monitor = monitor(Result.ok(AUTH));
        track(monitor, "bootstrapper", "a");
        SlsRootDirectory dead = track(monitor, "app", "b");
        SlsRootDirectory slow = track(monitor, "app", "c");
        status.put("app~b", Result.err(ImmutableNonZeroReturn.of(dead.path(), 1)));
        status.put("app~c", Result.err(ImmutableTimedOut.of(slow.path())));

        // b's status is a nonzero exit, so it is stopped and pruned. c's status timed out, which
        // still counts as running, so only a definite exit removes a process.
        monitor.run();

        // The stopped event comes first; the running events follow in no fixed order, hence the
        // set comparison.
        assertEquals(List.of("proc.b ImmutableStoppedEvent"), events.subList(0, 1));
        assertEquals(
                Set.of("proc.a ImmutableRunningEvent", "proc.c ImmutableRunningEvent"),
                Set.copyOf(events.subList(1, events.size())));
        // A single heartbeat lists only the survivors and is stamped with the fixed clock time.
        assertEquals(1, heartbeats.size());
        assertEquals(Set.of("proc.a", "proc.c"), ids(heartbeats.get(0).getProcesses()));
        assertEquals(NOW, heartbeats.get(0).getTimestamp());
        assertFalse(monitor.getRootDirectory(ProcessId.valueOf("proc.b")).isPresent());
        // The prune is persisted, with each survivor's package and files.
        Set<SlsProcessV2> reloaded = new DefaultProcessIndex(dir.resolve("index.json")).values().stream()
                .map(TrackedProcess::process)
                .collect(Collectors.toSet());
        assertEquals(Set.of("proc.a", "proc.c"), ids(reloaded));
        assertEquals(
                Set.of(request("bootstrapper", "a").getFiles(), request("app", "c").getFiles()),
                reloaded.stream().map(SlsProcessV2::getFiles).collect(Collectors.toSet()));
    }

    @Test
    void aFailedHeartbeatSendsNoRunningEventsAndNoTokenSkipsTheRun() throws IOException {
        ProcessHeartbeatMonitor monitor = monitor(Result.ok(AUTH));
        track(monitor, "bootstrapper", "a");
        SlsRootDirectory dead = track(monitor, "app", "b");
        status.put("app~b", Result.err(ImmutableNonZeroReturn.of(dead.path(), 3)));

        // Without a token the run is skipped entirely: no events are sent, and both entries stay
        // in the index even though b is dead.
        monitor(Result.err(new IOException("no token"))).run();
        assertEquals(List.of(), events);
        assertEquals(2, new DefaultProcessIndex(dir.resolve("index.json")).values().size());

        // With the heartbeat throwing, dead b is still pruned and reported stopped, but a gets no
        // running event.
        heartbeatFailure = new IllegalStateException("coordinator down");
        monitor.run();
        assertEquals(List.of("proc.b ImmutableStoppedEvent"), events);
    }

    @Test
    void shutdownStopsLiveChildrenButLeavesTheUpgraderRunning() throws IOException {
        ProcessHeartbeatMonitor monitor = monitor(Result.ok(AUTH));
        track(monitor, "bootstrapper", "a");
        track(monitor, "bootvisor-upgrader", "u");
        SlsRootDirectory dead = track(monitor, "app", "b");
        status.put("app~b", Result.err(ImmutableNonZeroReturn.of(dead.path(), 1)));

        // Only live children are stopped. The upgrader is left running, and dead b is neither
        // stopped nor reported; a gets an ack and then a stopped event.
        new ShutdownChildrenOnStop(monitor, new StopProcessExecutor(initScript, monitor, listener)).stop();

        assertEquals(List.of("bootstrapper~a"), stopped);
        assertEquals(List.of("proc.a ImmutableAckEvent", "proc.a ImmutableStoppedEvent"), events);
    }

    @Test
    void retrackerTracksALiveUntrackedAgentDirectoryOnce() throws IOException {
        ProcessHeartbeatMonitor monitor = monitor(Result.ok(AUTH));
        Path processes = Files.createDirectories(dir.resolve("processes"));
        Files.createDirectories(processes.resolve("app~x"));
        Files.createDirectories(processes.resolve("bootstrapper~old"));
        Files.createDirectories(processes.resolve("bootstrapper~r"));
        // Of the three folders only bootstrapper~r should be fetched: bootstrapper~old reports a
        // nonzero exit and app~x belongs to another artifact.
        status.put("bootstrapper~old", Result.err(ImmutableNonZeroReturn.of(processes.resolve("bootstrapper~old"), 1)));
        List<ProcessId> fetched = new ArrayList<>();
        MetricRegistry metrics = new MetricRegistry();
        AgentProcessRetracker retracker = new AgentProcessRetracker(
                monitor,
                listener,
                processes,
                initScript,
                (auth, processId) -> {
                    fetched.add(processId);
                    return UntrackedProcessMetadataResponse.of(
                            UntrackedProcessMetadata.of(slsPackage("bootstrapper"), Set.of()));
                },
                () -> AUTH,
                metrics);

        // The second run finds r already tracked, so metadata is fetched once, one started event
        // is sent and the counter ends at 1.
        retracker.run();
        retracker.run();

        assertEquals(List.of(ProcessId.valueOf("proc.r")), fetched);
        assertEquals(List.of("proc.r ImmutableStartedEvent"), events);
        assertEquals(
                processes.resolve("bootstrapper~r"),
                monitor.getRootDirectory(ProcessId.valueOf("proc.r")).get().path());
        assertEquals(1, metrics.counter(AgentProcessRetracker.RETRACKING_METRIC_NAME).getCount());
    }
}
