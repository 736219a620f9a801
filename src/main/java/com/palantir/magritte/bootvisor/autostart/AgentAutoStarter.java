/*
 * Starts the agent process through the bootstrapper controller, then blocks until the bootvisor
 * reports that the start command took effect. Attempts are retried until one succeeds or the
 * thread is interrupted during a retry delay. Each attempt first checks the process tracker for a
 * running process with the agent's Maven group and artifact. If none is found, it submits a start
 * command and polls the local status event listener for the returned process id. The id of each
 * attempt is kept in previousAttemptProcessId, so the next attempt deletes the earlier attempt's
 * installation directory. Counters under agent-auto-starts record pending, skipped, succeeded and
 * failed outcomes.
 */
package com.palantir.magritte.bootvisor.autostart;

import com.codahale.metrics.Counter;
import com.codahale.metrics.MetricRegistry;
import com.google.common.annotations.VisibleForTesting;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.LocalProcessStatusEventListener;
import com.palantir.magritte.bootvisor.MavenCoordinates;
import com.palantir.magritte.bootvisor.ProcessId;
import com.palantir.magritte.bootvisor.ProcessTracker;
import com.palantir.magritte.bootvisor.bootstrapper.BootvisorBootstrapperControllerService;
import com.palantir.magritte.bootvisor.process.ProcessStatusEvent;
import com.palantir.magritte.bootvisor.process.SlsProcessV2;
import com.palantir.magritte.bootvisor.render.UnpackingDirectoryResolver;
import com.palantir.magritte.bootvisor.unpack.DeleteDirectory;
import com.palantir.tokens.auth.AuthHeader;

import java.nio.file.Path;
import java.time.Duration;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.awaitility.Awaitility;
import org.awaitility.core.ConditionTimeoutException;

public class AgentAutoStarter {
    /**
     * Group and artifact that together identify the agent when matching running processes; only
     * the artifact is used to resolve an attempt's installation directory.
     */
    public static final String AGENT_MAVEN_GROUP = "com.palantir.magritte";
    public static final String AGENT_MAVEN_ARTIFACT = "bootstrapper";

    private static final SafeLogger log = SafeLoggerFactory.get(AgentAutoStarter.class);

    /**
     * Only whole seconds of this delay are honoured, because sleep passes getSeconds to
     * TimeUnit.SECONDS.
     */
    private static final Duration DEFAULT_DELAY_BETWEEN_RETRIES = Duration.ofSeconds(10);

    /**
     * Upper bound on how long to wait for the bootvisor to report that the start agent command was executed.
     */
    private static final Duration DEFAULT_START_AGENT_COMMAND_EXECUTION_TIMEOUT = Duration.ofMinutes(30);

    private final Supplier<AuthHeader> authHeaderSupplier;
    private final DeleteDirectory deleteDirectory;
    private final UnpackingDirectoryResolver unpackingDirectoryResolver;
    private final BootvisorBootstrapperControllerService bootstrapperControllerService;
    private final ProcessTracker processTracker;
    private final LocalProcessStatusEventListener localProcessStatusEventListener;
    private final Duration delayBetweenRetries;
    private final Duration startAgentCommandExecutionTimeout;

    /**
     * Each counter is registered as agent-auto-starts.<name>. pendingStarts goes up once per
     * autoStartAgent call and comes down only when that call returns normally, so a nonzero value
     * means a call is still retrying or was interrupted.
     */
    private final Counter pendingStarts;
    private final Counter skippedStarts;
    private final Counter succeededStarts;
    private final Counter failedStarts;
    private final Counter failedStartCommands;
    private final Counter failedStartExecutions;
    private final Counter timedOutStartExecutions;

    /**
     * Process id of the most recent submitted attempt, whether its wait succeeded or failed; the
     * next attempt deletes that id's installation directory. It is read and written without any
     * locking.
     */
    private Optional<ProcessId> previousAttemptProcessId = Optional.empty();

    public AgentAutoStarter(Supplier<AuthHeader> authHeaderSupplier,
            DeleteDirectory deleteDirectory,
            UnpackingDirectoryResolver unpackingDirectoryResolver,
            BootvisorBootstrapperControllerService bootstrapperControllerService,
            ProcessTracker processTracker,
            LocalProcessStatusEventListener localProcessStatusEventListener,
            MetricRegistry metrics) {
        this(
                authHeaderSupplier,
                deleteDirectory,
                unpackingDirectoryResolver,
                bootstrapperControllerService,
                processTracker,
                localProcessStatusEventListener,
                DEFAULT_DELAY_BETWEEN_RETRIES,
                DEFAULT_START_AGENT_COMMAND_EXECUTION_TIMEOUT,
                metrics);
    }

