/*
 * Launches the bootstrapper start script in the background from an sls root directory, then polls
 * until the bootstrapper, agent and explorer applications each have a process id. Stopping
 * force-kills only the bootstrapper pid and then polls until none of the three is found. Pid
 * lookups go through a WindowsProcessIds that shares this controller's Shell, and every external
 * command also runs through that Shell. Because "cmd /c start /b" returns as soon as the script is
 * spawned, polling alone decides whether start or stop succeeded.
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

/** Starts, stops and checks the status of the bootstrapper sls process using Windows specific scripts. */
public class WindowsBootstrapperSlsProcessController {
    private static final SafeLogger log = SafeLoggerFactory.get(WindowsBootstrapperSlsProcessController.class);
    private static final String JAVA_HOME = "JAVA_HOME";
    /**
     * Relative path, resolved against the working directory that startSlsProcess sets to the sls
     * root; Paths.get joins the parts with the platform separator.
     */
    private static final String BOOTSTRAPPER_STARTUP_SCRIPT =
            Paths.get("service", "bin", "magritte-bootstrapper.bat").toString();
    private static final String BOOTSTRAPPER_DROPWIZARD_CONFIG =
            Paths.get("var", "conf", "bootstrapper.yml").toString();
    /**
     * Names handed to WindowsProcessIds.getPid to find each of the three processes under the root.
     */
    private static final String BOOTSTRAPPER_APPLICATION = "MagritteBootstrapperApplication";
    private static final String AGENT_APPLICATION = "MagritteAgentApplication";
    private static final String EXPLORER_APPLICATION = "MagritteExplorerApplication";
    /**
     * Each limit applies to one wait on its own, so a start or stop that waits on three
     * applications can take up to about nine minutes before the last wait gives up.
     */
    private static final Duration START_TIMEOUT = Duration.ofMinutes(3);
    private static final Duration STOP_TIMEOUT = Duration.ofMinutes(3);

    private final ProcessEnvironment processEnvironment;
    private final Shell shell;
    private final WindowsProcessIds windowsProcessIds;

    /**
     * One Shell is shared with WindowsProcessIds, so launched commands and pid lookups run the
     * same way.
     */
    public WindowsBootstrapperSlsProcessController(ProcessEnvironment processEnvironment) {
        Shell shell = new Shell();

        this.processEnvironment = processEnvironment;
        this.shell = shell;
        this.windowsProcessIds = new WindowsProcessIds(shell);
    }

    public void startSlsProcess(SlsRootDirectory root) throws Exception {
        // The /b option of "start" runs the script without opening a new window.
        final List<String> command = ImmutableList.of(
                "cmd", "/c", "start", "/b", BOOTSTRAPPER_STARTUP_SCRIPT, "server", BOOTSTRAPPER_DROPWIZARD_CONFIG);

        // buildOrThrow rejects duplicate keys, so if environmentVariables also sets JAVA_HOME,
        // start fails here with an IllegalArgumentException before anything is launched.
        Map<String, String> environment = ImmutableMap.<String, String>builder()
                .put(JAVA_HOME, processEnvironment.javaHome().toAbsolutePath().toString())
                .putAll(processEnvironment.environmentVariables())
                .buildOrThrow();

        Path varLog = root.path().resolve(Paths.get("var", "log"));
        // The file redirect below needs this directory to exist when the process starts;
        // createDirectories does nothing if it already exists.
        Files.createDirectories(varLog);
        Path startupLogs = varLog.resolve("startup.log");

        // Redirecting to a file replaces its contents, so startup.log holds only the latest
        // launch's output, and Shell reads an empty stream and returns "".
        final ProcessBuilder builder = new ProcessBuilder()
                .directory(root.path().toFile())
                .command(command)
                .redirectErrorStream(true)
                .redirectOutput(startupLogs.toFile());

        // environment() starts as a copy of this JVM's environment, so these entries are added to
        // it and win on any conflicting key.
        builder.environment().putAll(environment);

        log.info(
                "Starting bootstrapper sls process: {} {}",
                UnsafeArg.of("command", builder.command()),
                UnsafeArg.of("environment", environment));

        // Returns once cmd exits, right after start /b spawns the script, so Shell's exit-code
        // check covers only the launch and not the application.
        shell.exec(builder);

        log.info("Waiting for all bootstrapper processes to start");
        // Waits run in order, each with its own limit. If one times out, its exception propagates
        // and the applications after it are never checked.
        waitForProcessToStart(root, BOOTSTRAPPER_APPLICATION);
        waitForProcessToStart(root, AGENT_APPLICATION);
        waitForProcessToStart(root, EXPLORER_APPLICATION);
        log.info("Startup successful!");
    }

