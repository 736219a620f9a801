/*
 * Deletes JDK directories under allJdksPath that neither the launch javaHome nor any tracked
 * process uses. It acts only when at least one process is tracked, every tracked process reports a
 * javaHome, and every home involved is a plain path that DefaultJdkChecker accepts as a default
 * JDK. Otherwise it logs why and returns without touching the disk. The keep set is the tracked
 * homes plus the launch home, and everything else in the directory is deleted. Both sides are made
 * absolute so that the set difference compares like with like.
 */
package com.palantir.magritte.bootvisor.retention;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;
import com.google.common.collect.Streams;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.JavaHome;
import com.palantir.magritte.bootvisor.ProcessIndex;
import com.palantir.magritte.bootvisor.TrackedProcess;
import com.palantir.magritte.bootvisor.unpack.DeleteDirectory;
import com.palantir.magritte.bootvisor.utils.DefaultJdkChecker;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class JdkRetention implements Retention {
    private static final SafeLogger log = SafeLoggerFactory.get(JdkRetention.class);

    private final JavaHome javaHome;
    private final Path allJdksPath;
    private final ProcessIndex processIndex;
    private final DefaultJdkChecker defaultJdkChecker;
    private final DeleteDirectory deleteDirectory;

    public JdkRetention(
            JavaHome javaHome,
            Path allJdksPath,
            ProcessIndex processIndex,
            DefaultJdkChecker defaultJdkChecker,
            DeleteDirectory deleteDirectory) {
        this.javaHome = javaHome;
        this.allJdksPath = allJdksPath;
        this.processIndex = processIndex;
        this.defaultJdkChecker = defaultJdkChecker;
        this.deleteDirectory = deleteDirectory;
    }

    @Override
    public void run() {
        // Copies the index values once so that the checks and the keep set all work from the same
        // snapshot of processes.
        Set<TrackedProcess> trackedProcesses = ImmutableSet.copyOf(processIndex.values());

        // With no tracked processes nothing is deleted, even if the directory holds stale JDKs.
        if (trackedProcesses.isEmpty() || !shouldRun(javaHome, trackedProcesses)) {
            log.info("Not running jdk retention");
            return;
        }

        File[] allJdks = allJdksPath.toFile().listFiles();
        // A missing, unreadable or empty JDK directory makes this throw instead of returning
        // quietly.
        Preconditions.checkState(allJdks != null && allJdks.length != 0, "Found no jdks in jdk directory");

        Set<Path> jdkPathsForTrackedProcesses = getJavaHomeForTrackedProcesses(trackedProcesses).stream()
                .map(home -> Paths.get(home.get()))
                .map(Path::toAbsolutePath)
                .collect(Collectors.toSet());

        // this includes the javaHome boot was launched with
        Set<Path> jdksToKeepPaths = ImmutableSet.<Path>builder()
                .addAll(jdkPathsForTrackedProcesses)
                .add(Paths.get(javaHome.get()).toAbsolutePath())
                .build();

        Set<Path> allJdksPaths =
                Arrays.stream(allJdks).map(File::toPath).map(Path::toAbsolutePath).collect(Collectors.toSet());

        // Example: the directory holds a, b and c, and the keep set is b plus a launch home
        // outside the directory. The result is {a, c}. Keep paths that are not in the directory do
        // not matter.
        Set<Path> jdksToDeletePaths = Sets.difference(allJdksPaths, jdksToKeepPaths);

        if (!jdksToDeletePaths.isEmpty()) {
            log.info("Removing stale jdks", UnsafeArg.of("jdks", jdksToDeletePaths));
            jdksToDeletePaths.forEach(deleteDirectory::delete);
        }
    }

    /**
     * Decides whether deletion is allowed. It refuses if any process lacks a javaHome, or if any
     * home, the launch home included, is an environment-variable home or a JDK the checker does
     * not call default.
     */
    private boolean shouldRun(JavaHome home, Set<TrackedProcess> trackedProcesses) {
        if (!allRunningProccessesHaveJavaHome(trackedProcesses)) {
            log.info("Not all running processes have javaHome values", UnsafeArg.of("processes", trackedProcesses));
            return false;
        }
        Set<JavaHome> allJavaHomes = ImmutableSet.<JavaHome>builder()
                .addAll(getJavaHomeForTrackedProcesses(trackedProcesses))
                .add(home)
                .build();
        if (!allJdksAreDefault(allJavaHomes)) {
            log.info("Detected non-default jdks", UnsafeArg.of("javaHomes", allJavaHomes));
            return false;
        }
        return true;
    }

    /**
     * Optional.empty homes turn into empty streams and drop out, so processes without a javaHome
     * add nothing to the result.
     */
    private Set<JavaHome> getJavaHomeForTrackedProcesses(Set<TrackedProcess> processes) {
        return processes.stream()
                .map(TrackedProcess::javaHome)
                .flatMap(Streams::stream)
                .collect(Collectors.toSet());
    }

    /**
     * Returns true for an empty set, but run has already ruled that case out.
     */
    private boolean allRunningProccessesHaveJavaHome(Set<TrackedProcess> processes) {
        return processes.stream().map(TrackedProcess::javaHome).allMatch(Optional::isPresent);
    }

    /**
     * An environment-variable home fails the check before the checker is consulted.
     */
    private boolean allJdksAreDefault(Set<JavaHome> javaHomes) {
        return javaHomes.stream().allMatch(home ->
                !home.isEnvironmentVariable() && defaultJdkChecker.isDefaultJdk(Paths.get(home.get())));
    }
}