    /**
     * Takes the retry delay and the command timeout explicitly; the public constructor passes 10
     * seconds and 30 minutes.
     */
    @VisibleForTesting
    AgentAutoStarter(Supplier<AuthHeader> authHeaderSupplier,
            DeleteDirectory deleteDirectory,
            UnpackingDirectoryResolver unpackingDirectoryResolver,
            BootvisorBootstrapperControllerService bootstrapperControllerService,
            ProcessTracker processTracker,
            LocalProcessStatusEventListener localProcessStatusEventListener,
            Duration delayBetweenRetries,
            Duration startAgentCommandExecutionTimeout,
            MetricRegistry metrics) {
        this.authHeaderSupplier = authHeaderSupplier;
        this.deleteDirectory = deleteDirectory;
        this.unpackingDirectoryResolver = unpackingDirectoryResolver;
        this.bootstrapperControllerService = bootstrapperControllerService;
        this.processTracker = processTracker;
        this.localProcessStatusEventListener = localProcessStatusEventListener;
        this.delayBetweenRetries = delayBetweenRetries;
        this.startAgentCommandExecutionTimeout = startAgentCommandExecutionTimeout;
        this.pendingStarts = counter(metrics, "pending");
        this.succeededStarts = counter(metrics, "succeeded");
        this.failedStarts = counter(metrics, "failed");
        this.skippedStarts = counter(metrics, "skipped");
        this.failedStartCommands = counter(metrics, "failed-start-commands");
        this.failedStartExecutions = counter(metrics, "failed-start-executions");
        this.timedOutStartExecutions = counter(metrics, "timed-out-start-executions");
    }

    private static Counter counter(MetricRegistry metrics, String name) {
        return metrics.counter(MetricRegistry.name("agent-auto-starts", name));
    }

    /**
     * Blocks the calling thread until an attempt succeeds or finds the agent already running.
     * Every RuntimeException from an attempt, including a ConditionTimeoutException, is logged,
     * counted in failedStarts and followed by a retry after delayBetweenRetries. An interrupt
     * during that delay escapes the loop as a RuntimeException and leaves pendingStarts
     * incremented.
     */
    public void autoStartAgent() {
        pendingStarts.inc();

        while (true) {
            try {
                startAgentAndWaitForItToBeRunning();
                pendingStarts.dec();
                return;
            } catch (RuntimeException e) {
                log.error(
                        "Failed to start agent, retrying in {}",
                        SafeArg.of("delayBetweenRetries", delayBetweenRetries),
                        e);
                failedStarts.inc();
                sleep(delayBetweenRetries);
            }
        }
    }

    private void startAgentAndWaitForItToBeRunning() {
        // When a process with the agent coordinates is already running, no command is sent: the
        // loop treats this as success, but it increments skippedStarts rather than
        // succeededStarts.
        if (isAgentRunning()) {
            log.info("Not starting agent since it's already running");
            skippedStarts.inc();
            return;
        }
        ProcessId processId = submitStartAgentCommand();
        log.info(
                "Command to start agent submitted successfully, process id {}. "
                        + "Waiting for command to be successfully executed by the bootvisor",
                SafeArg.of("processId", processId));
        // Reached only after a successful submission; a failed submission throws before any
        // process id is recorded, so the previous attempt's cleanup waits for a later attempt.
        waitForStartCommandToSucceedAndCleanupPreviousAttempt(processId);
        succeededStarts.inc();
    }

    /**
     * The finally block runs whether the wait succeeds, times out or sees a failure event: it
     * deletes the directory of the attempt before this one, then records this id. Example:
     * attempts A and B fail and C succeeds; B's wait deletes A's directory, C's wait deletes B's,
     * and C's directory is kept.
     */
    private void waitForStartCommandToSucceedAndCleanupPreviousAttempt(ProcessId processId) {
        try {
            waitForStartCommandToSucceed(processId);
        } finally {
            previousAttemptProcessId.ifPresent(this::cleanup);
            previousAttemptProcessId = Optional.of(processId);
        }
    }

    private boolean isAgentRunning() {
        return processTracker.getRunningProcesses().stream().anyMatch(this::isAgentProcess);
    }

    /**
     * Both group and artifact must match, so a package named bootstrapper under another group is
     * not treated as the agent.
     */
    private boolean isAgentProcess(SlsProcessV2 process) {
        MavenCoordinates coordinates = process.getSlsPackage().coordinates();
        return coordinates.group().equals(AGENT_MAVEN_GROUP) && coordinates.artifact().equals(AGENT_MAVEN_ARTIFACT);
    }

    /**
     * Any RuntimeException from the auth header supplier or the controller call is counted and
     * rethrown wrapped, so autoStartAgent retries it like other failures.
     */
    private ProcessId submitStartAgentCommand() {
        try {
            return bootstrapperControllerService.autoStart(authHeaderSupplier.get());
        } catch (RuntimeException e) {
            log.error("Failed to submit start agent command", e);
            failedStartCommands.inc();
            throw new RuntimeException(e);
        }
    }

