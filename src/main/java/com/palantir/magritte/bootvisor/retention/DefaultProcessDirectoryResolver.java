/*
 * Finds process directories under a root that are neither tracked in the process index nor given a
 * successful init-script status, and dates each by its latest file activity. Each immediate child
 * that is a directory becomes an SlsRootDirectory; other entries are skipped. The result is sorted
 * oldest first by that date, so a caller can trim from the front.
 */
package com.palantir.magritte.bootvisor.retention;

import com.google.common.collect.Streams;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.exceptions.SafeRuntimeException;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.InitScript;
import com.palantir.magritte.bootvisor.ProcessIndex;
import com.palantir.magritte.bootvisor.SlsRootDirectory;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class DefaultProcessDirectoryResolver implements ProcessDirectoryResolver {

    private static final SafeLogger log = SafeLoggerFactory.get(DefaultProcessDirectoryResolver.class);
    private static final String STARTUP_LOG = "startup.log";

    private final Path rootDir;
    private final InitScript initScript;
    private final ProcessIndex processIndex;

    public DefaultProcessDirectoryResolver(Path rootDir, InitScript initScript, ProcessIndex processIndex) {
        this.rootDir = rootDir;
        this.initScript = initScript;
        this.processIndex = processIndex;
    }

    @Override
    public List<ProcessDirectory> resolveUnusedDirectories() {
        // Only immediate children are listed; a failure to open the root surfaces as an unchecked
        // SafeRuntimeException rather than an empty list.
        try (DirectoryStream<Path> paths = Files.newDirectoryStream(rootDir)) {
            return Streams.stream(paths)
                    .flatMap(path -> getProcess(path).stream())
                    .sorted(Comparator.comparing(ProcessDirectory::lastModified))
                    .collect(Collectors.toList());
        } catch (IOException e) {
            throw new SafeRuntimeException("Failed to list process directory", e);
        }
    }

    private Optional<ProcessDirectory> getProcess(Path path) {
        if (Files.isDirectory(path)) {
            SlsRootDirectory slsRoot = SlsRootDirectory.of(path);
            // The index check comes first and short-circuits, so the init script status is only
            // queried for untracked directories, and a directory is kept only when that status is
            // an error.
            if (!processIndex.isTracked(slsRoot) && initScript.status(slsRoot).isErr()) {
                return Optional.of(ProcessDirectory.of(slsRoot, getMostRecentProcessActivity(slsRoot)));
            }
        }
        return Optional.empty();
    }

    private static Instant getMostRecentProcessActivity(SlsRootDirectory processRoot) {
        // Fallback date used when the tree holds no qualifying file or cannot be walked;
        // File.lastModified yields zero epoch millis if the time cannot be read.
        Instant processRootLastModifiedTime = Instant.ofEpochMilli(processRoot.path().toFile().lastModified());
        // Walks the whole tree recursively, ignoring directories and any file named startup.log;
        // for example, files modified at 100 and 250 ms with startup.log at 300 ms give 250 ms.
        try (Stream<Path> logFiles = Files.walk(processRoot.path())) {
            return logFiles
                    .filter(path -> !Files.isDirectory(path))
                    .filter(path -> !path.endsWith(STARTUP_LOG))
                    .map(logFile -> logFile.toFile().lastModified())
                    .max(Long::compare)
                    .map(Instant::ofEpochMilli)
                    .orElse(processRootLastModifiedTime);
        } catch (IOException e) {
            // A failure to open the walk is only logged, and the root's own modification time is
            // returned so the directory still gets a date.
            log.warn("Could not find most recent log file for process {}", UnsafeArg.of("process", processRoot), e);
            return processRootLastModifiedTime;
        }
    }
}
