/*
 * Starts, stops and checks a bootstrapper service laid out under an SLS root directory on Windows.
 * Starting launches the bootstrapper batch script from the root, with JAVA_HOME and the configured
 * variables set and output going to var/log/startup.log. It then polls until the bootstrapper,
 * agent and explorer processes appear. Stopping force-kills the bootstrapper's pid and polls until
 * all three are gone. Presence is decided by WindowsProcessIds, matching the process name and the
 * root's final folder name.
 */
package com.palantir.magritte.bootvisor.windows;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.ProcessEnvironment;
import com.palantir.magritte.bootvisor.SlsRootDirectory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Callable;

import org.awaitility.Awaitility;

public class WindowsSlsProcessController {
    private static final SafeLogger log = SafeLoggerFactory.get(WindowsSlsProcessController.class);

    private static final String JAVA_HOME = "JAVA_HOME";
    /**
     * These paths are relative; they resolve against the root because the process builder's
     * working directory is set to it.
     */
    private static final String BOOTSTRAPPER_STARTUP_SCRIPT =
            Paths.get("service", "bin", "magritte-bootstrapper.bat").toString();
    private static final String BOOTSTRAPPER_DROPWIZARD_CONFIG =
            Paths.get("var", "conf", "bootstrapper.yml").toString();

    private static final String BOOTSTRAPPER_APPLICATION = "MagritteBootstrapperApplication";
    private static final String AGENT_APPLICATION = "MagritteAgentApplication";
    private static final String EXPLORER_APPLICATION = "MagritteExplorerApplication";

    /**
     * Each timeout applies to a single process wait, and the waits run one after another. Three
     * waits can therefore take up to 9 minutes in total.
     */
    private static final Duration START_TIMEOUT = Duration.ofMinutes(3);
    private static final Duration STOP_TIMEOUT = Duration.ofMinutes(3);

    private final ProcessEnvironment processEnvironment;
    private final Shell shell;
    private final WindowsProcessIds windowsProcessIds;

    /**
     * One Shell is shared by the controller and the pid lookup.
     */
    public static WindowsSlsProcessController create(ProcessEnvironment processEnvironment) {
        Shell shell = new Shell();
        return new WindowsSlsProcessController(
                processEnvironment, shell, new WindowsProcessIds(shell));
    }

    public WindowsSlsProcessController(
            ProcessEnvironment processEnvironment, Shell shell, WindowsProcessIds windowsProcessIds) {
        this.processEnvironment = processEnvironment;
        this.shell = shell;
        this.windowsProcessIds = windowsProcessIds;
    }

    public void startSlsProcess(SlsRootDirectory root) throws Exception {
        // With cmd /c start /b, the script runs without opening a new console window.
        List<String> command = ImmutableList.of(
                "cmd", "/c", "start", "/b", BOOTSTRAPPER_STARTUP_SCRIPT, "server", BOOTSTRAPPER_DROPWIZARD_CONFIG);
        // buildOrThrow rejects duplicate keys, so an environmentVariables map that also holds
        // JAVA_HOME throws IllegalArgumentException.
        Map<String, String> environment = ImmutableMap.<String, String>builder()
                .put(JAVA_HOME, processEnvironment.javaHome().toAbsolutePath().toString())
                .putAll(processEnvironment.environmentVariables())
                .buildOrThrow();

        Path varLog = root.path().resolve(Paths.get("var", "log"));
        // The log directory must exist before the output is redirected into startup.log, or
        // launching the process fails.
        Files.createDirectories(varLog);
        Path startupLogs = varLog.resolve("startup.log");

        ProcessBuilder builder = new ProcessBuilder()
                .directory(root.path().toFile())
                .command(command)
                .redirectErrorStream(true)
                .redirectOutput(startupLogs.toFile());
        // These entries are added on top of the inherited environment, replacing any inherited
        // value with the same name.
        builder.environment().putAll(environment);

        log.info("Starting bootstrapper sls process: {}", UnsafeArg.of("command", builder.command()));
        shell.exec(builder);

        log.info("Waiting for all bootstrapper processes to start");
        // The bootstrapper is awaited first, then the agent, then the explorer. A timeout on any
        // of them throws and skips the remaining waits.
        waitForProcessToStart(root, BOOTSTRAPPER_APPLICATION);
        waitForProcessToStart(root, AGENT_APPLICATION);
        waitForProcessToStart(root, EXPLORER_APPLICATION);
        log.info("Startup successful!");
    }