    /**
     * Polls once a second for at most startAgentCommandExecutionTimeout and logs each evaluation.
     * Only a timeout is counted and logged here before being rethrown; other exceptions from the
     * condition are not caught in this method.
     */
    private void waitForStartCommandToSucceed(ProcessId processId) {
        try {
            Awaitility.await("Waiting for start agent command to succeed")
                    .atMost(startAgentCommandExecutionTimeout)
                    .pollInterval(Duration.ofSeconds(1))
                    .conditionEvaluationListener(_ignore -> log.info(
                            "Waiting for start command to succeed, process {}", SafeArg.of("processId", processId)))
                    .until(() -> hasStartCommandSucceeded(processId));
            log.info("Start agent command succeeded for process {}", SafeArg.of("processId", processId));
        } catch (ConditionTimeoutException e) {
            log.error(
                    "Timed out after {} waiting for start agent command to succeed for process {}",
                    SafeArg.of("timeout", startAgentCommandExecutionTimeout),
                    SafeArg.of("processId", processId),
                    e);
            timedOutStartExecutions.inc();
            throw e;
        }
    }

    /**
     * A missing status event for the id counts as not yet succeeded, so polling continues.
     */
    private boolean hasStartCommandSucceeded(ProcessId processId) {
        return localProcessStatusEventListener
                .getLatestStatusEvent(processId)
                .map(latestStatusEvent -> hasStartCommandSucceeded(processId, latestStatusEvent))
                .orElse(false);
    }

    /**
     * Acknowledged and rendered count as still in progress, and a failure to start is a hard
     * error. Every other status ends the wait as a success, including stopped, failed-to-stop and
     * each download status. Example: a DownloadFailedEvent returns true, so the attempt is counted
     * in succeededStarts.
     */
    private boolean hasStartCommandSucceeded(ProcessId processId, ProcessStatusEvent latestStatusEvent) {
        return latestStatusEvent.map(new ProcessStatusEvent.SubtypeMapper<Boolean>() {
            @Override
            public Boolean subtype(ProcessStatusEvent.AckEvent _event) {
                log.info("Process {} : command acknowledged", SafeArg.of("processId", processId));
                return false;
            }

            @Override
            public Boolean subtype(ProcessStatusEvent.RenderedEvent _event) {
                log.info("Process {}: rendered", SafeArg.of("processId", processId));
                return false;
            }

            @Override
            public Boolean subtype(ProcessStatusEvent.StartedEvent _event) {
                log.info("Process {}: started", SafeArg.of("processId", processId));
                return true;
            }

            @Override
            public Boolean subtype(ProcessStatusEvent.FailedToStartEvent event) {
                log.error(
                        "Process {}: failed to start: {}",
                        SafeArg.of("processId", processId),
                        UnsafeArg.of("event", event));
                failedStartExecutions.inc();
                // Throwing from the polling condition ends the wait before the timeout, and the
                // exception reaches the retry loop in autoStartAgent.
                throw new RuntimeException("Process " + processId + " failed to start");
            }

            @Override
            public Boolean subtype(ProcessStatusEvent.StoppedEvent _event) {
                log.info(
                        "Unexpected process {} state: stopped. Assuming process stopped manually after auto-start",
                        SafeArg.of("processId", processId));
                return true;
            }

            @Override
            public Boolean subtype(ProcessStatusEvent.FailedToStopEvent _event) {
                log.info(
                        "Unexpected process {} state: failed to stop. Assuming process stopped manually after"
                                + " auto-start",
                        SafeArg.of("processId", processId));
                return true;
            }

            @Override
            public Boolean subtype(ProcessStatusEvent.RunningEvent _event) {
                log.info("Process {}: running", SafeArg.of("processId", processId));
                return true;
            }

            @Override
            public Boolean subtype(ProcessStatusEvent.DownloadingEvent _event) {
                log.info("Process {}: downloading packages and files", SafeArg.of("processId", processId));
                return true;
            }

            @Override
            public Boolean subtype(ProcessStatusEvent.DownloadCompletedEvent _event) {
                log.info("Process {}: downloaded packages and files", SafeArg.of("processId", processId));
                return true;
            }

            @Override
            public Boolean subtype(ProcessStatusEvent.DownloadFailedEvent _event) {
                log.info("Process {}: failed to download packages and files", SafeArg.of("processId", processId));
                return true;
            }
        });
    }

    /**
     * The path is resolved from the agent artifact name and the earlier attempt's process id, then
     * removed through deleteQuietly.
     */
    private void cleanup(ProcessId processId) {
        log.info("Deleting installation directory of the previous restart attempt");
        Path installationDirectory =
                unpackingDirectoryResolver.resolveInstallationDirectory(AGENT_MAVEN_ARTIFACT, processId);
        deleteDirectory.deleteQuietly(installationDirectory);
    }

    /**
     * Sleeps in whole seconds only, so a delay under one second sleeps zero. On interrupt it
     * restores the thread's interrupt flag and throws, and because autoStartAgent calls this
     * inside its catch block, that exception leaves the retry loop.
     */
    private static void sleep(Duration duration) {
        try {
            TimeUnit.SECONDS.sleep(duration.getSeconds());
        } catch (InterruptedException interrupted) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(interrupted);
        }
    }
}
