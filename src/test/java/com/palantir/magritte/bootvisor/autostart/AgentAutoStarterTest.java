/*
 * Drives AgentAutoStarter with a dynamic proxy playing the coordinator and a fake ProcessTracker
 * that reports a fixed set of running processes. Each auto-start call on the proxy hands out a new
 * ProcessId and creates that attempt's directory under the temporary processes folder. It then
 * posts a status event into the same LocalProcessStatusEventListener the starter listens on. The
 * first attempt fails to start and later ones start, so one autoStartAgent call shows the retry.
 * The tests then check the submitted ids, which attempt directories remain and the
 * agent-auto-starts counters in the MetricRegistry.
 */
package com.palantir.magritte.bootvisor.autostart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.codahale.metrics.MetricRegistry;
import com.palantir.magritte.bootvisor.LocalProcessStatusEventListener;
import com.palantir.magritte.bootvisor.MavenCoordinates;
import com.palantir.magritte.bootvisor.ProcessId;
import com.palantir.magritte.bootvisor.ProcessTracker;
import com.palantir.magritte.bootvisor.SlsRootDirectory;
import com.palantir.magritte.bootvisor.bootstrapper.BootvisorBootstrapperControllerService;
import com.palantir.magritte.bootvisor.packages.PackageSignature;
import com.palantir.magritte.bootvisor.packages.SignedSlsPackage;
import com.palantir.magritte.bootvisor.process.ProcessStatusEvent;
import com.palantir.magritte.bootvisor.process.SlsProcessV2;
import com.palantir.magritte.bootvisor.render.UnpackingDirectoryResolver;
import com.palantir.magritte.bootvisor.request.RunProcessRequestV2;
import com.palantir.magritte.bootvisor.unpack.DeleteDirectory;
import com.palantir.tokens.auth.AuthHeader;
import com.palantir.tokens.auth.BearerToken;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AgentAutoStarterTest {
    @TempDir
    Path processes;

    /**
     * Shared by the proxy and the starter, so events the proxy posts are the ones the starter
     * waits for.
     */
    private final LocalProcessStatusEventListener localEvents = new LocalProcessStatusEventListener();
    private final MetricRegistry metrics = new MetricRegistry();
    /**
     * Every id the proxy hands out, in order; it is also the attempt counter that picks success or
     * failure.
     */
    private final List<ProcessId> submitted = new ArrayList<>();

    /** Answers auto-start with the next id and plays the bootvisor: the first start fails, later ones start. */
    private final BootvisorBootstrapperControllerService coordinator = (BootvisorBootstrapperControllerService)
            Proxy.newProxyInstance(
                    getClass().getClassLoader(),
                    new Class<?>[] {BootvisorBootstrapperControllerService.class},
                    (_proxy, method, _args) -> {
                        // Any call other than autoStart fails the test.
                        assertEquals("autoStart", method.getName());
                        // The id is numbered by the count before adding, giving proc.attempt0,
                        // then proc.attempt1.
                        ProcessId processId = ProcessId.valueOf("proc.attempt" + submitted.size());
                        submitted.add(processId);
                        // The directory uses the id without its "proc." prefix, matching the
                        // bootstrapper~attemptN paths the assertions check, so removing a failed
                        // attempt has something to delete.
                        Files.createDirectories(processes.resolve("bootstrapper~" + processId.id()));
                        // The event is posted before the id is returned: the first submission gets
                        // FailedToStartEvent and every later one gets StartedEvent.
                        localEvents.statusEvent(
                                processId,
                                submitted.size() == 1
                                        ? ProcessStatusEvent.FailedToStartEvent.builder()
                                                .eventTime(Instant.now())
                                                .build()
                                        : ProcessStatusEvent.StartedEvent.of(Instant.now()));
                        return processId;
                    });

    private AgentAutoStarter starter(Set<SlsProcessV2> running) {
        // Tracks nothing and knows no root directories; only the running set varies between tests,
        // and it decides whether the agent counts as already running.
        ProcessTracker tracker = new ProcessTracker() {
            @Override
            public void startTracking(RunProcessRequestV2 request, SlsRootDirectory root) {}

            @Override
            public Optional<SlsRootDirectory> getRootDirectory(ProcessId id) {
                return Optional.empty();
            }

            @Override
            public Set<SlsProcessV2> getRunningProcesses() {
                return running;
            }
        };
        // The auth supplier always yields the same bearer token, and the directory resolver points
        // at the temporary processes folder the proxy writes into.
        return new AgentAutoStarter(
                () -> AuthHeader.of(BearerToken.valueOf("token")),
                new DeleteDirectory(),
                new UnpackingDirectoryResolver(processes),
                coordinator,
                tracker,
                localEvents,
                Duration.ZERO,
                Duration.ofSeconds(10),
                metrics);
    }

    /**
     * Counters are named agent-auto-starts.<name>; MetricRegistry.counter creates an unused name
     * on first lookup, so it reads 0 rather than failing.
     */
    private long count(String name) {
        return metrics.counter("agent-auto-starts." + name).getCount();
    }

    @Test
    void aFailedStartIsRetriedAndTheFailedAttemptsDirectoryRemoved() throws IOException {
        // With nothing running, one call keeps submitting until an attempt starts.
        starter(Set.of()).autoStartAgent();

        assertEquals(List.of(ProcessId.valueOf("proc.attempt0"), ProcessId.valueOf("proc.attempt1")), submitted);
        // The failed attempt's directory is removed while the successful one is kept.
        assertFalse(Files.exists(processes.resolve("bootstrapper~attempt0")));
        assertTrue(Files.exists(processes.resolve("bootstrapper~attempt1")));
        // One failure and one success are counted, and nothing is left pending.
        assertEquals(1, count("failed"));
        assertEquals(1, count("failed-start-executions"));
        assertEquals(1, count("succeeded"));
        assertEquals(0, count("pending"));
    }

    @Test
    void nothingIsSubmittedWhileTheAgentRuns() {
        // An already running process whose package coordinates are the bootstrapper artifact.
        SlsProcessV2 agent = SlsProcessV2.builder()
                .processId(ProcessId.valueOf("proc.agent"))
                .slsPackage(SignedSlsPackage.builder()
                        .coordinates(MavenCoordinates.valueOf("com.palantir.magritte:bootstrapper:1.0.0"))
                        .signature(PackageSignature.fromString("c2ln"))
                        .build())
                .build();

        // With that process running, the starter submits nothing.
        starter(Set.of(agent)).autoStartAgent();

        assertEquals(List.of(), submitted);
        // The skipped run is still counted.
        assertEquals(1, count("skipped"));
    }
}
