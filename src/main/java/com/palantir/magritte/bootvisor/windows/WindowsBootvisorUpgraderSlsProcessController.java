/*
 * Starts the bootvisor upgrader script in the background from an sls root and polls until a
 * process id for the upgrader application appears. Stopping force-kills that pid and polls until
 * it disappears, and the status check throws unless the pid is found. One Shell runs the launched
 * commands and is shared with WindowsProcessIds for the lookups. Because start /b returns once the
 * script is spawned, success is judged only by polling.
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

/** Starts, stops and checks the status of the bootvisor upgrader sls process using Windows specific scripts. */
public class WindowsBootvisorUpgraderSlsProcessController {
    private static final SafeLogger log = SafeLoggerFactory.get(WindowsBootvisorUpgraderSlsProcessController.class);
    private static final String JAVA_HOME = "JAVA_HOME";
    /**
     * Relative path, resolved against the working directory that startSlsProcess sets to the sls
     * root.
     */
    private static final String BOOTVISOR_STARTUP_SCRIPT =
            Paths.get("service", "bin", "magritte-bootvisor-upgrader-win.bat").toString();
    /**
     * Name passed to WindowsProcessIds.getPid for every lookup this controller makes.
     */
    private static final String BOOTVISOR_APPLICATION = "BootvisorUpgraderApplication";
    /**
     * Applies to each wait on its own, polled every ten seconds by await.
     */
    private static final Duration START_TIMEOUT = Duration.ofMinutes(3);
    private static final Duration STOP_TIMEOUT = Duration.ofMinutes(3);

    private final ProcessEnvironment processEnvironment;
    private final Shell shell;
    private final WindowsProcessIds windowsProcessIds;

    /**
     * The Shell is shared with WindowsProcessIds so that both go through the same command runner.
     */
    public WindowsBootvisorUpgraderSlsProcessController(ProcessEnvironment processEnvironment) {
        Shell shell = new Shell();

        this.processEnvironment = processEnvironment;
        this.shell = shell;
        this.windowsProcessIds = new WindowsProcessIds(shell);
    }

    public void startSlsProcess(SlsRootDirectory root) throws Exception {
        // The /b option of "start" runs the script without opening a new window.
        final List<String> command = ImmutableList.of("cmd", "/c", "start", "/b", BOOTVISOR_STARTUP_SCRIPT);

        // buildOrThrow fails on duplicate keys, so a JAVA_HOME entry in environmentVariables makes
        // start throw here before any launch.
        Map<String, String> environment = ImmutableMap.<String, String>builder()
                .put(JAVA_HOME, processEnvironment.javaHome().toAbsolutePath().toString())
                .putAll(processEnvironment.environmentVariables())
                .buildOrThrow();

        Path varLog = root.path().resolve(Paths.get("var", "log"));
        // The output redirect needs an existing directory; createDirectories does nothing if it is
        // already there.
        Files.createDirectories(varLog);
        Path startupLogs = varLog.resolve("startup.log");

        // A file redirect replaces startup.log's contents on each start, and Shell then reads an
        // empty stream and returns "".
        final ProcessBuilder builder = new ProcessBuilder()
                .directory(root.path().toFile())
                .command(command)
                .redirectErrorStream(true)
                .redirectOutput(startupLogs.toFile());

        // These entries are added to a copy of this JVM's environment and override any matching
        // keys.
        builder.environment().putAll(environment);

        log.info(
                "Starting bootvisor upgrader sls process: {} {}",
                UnsafeArg.of("command", builder.command()),
                UnsafeArg.of("environment", environment));

        // Returns when cmd exits right after spawning the script, so it does not show that the
        // upgrader is up.
        shell.exec(builder);

        log.info("Waiting for all bootvisor processes to start");
        // If no pid appears within three minutes, the timeout exception propagates out of start.
        waitForProcessToStart(root, BOOTVISOR_APPLICATION);
        log.info("Startup successful!");
    }

    public void stopSlsProcess(SlsRootDirectory root) throws Exception {
        // Without a pid, stop returns at once with nothing killed.
        Optional<Integer> maybeBootvisorPid = windowsProcessIds.getPid(root.path(), BOOTVISOR_APPLICATION);
        if (!maybeBootvisorPid.isPresent()) {
            log.info("No running sls process found in {}", UnsafeArg.of("directory", root));
            return;
        }

        log.info("Killing bootvisor process with pid {}", SafeArg.of("pid", maybeBootvisorPid.get()));
        // A failing taskkill surfaces as a RuntimeException from Shell, and the wait is then
        // skipped.
        shell.exec("taskkill", "/f", "/pid", maybeBootvisorPid.get().toString());

        log.info("Bootvisor process killed, waiting for process to stop");
        waitForProcessToStop(root, BOOTVISOR_APPLICATION);
        log.info("Shutdown successful!");
    }

    /**
     * This will check if the bootvisor upgrader java is running in the given directory.
     *
     * @throws Exception if the process is not running.
     */
    public void checkSlsProcessIsRunning(SlsRootDirectory root) throws Exception {
        // A single lookup decides the result; a missing pid always leads to the exception below.
        if (isRunning(root, BOOTVISOR_APPLICATION)) {
            log.info("Bootvisor sls process is running in {}", UnsafeArg.of("directory", root));
            return;
        }

        throw new Exception("Bootvisor sls process not running in " + root);
    }

    private void waitForProcessToStart(SlsRootDirectory root, String executableName) {
        await("Waiting for " + executableName + " to start", () -> isRunning(root, executableName), START_TIMEOUT);
        log.info("{} started", SafeArg.of("executableName", executableName));
    }

    private void waitForProcessToStop(SlsRootDirectory root, String executableName) {
        await("Waiting for " + executableName + " to stop", () -> !isRunning(root, executableName), STOP_TIMEOUT);
        log.info("{} stopped", SafeArg.of("executableName", executableName));
    }

    private boolean isRunning(SlsRootDirectory root, String executableName) {
        // Any pid found counts as running, and each call logs its outcome, so every poll is
        // visible in the log.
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

    private void await(String alias, Callable<Boolean> callable, Duration timeout) {
        // The first check runs immediately and then every ten seconds, so three minutes allows
        // roughly eighteen checks. Exceptions from callable count as false, and a condition that
        // never holds ends in an Awaitility ConditionTimeoutException.
        org.awaitility.Awaitility.await(alias)
                .ignoreExceptions()
                .atMost(timeout)
                .pollInterval(Duration.ofSeconds(10))
                .pollDelay(Duration.ofSeconds(0))
                .conditionEvaluationListener(condition -> log.info("{}", UnsafeArg.of("alias", alias)))
                .until(callable);
    }
}