    public void stopSlsProcess(SlsRootDirectory root) throws Exception {
        // Only the bootstrapper pid decides whether anything is stopped. If it is absent, stop
        // returns at once without looking for the agent or explorer.
        Optional<Integer> maybeBootstrapperPid = windowsProcessIds.getPid(root.path(), BOOTSTRAPPER_APPLICATION);
        if (!maybeBootstrapperPid.isPresent()) {
            log.info("No running sls process found in {}", UnsafeArg.of("directory", root));
            return;
        }

        log.info("Killing bootstrapper process with pid {}", SafeArg.of("pid", maybeBootstrapperPid.get()));
        // /f forces termination. A non-zero taskkill exit comes back from Shell as a
        // RuntimeException, and the waits below are then skipped.
        shell.exec("taskkill", "/f", "/pid", maybeBootstrapperPid.get().toString());

        log.info("Bootstrapper process killed, waiting for all processes to stop");
        // Each wait polls until no pid is found for that application, so success means all three
        // are gone, not only the one that was killed.
        waitForProcessToStop(root, BOOTSTRAPPER_APPLICATION);
        waitForProcessToStop(root, AGENT_APPLICATION);
        waitForProcessToStop(root, EXPLORER_APPLICATION);
        log.info("Shutdown successful!");
    }

    /**
     * This will check if the bootstrapper java is running in the given directory.
     *
     * @throws Exception if neither the bootstrapper nor the agent or explorer are running.
     */
    public void checkSlsProcessIsRunning(SlsRootDirectory root) throws Exception {
        // Checked first, so a running bootstrapper returns without querying the other two. In the
        // next check, || queries the explorer only when no agent pid is found.
        if (isRunning(root, BOOTSTRAPPER_APPLICATION)) {
            log.info("Bootstrapper sls process is running in {}", UnsafeArg.of("directory", root));
            return;
        }

        if (isRunning(root, AGENT_APPLICATION) || isRunning(root, EXPLORER_APPLICATION)) {
            // agent or explorer still running without the bootstrapper is treated as a shutdown in progress
            log.info(
                    "Bootstrapper process is not running, however the agent or explorer or cache are running,"
                            + " assuming this is during a shutdown operation");
            return;
        }

        log.info("No bootstrapper sls process running in {}", UnsafeArg.of("directory", root));
        // Reached only when none of the three applications has a pid; this is the only path that
        // throws.
        throw new Exception("bootstrapper sls process not running in " + root);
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
     * Any pid returned by WindowsProcessIds counts as running. Both outcomes are logged, so each
     * poll leaves a log line.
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
     * The first check runs at once (zero delay) and then every ten seconds, so a three-minute
     * limit allows roughly eighteen checks. Exceptions thrown by callable count as a false result
     * and do not end the wait. If the condition is still false at the limit, Awaitility throws a
     * ConditionTimeoutException. The listener logs the alias on every evaluation.
     */
    private void await(String alias, Callable<Boolean> callable, Duration timeout) {
        org.awaitility.Awaitility.await(alias)
                .ignoreExceptions()
                .atMost(timeout)
                .pollInterval(Duration.ofSeconds(10))
                .pollDelay(Duration.ofSeconds(0))
                .conditionEvaluationListener(condition -> log.info("{}", UnsafeArg.of("alias", alias)))
                .until(callable);
    }
}
