/*
 * Starts the bootvisor server from an sls root. It first tries to record JAVA_HOME machine-wide
 * with setx, then launches the startup script in the background and polls until a process id for
 * the bootvisor application appears. Stopping force-kills that pid and polls until it is gone, and
 * the status check passes only while the pid is found. Launched commands and the pid lookups made
 * by WindowsProcessIds share one Shell. Because the launch returns as soon as the script is
 * spawned, polling alone decides whether the operation succeeded.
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

/** Starts, stops and checks the status of the bootvisor sls process using Windows specific scripts. */
public class WindowsBootvisorSlsProcessController {
    private static final SafeLogger log = SafeLoggerFactory.get(WindowsBootvisorSlsProcessController.class);
    private static final String JAVA_HOME = "JAVA_HOME";
    /**
     * Relative path, resolved against the working directory that startSlsProcess sets to the sls
     * root.
     */
    private static final String BOOTVISOR_STARTUP_SCRIPT =
            Paths.get("service", "bin", "magritte-bootvisor-win.bat").toString();
    /**
     * Name passed to WindowsProcessIds.getPid for every start, stop and status lookup in this
     * controller.
     */
    private static final String BOOTVISOR_APPLICATION = "BootvisorServer";
    /**
     * A limit for each single wait, checked by polling every ten seconds in await.
     */
    private static final Duration START_TIMEOUT = Duration.ofMinutes(3);
    private static final Duration STOP_TIMEOUT = Duration.ofMinutes(3);

    private final ProcessEnvironment processEnvironment;
    private final Shell shell;
    private final WindowsProcessIds windowsProcessIds;

    /**
     * The Shell built here is shared with WindowsProcessIds, so pid lookups and launched commands
     * run the same way.
     */
    public WindowsBootvisorSlsProcessController(ProcessEnvironment processEnvironment) {
        Shell shell = new Shell();

        this.processEnvironment = processEnvironment;
        this.shell = shell;
        this.windowsProcessIds = new WindowsProcessIds(shell);
    }

    public void startSlsProcess(SlsRootDirectory root) throws Exception {
        // Computed once so that setx and both child environments receive the same absolute path.
        final String absolutePathToJavaHome = processEnvironment.javaHome().toAbsolutePath().toString();

        // The /b option of "start" runs the script without opening a new window.
        final List<String> bootvisorStartupCommand =
                ImmutableList.of("cmd", "/c", "start", "/b", BOOTVISOR_STARTUP_SCRIPT);

        // Sets JAVA_HOME machine-wide via setx -m. A failure here is only logged; startup continues.
        final List<String> setJavaHomeCommand = ImmutableList.of("cmd", "/c", "setx", "-m", JAVA_HOME, absolutePathToJavaHome);

        // buildOrThrow rejects duplicate keys, so if environmentVariables also contains JAVA_HOME,
        // start fails here with an IllegalArgumentException before setx runs.
        Map<String, String> environment = ImmutableMap.<String, String>builder()
                .put(JAVA_HOME, absolutePathToJavaHome)
                .putAll(processEnvironment.environmentVariables())
                .buildOrThrow();

        Path logDirectory = root.path().resolve(Paths.get("var", "log"));
        // Both redirects below write to startup.log in this directory, so it must exist before
        // either process starts.
        Files.createDirectories(logDirectory);
        Path startupLogs = logDirectory.resolve("startup.log");

        // setx stores the value only for processes started later, not for this JVM or its
        // children. That is why JAVA_HOME is also put into each builder's environment.
        try {
            final ProcessBuilder setJavaHomeProcessBuilder = new ProcessBuilder()
                    .directory(root.path().toFile())
                    .command(setJavaHomeCommand)
                    .redirectErrorStream(true)
                    .redirectOutput(startupLogs.toFile());

            setJavaHomeProcessBuilder.environment().putAll(environment);

            log.info(
                    "Setting JAVA_HOME global environment variable: {} {}",
                    UnsafeArg.of("command", setJavaHomeCommand),
                    UnsafeArg.of("environment", environment));

            // Shell turns a non-zero setx exit into a RuntimeException, so that case also reaches
            // the catch below.
            shell.exec(setJavaHomeProcessBuilder);
        } catch (Exception e) {
            log.error(
                    "Failed setting JAVA_HOME global environment variable: {} {}",
                    UnsafeArg.of("command", setJavaHomeCommand),
                    UnsafeArg.of("environment", environment),
                    e);
        }

        // This redirect opens the same startup.log again, which replaces its contents, so
        // afterwards the file holds the launch output instead of setx's.
        final ProcessBuilder startBootvisorProcessBuilder = new ProcessBuilder()
                .directory(root.path().toFile())
                .command(bootvisorStartupCommand)
                .redirectErrorStream(true)
                .redirectOutput(startupLogs.toFile());

        // environment() starts as a copy of this JVM's environment, and these entries override any
        // matching keys.
        startBootvisorProcessBuilder.environment().putAll(environment);

        log.info(
                "Starting bootvisor sls process: {} {}",
                UnsafeArg.of("command", startBootvisorProcessBuilder.command()),
                UnsafeArg.of("environment", environment));

        // Returns once cmd exits, right after start /b spawns the script, so a normal return
        // proves only that the launch command succeeded.
        shell.exec(startBootvisorProcessBuilder);

        log.info("Waiting for bootvisor processes to start");
        // A timeout after three minutes without a pid propagates as an exception from start.
        waitForProcessToStart(root, BOOTVISOR_APPLICATION);
        log.info("Startup successful!");
    }

    public void stopSlsProcess(SlsRootDirectory root) throws Exception {
        // When no pid is found, nothing is killed and stop succeeds without waiting.
        Optional<Integer> maybeBootvisorPid = windowsProcessIds.getPid(root.path(), BOOTVISOR_APPLICATION);
        if (!maybeBootvisorPid.isPresent()) {
            log.info("No running sls process found in {}", UnsafeArg.of("directory", root));
            return;
        }

        log.info("Killing bootvisor process with pid {}", SafeArg.of("pid", maybeBootvisorPid.get()));
        // /f forces termination. A non-zero taskkill exit becomes a RuntimeException from Shell,
        // and the wait below is skipped.
        shell.exec("taskkill", "/f", "/pid", maybeBootvisorPid.get().toString());

        log.info("Bootvisor process killed, waiting for process to stop");
        // Polls until the lookup no longer finds a pid, for at most three minutes.
        waitForProcessToStop(root, BOOTVISOR_APPLICATION);
        log.info("Shutdown successful!");
    }

    /**
     * This will check if the bootvisor java is running in the given directory.
     *
     * @throws Exception if the process is not running.
     */
    public void checkSlsProcessIsRunning(SlsRootDirectory root) throws Exception {
        // One lookup decides the result. Unlike the bootstrapper controller, there is no fallback
        // to other applications, so a missing pid always leads to the exception below.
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
        // Any pid found counts as running. Both outcomes are logged, so each poll during a wait
        // leaves a line.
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
        // The first check runs at once and then every ten seconds until timeout, roughly eighteen
        // checks for three minutes. Exceptions from callable are treated as a false result. If the
        // condition never holds, Awaitility throws a ConditionTimeoutException that propagates to
        // the caller.
        org.awaitility.Awaitility.await(alias)
                .ignoreExceptions()
                .atMost(timeout)
                .pollInterval(Duration.ofSeconds(10))
                .pollDelay(Duration.ofSeconds(0))
                .conditionEvaluationListener(condition -> log.info("{}", UnsafeArg.of("alias", alias)))
                .until(callable);
    }
}
