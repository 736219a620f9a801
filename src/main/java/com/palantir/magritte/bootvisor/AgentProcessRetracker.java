/*
 * Re-attaches to an agent process that is still on disk but no longer tracked. Each run first
 * checks the tracker and stops if anything is running. Otherwise it scans the direct
 * subdirectories of processesPath and picks one whose init script status is not an error. It then
 * fetches that process's package and file metadata from the retracking service and builds a run
 * request from it. Finally it hands the request and existing directory to the tracker, reports the
 * process as started and bumps a counter.
 */
package com.palantir.magritte.bootvisor;

import com.codahale.metrics.MetricRegistry;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.process.UntrackedProcessMetadata;
import com.palantir.magritte.bootvisor.process.retracker.ProcessRetrackingService;
import com.palantir.magritte.bootvisor.render.ProcessDirectoryNameConverter;
import com.palantir.magritte.bootvisor.request.RequestId;
import com.palantir.magritte.bootvisor.request.RunProcessRequestV2;
import com.palantir.tokens.auth.AuthHeader;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Optional;
import java.util.function.Supplier;

/**
 * Re-tracks an untracked agent-process if there are no currently tracked agent-processes but
 * there is a process directory with a name that matches `bootstrapper*` whose init script status is not an error.
 * The metadata for the process is fetched from the retracking service and the process is then tracked again.
 */
public class AgentProcessRetracker implements Runnable {
    /**
     * Counter name in the shared MetricRegistry; it is incremented once per successful retrack, at
     * the very end of run().
     */
    public static final String RETRACKING_METRIC_NAME = "agent-process-retracker";
    private static final SafeLogger log = SafeLoggerFactory.get(AgentProcessRetracker.class);

    private final ProcessTracker processTracker;
    private final ProcessListener processListener;
    private final Path processesPath;
    private final InitScript initScript;
    private final ProcessRetrackingService processRetrackingService;
    private final Supplier<AuthHeader> authHeaderSupplier;
    private final MetricRegistry metrics;

    public AgentProcessRetracker(
            ProcessTracker processTracker,
            ProcessListener processListener,
            Path processesPath,
            InitScript initScript,
            ProcessRetrackingService processRetrackingService,
            Supplier<AuthHeader> authHeaderSupplier,
            MetricRegistry metrics) {
        this.processTracker = processTracker;
        this.processListener = processListener;
        this.processesPath = processesPath;
        this.initScript = initScript;
        this.processRetrackingService = processRetrackingService;
        this.authHeaderSupplier = authHeaderSupplier;
        this.metrics = metrics;
    }

    @Override
    public void run() {
        // Any tracked process, agent or not, makes the whole run a no-op, so retracking only
        // happens when the tracker is completely empty.
        if (!processTracker.getRunningProcesses().isEmpty()) {
            log.info("Agent process already running. Not running agent-process-retracker.");
            return;
        }

        // findAny returns an arbitrary match when several bootstrapper directories qualify; the
        // others are left untouched in this run.
        Optional<SlsRootDirectory> maybeSlsRootDirectory =
                Arrays.stream(processesPath.toFile().listFiles(File::isDirectory))
                        .filter(file -> file.getName().startsWith("bootstrapper"))
                        .map(File::toPath)
                        .map(SlsRootDirectory::of)
                        .filter(slsDir -> !initScript.status(slsDir).isErr())
                        .findAny();

        if (!maybeSlsRootDirectory.isPresent()) {
            log.info("No running untracked agent process. Not running agent-process-retracker.");
            return;
        }

        // The process id is recovered from the chosen directory's name, so it must follow the
        // naming the converter expects.
        ProcessId processId = ProcessDirectoryNameConverter.getProcessId(maybeSlsRootDirectory.get()
                .path()
                .toFile());

        // A fresh auth header is fetched for each call; a failure from the remote service
        // propagates out of run() before anything is tracked.
        UntrackedProcessMetadata untrackedProcessMetadata = processRetrackingService.getUntrackedProcessMetadata(
                        authHeaderSupplier.get(), processId)
                .getMetadata();

        RunProcessRequestV2 runProcessRequestV2 = RunProcessRequestV2.builder()
                .requestId(RequestId.fromString("req.agent-process-retracker"))
                .processId(processId)
                .slsPackage(untrackedProcessMetadata.getSlsPackage())
                .files(untrackedProcessMetadata.getFiles())
                .build();

        log.info("Retracking untracked process", SafeArg.of("processId", processId));

        // Tracking reuses the existing directory rather than creating a new one, and it happens
        // before the started event so the listener reports a process the tracker already knows.
        processTracker.startTracking(runProcessRequestV2, maybeSlsRootDirectory.get());
        processListener.started(processId);
        metrics.counter(RETRACKING_METRIC_NAME).inc();
    }
}
