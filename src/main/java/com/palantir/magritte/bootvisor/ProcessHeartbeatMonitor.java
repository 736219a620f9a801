/*
 * Keeps the set of processes started by the bootvisor in a shared ProcessIndex and reports them as
 * a heartbeat. startTracking adds an entry with its root directory and Java home; each run prunes
 * entries whose init script status reports an error, notifies the listener of the stopped ones,
 * sends the remaining processes with a clock timestamp to the running-processes service, and then
 * marks them running. getRootDirectory and getRunningProcesses read the same index, and the latter
 * re-checks each process with the init script without removing anything.
 */
package com.palantir.magritte.bootvisor;

import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.errors.ImmutableTimedOut;
import com.palantir.magritte.bootvisor.errors.InitScriptError;
import com.palantir.magritte.bootvisor.process.BootvisorRunningProcessesService;
import com.palantir.magritte.bootvisor.process.SlsProcessV2;
import com.palantir.magritte.bootvisor.process.UpdateRunningProcessesRequest;
import com.palantir.magritte.bootvisor.request.RunProcessRequestV2;
import com.palantir.result.Result;
import com.palantir.tokens.auth.AuthHeader;

import java.io.IOException;
import java.time.Clock;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class ProcessHeartbeatMonitor implements Runnable, ProcessTracker {

    private static final SafeLogger log = SafeLoggerFactory.get(ProcessHeartbeatMonitor.class);

    private final BootvisorRunningProcessesService heartbeatService;
    private final ProcessListener listener;
    private final InitScript initScript;
    private final Clock clock;
    private final Supplier<Result<AuthHeader, IOException>> authHeader;
    /**
     * Shared state: written by startTracking, pruned by run, and read by getRootDirectory and
     * getRunningProcesses.
     */
    private final ProcessIndex processIndex;
    /**
     * The same Java home is attached to every tracked process.
     */
    private final JavaHome javaHome;

    public ProcessHeartbeatMonitor(
            BootvisorRunningProcessesService bootvisorRunningProcessesService,
            ProcessListener listener,
            InitScript initScript,
            Clock clock,
            Supplier<Result<AuthHeader, IOException>> authHeader,
            ProcessIndex processIndex,
            JavaHome javaHome) {
        this.heartbeatService = bootvisorRunningProcessesService;
        this.listener = listener;
        this.initScript = initScript;
        this.clock = clock;
        this.authHeader = authHeader;
        this.processIndex = processIndex;
        this.javaHome = javaHome;
    }

    @Override
    public void startTracking(RunProcessRequestV2 originalRequest, SlsRootDirectory root) {
        // Avoid storing the whole RunProcessRequestV2 in memory, we'll report back only the requested "processes"
        SlsProcessV2 process = SlsProcessV2.builder()
                .processId(originalRequest.getProcessId())
                .slsPackage(originalRequest.getSlsPackage())
                .addAllFiles(originalRequest.getFiles())
                .build();

        // Keyed by the request's process id, which getRootDirectory and the heartbeat use to find
        // the entry again.
        processIndex.put(
                originalRequest.getProcessId(),
                TrackedProcess.builder().root(root).process(process).javaHome(javaHome).build());
    }

    @Override
    public void run() {

        // Auth is checked first; on error the method returns before pruning, so dead processes are
        // neither removed nor reported stopped until a run gets a header.
        Result<AuthHeader, IOException> headerResult = authHeader.get();
        if (headerResult.isErr()) {
            log.error("AuthHeader error", headerResult.err().get());
            return;
        } else {
            final AuthHeader header = headerResult.ok().get();
            // Invokes the init script status once per tracked process; the returned ids are the
            // entries just removed, and each is reported stopped before the heartbeat is sent.
            Set<ProcessId> removedProcessIds = processIndex.removeIf(entry -> isDead(entry.getValue()));
            removedProcessIds.forEach(listener::stopped);

            // Only RuntimeExceptions are caught, so a failed heartbeat is logged and the loop
            // continues on the next run.
            try {
                // Built after pruning, so only processes that passed the status check are
                // reported.
                Set<SlsProcessV2> processes = processIndex.values().stream()
                        .map(TrackedProcess::process)
                        .collect(Collectors.toSet());
                log.info(
                        "Running processes: {}",
                        SafeArg.of(
                                "runningProcesses",
                                processes.stream()
                                        .map(SlsProcessV2::getProcessId)
                                        .collect(Collectors.toSet())));
                // The timestamp comes from the injected clock, which lets tests fix the reported
                // instant.
                UpdateRunningProcessesRequest request =
                        UpdateRunningProcessesRequest.of(processes, clock.instant());
                heartbeatService.updateRunningProcessesV2(header, request);
                // Reached only when the update call returned; if it threw, no process is marked
                // running in this run.
                processes.forEach(process -> listener.running(process.getProcessId()));
            } catch (RuntimeException e) {
                log.error("Heartbeat network error", e);
            }
        }
    }

    @Override
    public Optional<SlsRootDirectory> getRootDirectory(ProcessId processId) {
        // Empty for an id never tracked or already pruned by run.
        return processIndex.get(processId).map(TrackedProcess::root);
    }

    /**
     * Decides liveness from the init script status: an Ok result means alive, an ImmutableTimedOut
     * error also counts as alive, and any other error means dead.
     */
    private boolean isDead(TrackedProcess trackedProcess) {
        ProcessId processId = trackedProcess.process().getProcessId();
        Result<SlsRootDirectory, InitScriptError> status = initScript.status(trackedProcess.root());
        if (!status.isErr()) {
            log.debug("Process: {} still running", SafeArg.of("processId", processId));
            return false;
        } else {
            InitScriptError initScriptError = status.err().get();
            // A status timeout keeps the process tracked; for example, a slow script returning
            // ImmutableTimedOut leaves the entry in place, while any other InitScriptError removes
            // it in run.
            if (initScriptError instanceof ImmutableTimedOut) {
                log.warn(
                        "Init.sh timed out trying to get the status of the process: {}",
                        SafeArg.of("processId", processId));
                return false;
            }
            log.warn(
                    "Removing dead process: '{}', error: {}",
                    UnsafeArg.of("processId", processId),
                    UnsafeArg.of("initScriptError", initScriptError));
            return true;
        }
    }

    @Override
    public Set<SlsProcessV2> getRunningProcesses() {
        return processIndex.values().stream()
                .filter(process -> !isDead(process))
                .map(TrackedProcess::process)
                .collect(Collectors.toSet());
    }
}
