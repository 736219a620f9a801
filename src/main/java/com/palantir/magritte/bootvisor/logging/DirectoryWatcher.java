/*
 * Polls one directory at a fixed rate and reconciles its regular files with a
 * FileHarvesterManager, keyed by the FileKey read from an open descriptor rather than by path.
 * Each poll opens every file read-only and builds a key-to-file map. It then starts harvesters for
 * keys not seen in the previous poll, stops harvesters for keys that disappeared, and closes the
 * handles it does not hand over. prevFiles carries the key set from one poll to the next. Only
 * watch touches it, and a fixed-rate task never overlaps itself. cleanUp stops polling only;
 * running harvesters are left to the manager.
 */
package com.palantir.magritte.bootvisor.logging;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Sets;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.ProcessId;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.immutables.value.Value;

import sun.nio.ch.FileKey;

public final class DirectoryWatcher {

    private static final SafeLogger log = SafeLoggerFactory.get(DirectoryWatcher.class);
    private final ProcessId processId;
    private final File directoryToWatch;
    private final FileHarvesterManager fileHarvesterManager;
    private final DirectoryWatcherMetrics directoryWatcherMetrics;
    private final ScheduledFuture<?> fileWatcherFuture;
    /**
     * Keys from the last successful poll. It starts empty, so the first poll treats every file as
     * new. A failed listing returns before this is replaced, so that poll neither starts nor stops
     * anything.
     */
    private Set<FileKey> prevFiles;

    public DirectoryWatcher(
            ProcessId processId,
            Path directoryToWatch,
            FileHarvesterManager fileHarvesterManager,
            DirectoryWatcherMetrics directoryWatcherMetrics,
            ScheduledExecutorService scheduledExecutorService,
            long periodMs) {
        this.processId = processId;
        this.directoryToWatch = directoryToWatch.toFile();
        this.fileHarvesterManager = fileHarvesterManager;
        this.directoryWatcherMetrics = directoryWatcherMetrics;
        prevFiles = new HashSet<>();
        this.fileWatcherFuture =
                scheduledExecutorService.scheduleAtFixedRate(this::watch, 0L, periodMs, TimeUnit.MILLISECONDS);
    }

    @VisibleForTesting
    void watch() {
        Map<FileKey, FileAndKey> newFileInfo;
        try {
            newFileInfo = getFiles();
        } catch (Exception e) {
            log.error("Failed to list files in directory", UnsafeArg.of("directoryToWatch", directoryToWatch), e);
            directoryWatcherMetrics
                    .failedToListFiles()
                    .processId(processId.id())
                    .exceptionClass(e.getClass().getName())
                    .build()
                    .inc();
            return;
        }

        // Both sets are live views over prevFiles and the new key set, and prevFiles is reassigned
        // only at the end. Example: previous {A, B}, now {B, C} gives delete {A} and pick-up {C}.
        Set<FileKey> fileToDelete = Sets.difference(prevFiles, newFileInfo.keySet());
        Set<FileKey> fileToPickUp = Sets.difference(newFileInfo.keySet(), prevFiles);

        // Handle ownership: for a new key the freshly opened RandomAccessFile is passed to the
        // manager. For a key already being harvested, the duplicate handle opened by this poll is
        // closed, since the existing harvester keeps the handle from the poll that first saw the
        // file.
        newFileInfo.values().forEach(fileAndKey -> {
            if (fileToPickUp.contains(fileAndKey.fileKey())) {
                fileHarvesterManager.newHarvester(
                        fileAndKey.fileKey(), fileAndKey.path(), fileAndKey.randomAccessFile());
            } else {
                close(fileAndKey);
            }
        });
        // Stops run after starts, using keys absent from this poll's listing.
        fileToDelete.forEach(fileHarvesterManager::stopHarvesting);
        // The map is unmodifiable, so this key set cannot change under the next poll.
        prevFiles = newFileInfo.keySet();
    }

    public void cleanUp() {
        // cancel(true) also interrupts a poll in progress. Harvesters already started keep running
        // until the manager's own cleanUp.
        fileWatcherFuture.cancel(true);
    }

    private Map<FileKey, FileAndKey> getFiles() {
        // listFiles returns null when the directory cannot be read. The null check turns that into
        // an exception, which watch catches and counts. Subdirectories are dropped by isFile, and
        // files that fail to open are dropped through the empty Optional.
        return Stream.of(Preconditions.checkNotNull(directoryToWatch.listFiles(), "file list must not be null"))
                .filter(File::isFile)
                .map(File::toPath)
                .flatMap(path -> getFileAndKey(path).stream())
                .collect(Collectors.toUnmodifiableMap(
                        FileAndKey::fileKey, Function.identity(), DirectoryWatcher::keepFirst));
    }

    /**
     * Merge function for two listed paths that produce the same key. The first is kept, and the
     * later one's handle is closed so it is not left open.
     */
    private static FileAndKey keepFirst(FileAndKey first, FileAndKey duplicate) {
        close(duplicate);
        return first;
    }

    /**
     * Close failures are only logged, so one bad handle cannot abort the rest of the poll.
     */
    private static void close(FileAndKey fileAndKey) {
        try {
            fileAndKey.randomAccessFile().close();
        } catch (IOException e) {
            log.error("Failed to close random access file", UnsafeArg.of("path", fileAndKey.path()), e);
        }
    }

    /**
     * The file is opened read-only and its key is taken from the open descriptor.
     * FileNotFoundException is a subclass of IOException, so it must be caught first to get the
     * "deleted after listing" message. Both failures bump the same counter, tagged with the
     * exception class.
     */
    private Optional<FileAndKey> getFileAndKey(Path filePath) {
        try {
            RandomAccessFile randomAccessFile = new RandomAccessFile(filePath.toFile(), "r");
            return Optional.of(ImmutableFileAndKey.builder()
                    .path(filePath)
                    .fileKey(FileKey.create(randomAccessFile.getFD()))
                    .randomAccessFile(randomAccessFile)
                    .build());
        } catch (FileNotFoundException e) {
            log.error(
                    "File deleted between listing and fetching attributes and key, ignoring file",
                    UnsafeArg.of("filePath", filePath),
                    e);
            directoryWatcherMetrics
                    .failedToGetAttributes()
                    .processId(processId.id())
                    .exceptionClass(e.getClass().getName())
                    .build()
                    .inc();
            return Optional.empty();
        } catch (IOException e) {
            log.error("Failed to get attributes for a file, ignoring file", UnsafeArg.of("filePath", filePath), e);
            directoryWatcherMetrics
                    .failedToGetAttributes()
                    .processId(processId.id())
                    .exceptionClass(e.getClass().getName())
                    .build()
                    .inc();
            return Optional.empty();
        }
    }

    @Value.Immutable
    public interface FileAndKey {
        Path path();

        RandomAccessFile randomAccessFile();

        FileKey fileKey();
    }
}