    public void stopSlsProcess(SlsRootDirectory root) throws Exception {
        Optional<Integer> maybeBootstrapperPid = windowsProcessIds.getPid(root.path(), BOOTSTRAPPER_APPLICATION);

        if (!maybeBootstrapperPid.isPresent()) {
            log.info("No running sls process found in {}", UnsafeArg.of("directory", root));
            return;
        }

        log.info("Killing bootstrapper process with pid {}", SafeArg.of("pid", maybeBootstrapperPid.get()));
        // Only the bootstrapper's pid is killed, with /f forcing it. The waits below then require
        // the agent and explorer to be gone within the timeout as well.
        shell.exec("taskkill", "/f", "/pid", maybeBootstrapperPid.get().toString());

        log.info("Bootstrapper process killed, waiting for all processes to stop");
        waitForProcessToStop(root, BOOTSTRAPPER_APPLICATION);
        waitForProcessToStop(root, AGENT_APPLICATION);
        waitForProcessToStop(root, EXPLORER_APPLICATION);
        log.info("Shutdown successful!");
    }

    public void checkSlsProcessIsRunning(SlsRootDirectory root) throws Exception {
        // Any of the three processes being present counts as running; only when none is found does
        // the check throw.
        if (isRunning(root, BOOTSTRAPPER_APPLICATION)) {
            log.info("Bootstrapper sls process is running in {}", UnsafeArg.of("directory", root));
            return;
        } else if (isRunning(root, AGENT_APPLICATION) || isRunning(root, EXPLORER_APPLICATION)) {
            log.info(
                    "Bootstrapper process is not running, however the agent or explorer or cache are running,"
                            + " assuming this is during a shutdown operation");
            return;
        } else {
            log.info("No bootstrapper sls process running in {}", UnsafeArg.of("directory", root));
            throw new Exception("bootstrapper sls process not running in " + root);
        }
    }

    private void waitForProcessToStart(SlsRootDirectory root, String executableName) {
        await("Waiting for " + executableName + " to start", () -> isRunning(root, executableName), START_TIMEOUT);
        log.info("{} started", SafeArg.of("executableName", executableName));
    }

    private void waitForProcessToStop(SlsRootDirectory root, String executableName) {
        await("Waiting for " + executableName + " to stop", () -> !isRunning(root, executableName), STOP_TIMEOUT);
        log.info("{} stopped", SafeArg.of("executableName", executableName));
    }

    /**
     * An error from getPid, such as multiple matching processes, propagates to the caller. Inside
     * await it is ignored and simply counts as a failed poll.
     */
    private boolean isRunning(SlsRootDirectory root, String executableName) {
        Optional<Integer> pid = windowsProcessIds.getPid(root.path(), executableName);

        if (pid.isPresent()) {
            log.info(
                    "Process {} in directory {} is running with pid {}",
                    SafeArg.of("executableName", executableName),
                    UnsafeArg.of("directory", root.path()),
                    SafeArg.of("pid", pid.get()));
            return true;
        }

        log.info(
                "Process {} in directory {} is not running",
                SafeArg.of("executableName", executableName),
                UnsafeArg.of("directory", root.path()));
        return false;
    }

    /**
     * The first check runs immediately, then every 10 seconds, so a 3-minute timeout allows about
     * 18 checks. Exceptions thrown by the condition are ignored. If the condition is still false
     * at the timeout, Awaitility throws a ConditionTimeoutException.
     */
    private void await(String alias, Callable<Boolean> callable, Duration timeout) {
        Awaitility.await(alias)
                .ignoreExceptions()
                .atMost(timeout)
                .pollInterval(Duration.ofSeconds(10))
                .pollDelay(Duration.ofSeconds(0))
                .conditionEvaluationListener(_ignore -> log.info("{}", UnsafeArg.of("alias", alias)))
                .until(callable);
    }
}
