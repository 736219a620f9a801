package com.palantir.magritte.bootvisor;

import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.palantir.artifacts.api.maven.MavenCoordinate;
import com.palantir.magritte.bootvisor.files.ManagedFileV2;
import com.palantir.magritte.bootvisor.files.MavenArtifact;
import com.palantir.magritte.bootvisor.files.MavenManagedFile;
import com.palantir.magritte.bootvisor.files.RelativePath;
import com.palantir.magritte.bootvisor.request.BootvisorRequestV2;
import com.palantir.magritte.bootvisor.request.DownloadRequest;
import com.palantir.magritte.bootvisor.request.RunProcessRequestV2;
import com.palantir.magritte.coordinator.standin.StandInCoordinator;
import com.palantir.ri.ResourceIdentifier;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs BootvisorServer.main as a child JVM in a temporary folder against the stand-in coordinator, one job per
 * test, in order: the tests follow one sample process from auto-start to shutdown.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BootvisorEndToEndTest {
    /**
     * Upper bound for every asynchronous wait. The child reports on its own schedules, so
     * assertions poll rather than check once.
     */
    private static final Duration WAIT = Duration.ofSeconds(60);

    @TempDir
    static Path folder;

    private StandInCoordinator coordinator;
    private Process bootvisor;
    /**
     * Token present right after the coordinator starts, kept so test 5 can see the file change
     * after a refresh.
     */
    private String initialToken;
    /**
     * Set in test 2 and read by tests 3, 10 and 11. secondRun is set in test 12 and read in test
     * 13.
     */
    private ProcessId agent;
    private ProcessId secondRun;

    @BeforeAll
    void start() throws Exception {
        // Binding port 0 lets the OS pick a free port. The socket is closed again so the
        // coordinator can bind that port.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        coordinator = StandInCoordinator.start(port, folder);
        // Read after the coordinator has started, so the token file must already exist at this
        // point.
        initialToken = Files.readString(folder.resolve("var/data/coordinator-token"));
        Path runtime = folder.resolve("var/conf/runtime.yml");
        // Shortening retention from 30 to 5 seconds lets test 11 see the stopped process folder
        // removed within WAIT. If the exact text is absent, the replace changes nothing.
        Files.writeString(runtime, Files.readString(runtime)
                .replace("retention-period: PT30S", "retention-period: PT5S"));
        // The child is started last so it finds the edited runtime.yml and the token on its first
        // read.
        bootvisor = startBootvisor();
    }

    @AfterAll
    void stop() throws Exception {
        // The child is killed first. Then every sample.pid under the folder is read and that
        // process destroyed, because killing the child does not stop the sample processes it
        // launched. The coordinator is closed in finally even if cleanup throws.
        try (Stream<Path> pidFiles = Files.walk(folder)) {
            bootvisor.destroyForcibly().waitFor(30, TimeUnit.SECONDS);
            pidFiles.filter(path -> path.endsWith("var/run/sample.pid")).forEach(path -> samplePid(path)
                    .flatMap(ProcessHandle::of).ifPresent(ProcessHandle::destroy));
        } finally {
            coordinator.close();
        }
    }

    @Test
    @Order(1)
    void startUpRunsTheConnectivityCheck() {
        // launch.yml may not exist yet or may be partly written, so read errors are ignored until
        // the success text appears.
        Path launch = folder.resolve("var/diagnostic/launch.yml");
        await().atMost(WAIT).ignoreExceptions()
                .until(() -> Files.readString(launch).contains("Connection successful"));
        // A host heartbeat must already have been recorded by the time the connectivity check
        // succeeded.
        assertTrue(coordinator.calls().stream().anyMatch(call -> call.startsWith("host heartbeat")));
    }

    @Test
    @Order(2)
    void autoStartRunsTheAgentPackage() throws IOException {
        // Only the prefix is matched, since the auto-start line continues with whatever the
        // coordinator chose.
        awaitCall("auto-start -> ");
        agent = coordinator.lastAgentProcess().orElseThrow();
        awaitCall("status " + agent + " started");
        awaitCall("package " + coordinator.samplePackage().coordinates() + " downloaded");
        awaitCall("file ");
        // These files show that the process folder was laid out with the rendered config, a
        // running sample and an encryption key before the test continues.
        assertTrue(Files.readString(processDir(agent).resolve("var/conf/standin.yml")).startsWith("coordinator: "));
        assertTrue(samplePid(processDir(agent).resolve("var/run/sample.pid")).isPresent());
        assertTrue(Files.isRegularFile(processDir(agent).resolve("var/data/source-encryption-key.private")));
    }

    @Test
    @Order(3)
    void processHeartbeatsReportTheAgentRunning() {
        // The heartbeat must list the agent together with the coordinates of the sample package.
        awaitCall("running processes [" + agent + " " + coordinator.samplePackage().coordinates() + "]");
        awaitCall("status " + agent + " running");
    }

    @Test
    @Order(4)
    void hostHeartbeatsRepeat() {
        // Two or more host heartbeats show the heartbeat repeats rather than being sent once at
        // start-up.
        await().atMost(WAIT).until(() -> coordinator.calls().stream()
                .filter(call -> call.startsWith("host heartbeat")).count() >= 2);
    }

    @Test
    @Order(5)
    void tokenRefreshSavesTheNewToken() {
        awaitCall("token refreshed");
        // The coordinator line alone does not show the child saved the token, so the file is
        // polled until it differs from initialToken.
        await().atMost(WAIT).until(() -> !Files.readString(folder.resolve("var/data/coordinator-token"))
                .equals(initialToken));
    }

    @Test
    @Order(6)
    void metricsAndServiceLogsAreReported() {
        // The regular expression after the prefix requires a count starting with a nonzero digit.
        // For example, "metrics bootvisor: 12" matches and "metrics bootvisor: 0" does not.
        awaitCall("metrics bootvisor: ", "[1-9]");
        // [^:]* skips the rest of the log name up to its colon, then the count must again start
        // with 1 to 9.
        awaitCall("service logs magritte-bootvisor/", "[^:]*: [1-9]");
    }

    @Test
    @Order(7)
    void childLogsAreHarvested() {
        // Logs of the child package must be harvested and reported with at least one entry.
        awaitCall("wrapped logs bootstrapper/1.0.0: ", "[1-9]");
    }

    @Test
    @Order(8)
    void requestPollingRunsNoopAndDownloadRequests() {
        // The poll loop must be running, and answering noop, before a real request is queued.
        awaitCall("poll -> noop");
        ProcessId download = ProcessId.fromStringWithoutPrefix("download-1");
        // Queued on the coordinator, the download request reaches the child only through its next
        // poll.
        coordinator.queue(BootvisorRequestV2.download(DownloadRequest.builder()
                .requestId(coordinator.newRequestId())
                .processId(download)
                .packages(coordinator.samplePackage())
                .build()));
        awaitCall("status " + download + " downloading");
        awaitCall("status " + download + " download-completed");
    }

    @Test
    @Order(9)
    void runProcessRendersMavenFilesFromTheCoordinator() throws Exception {
        byte[] plugin = "plug-in jar".getBytes(StandardCharsets.UTF_8);
        byte[] artifact = "artifact jar".getBytes(StandardCharsets.UTF_8);
        Path maven = folder.resolve("standin-coordinator/maven");
        Files.createDirectories(maven.resolve("ri.standin..plugin.1/com/example/plugin/1.0.0"));
        Files.write(maven.resolve("ri.standin..plugin.1/com/example/plugin/1.0.0/plugin-1.0.0.jar"), plugin);
        Files.createDirectories(maven.resolve("ri.standin..repository.1/org/example/lib/2.0.0"));
        Files.write(maven.resolve("ri.standin..repository.1/org/example/lib/2.0.0/lib-2.0.0.jar"), artifact);
        ProcessId withMaven = ProcessId.fromStringWithoutPrefix("maven-1");
        coordinator.queue(BootvisorRequestV2.runProcess(RunProcessRequestV2.builder()
                .requestId(coordinator.newRequestId())
                .processId(withMaven)
                .slsPackage(coordinator.samplePackage())
                .files(ManagedFileV2.mavenManagedFile(MavenManagedFile.builder()
                        .relativePath(RelativePath.of("plugins/plugin.jar"))
                        .rid(ResourceIdentifier.valueOf("ri.standin..plugin.1"))
                        .coordinate(MavenCoordinates.valueOf("com.example:plugin:1.0.0"))
                        .build()))
                .files(ManagedFileV2.mavenArtifact(MavenArtifact.builder()
                        .relativePath(RelativePath.of("lib/lib.jar"))
                        .repositoryRid(ResourceIdentifier.valueOf("ri.standin..repository.1"))
                        .coordinate(MavenCoordinate.valueOf("org.example:lib:2.0.0"))
                        .build()))
                .build()));
        // Once the process has started, both managed files must be at their relative paths with
        // exactly the bytes written above.
        awaitCall("status " + withMaven + " started");
        assertArrayEquals(plugin, Files.readAllBytes(processDir(withMaven).resolve("plugins/plugin.jar")));
        assertArrayEquals(artifact, Files.readAllBytes(processDir(withMaven).resolve("lib/lib.jar")));
        // Stopped here so that only the agent and later runs are live for the following tests.
        coordinator.stopProcess(withMaven);
        awaitCall("status " + withMaven + " stopped");
    }

    @Test
    @Order(10)
    void stopProcessRequestStopsTheAgent() {
        // The pid is read before stopping, while the process folder still exists; retention
        // removes the folder afterwards.
        ProcessHandle sample = ProcessHandle.of(samplePid(processDir(agent).resolve("var/run/sample.pid"))
                .orElseThrow()).orElseThrow();
        coordinator.stopProcess(agent);
        awaitCall("status " + agent + " stopped");
        await().atMost(WAIT).until(() -> !sample.isAlive());
    }

    @Test
    @Order(11)
    void retentionRemovesTheStoppedProcessFolder() {
        // Relies on the 5-second retention set in start. The folder must go away once the agent
        // has stopped.
        await().atMost(WAIT).until(() -> !Files.exists(processDir(agent)));
    }

    @Test
    @Order(12)
    void restartedBootvisorRetracksTheRunningAgent() throws Exception {
        // Started by request, because auto-start is switched off below and the agent must already
        // be running.
        secondRun = coordinator.runSamplePackage();
        awaitCall("status " + secondRun + " started");
        // A forced kill gives the child no chance to stop its children, so the agent it launched
        // stays up.
        bootvisor.destroyForcibly().waitFor(30, TimeUnit.SECONDS);
        // A fresh process index and no auto-start: only the retracker can find the agent left running.
        Files.delete(folder.resolve("var/data/processes/index.json"));
        Path install = folder.resolve("var/conf/install.yml");
        // With auto-start off, the restarted child cannot start a new agent, so a second started
        // status can only come from retracking.
        Files.writeString(install, Files.readString(install)
                .replace("auto-start-agent: true", "auto-start-agent: false"));
        bootvisor = startBootvisor();
        awaitCall("untracked process metadata " + secondRun);
        // Exactly two started lines for the same id: one from the original start and one after the
        // retracker picked the agent up.
        await().atMost(WAIT).until(() -> coordinator.calls().stream()
                .filter(call -> call.equals("status " + secondRun + " started")).count() == 2);
    }

    @Test
    @Order(13)
    void shutdownStopsTheChildren() throws Exception {
        ProcessHandle sample = ProcessHandle.of(samplePid(processDir(secondRun).resolve("var/run/sample.pid"))
                .orElseThrow()).orElseThrow();
        // destroy asks for a normal termination, unlike the forced kills, so the child's shutdown
        // path runs. It must stop the agent and exit within 60 seconds.
        bootvisor.destroy();
        assertTrue(bootvisor.waitFor(60, TimeUnit.SECONDS));
        // Checked once, not awaited: the stopped status must have been sent before the child
        // exited.
        assertTrue(coordinator.calls().contains("status " + secondRun + " stopped"));
        await().atMost(WAIT).until(() -> !sample.isAlive());
    }

    @Test
    @Order(14)
    void tokenIsDownloadedWithThePreSharedSecret() throws Exception {
        // Without a saved token, the restarted child has to obtain one using the pre-shared
        // secret.
        Files.delete(folder.resolve("var/data/coordinator-token"));
        bootvisor = startBootvisor();
        awaitCall("token downloaded for agent standin-agent");
        await().atMost(WAIT).until(() -> Files.exists(folder.resolve("var/data/coordinator-token")));
    }

    @Test
    @Order(15)
    void connectivityCheckExplainsARefusedTokenAndAnUnreachableCoordinator() throws Exception {
        Path launch = folder.resolve("var/diagnostic/launch.yml");
        bootvisor.destroyForcibly().waitFor(30, TimeUnit.SECONDS);
        Files.delete(launch);
        // A token the coordinator never issued must make the launch diagnostics say the token is
        // invalid.
        Files.writeString(folder.resolve("var/data/coordinator-token"), "notissuedbythecoordinator");
        bootvisor = startBootvisor();
        await().atMost(WAIT).ignoreExceptions().until(() -> Files.readString(launch).contains(
                "Invalid token. Please go to the agent page and generate a new token."));

        bootvisor.destroyForcibly().waitFor(30, TimeUnit.SECONDS);
        Files.delete(launch);
        // Another free port is released at once, so nothing listens on it.
        int unused;
        try (ServerSocket socket = new ServerSocket(0)) {
            unused = socket.getLocalPort();
        }
        Path runtime = folder.resolve("var/conf/runtime.yml");
        // Every local HTTP address with a port in runtime.yml is pointed at the unused port, so
        // the check must report that address and the proxy section.
        Files.writeString(runtime, Files.readString(runtime).replaceAll("http://localhost:\\d+",
                "http://localhost:" + unused));
        bootvisor = startBootvisor();
        await().atMost(WAIT).ignoreExceptions().until(() -> Files.readString(launch).contains(
                "running on http://localhost:" + unused + " and using the proxy config below:")
                && Files.readString(launch).contains("Proxy is not configured"));
    }

    private Process startBootvisor() throws IOException {
        // Uses the test's own Java and class path. The entries are made absolute because the child
        // runs with the temporary folder as its working directory, where relative entries would
        // not resolve. Output and errors append to bootvisor.log, so restarts keep the earlier
        // logs.
        return new ProcessBuilder(
                        Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                        "--add-exports", "java.base/sun.nio.ch=ALL-UNNAMED",
                        "-cp", Stream.of(System.getProperty("java.class.path").split(File.pathSeparator))
                                .map(entry -> new File(entry).getAbsolutePath())
                                .collect(Collectors.joining(File.pathSeparator)),
                        BootvisorServer.class.getName())
                .directory(folder.toFile())
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File(folder.toFile(), "bootvisor.log")))
                .start();
    }

    /**
     * Same as the two-argument form with nothing required after the prefix.
     */
    private void awaitCall(String prefix) {
        awaitCall(prefix, "");
    }

    /** Waits for a call whose line is {@code prefix} followed by what the regular expression {@code then} finds. */
    private void awaitCall(String prefix, String then) {
        // The prefix is quoted so brackets and dots match literally, while then stays a regular
        // expression. lookingAt anchors only the start, so the line may continue past the match.
        Pattern start = Pattern.compile(Pattern.quote(prefix) + then);
        // Stops waiting as soon as the child has exited, instead of running out the full WAIT.
        await().atMost(WAIT)
                .failFast("the bootvisor exited", () -> !bootvisor.isAlive())
                .until(() -> coordinator.calls().stream().anyMatch(call -> start.matcher(call).lookingAt()));
    }

    private Path processDir(ProcessId processId) {
        // Process folders are named artifact~id, and every process these tests start comes from
        // the bootstrapper package.
        return folder.resolve("var/data/processes/bootstrapper~" + processId.id());
    }

    /**
     * A missing, unreadable or half-written pid file yields empty instead of throwing, so callers
     * can poll it or skip it.
     */
    private static Optional<Long> samplePid(Path pidFile) {
        try {
            return Optional.of(Long.parseLong(Files.readString(pidFile).trim()));
        } catch (IOException | NumberFormatException e) {
            return Optional.empty();
        }
    }
}
