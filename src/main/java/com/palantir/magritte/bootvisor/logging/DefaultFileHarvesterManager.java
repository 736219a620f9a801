/*
 * Keeps at most one scheduled harvester per file key. newHarvester asks the factory for a
 * harvester; if the factory returns one, it schedules that harvester's runnable on the shared
 * executor at the factory's fixed delay and records it in the map. stopHarvesting finishes and
 * forgets the harvester for one key. cleanUp marks the manager closed, finishes every recorded
 * harvester and empties the map. Every read and write of the map happens while holding the map's
 * monitor, and once cleanUp has run no further harvester is scheduled.
 */
package com.palantir.magritte.bootvisor.logging;

import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.logging.harvest.FileHarvesterRunnable;

import java.io.RandomAccessFile;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import sun.nio.ch.FileKey;

public class DefaultFileHarvesterManager implements FileHarvesterManager {

    private static final SafeLogger log = SafeLoggerFactory.get(DefaultFileHarvesterManager.class);

    private final ScheduledExecutorService scheduledExecutorService;
    private final Map<FileKey, FileHarvesterRunnable> harvesters;
    private final FileHarvesterFactory fileHarvesterFactory;
    /**
     * Set only by cleanUp, and read under the map lock just before scheduling, so a harvester
     * whose creation overlaps cleanUp is dropped instead of being scheduled.
     */
    private final AtomicBoolean closed = new AtomicBoolean(false);

    public DefaultFileHarvesterManager(
            ScheduledExecutorService scheduledExecutorService, FileHarvesterFactory fileHarvesterFactory) {
        this.scheduledExecutorService = scheduledExecutorService;
        this.fileHarvesterFactory = fileHarvesterFactory;
        this.harvesters = new HashMap<>();
    }

    @Override
    public void newHarvester(FileKey fileKey, Path filePath, RandomAccessFile randomAccessFile) {
        // This early check only skips the factory call; the check under the lock below is the
        // one that prevents duplicates.
        boolean present;
        synchronized (harvesters) {
            present = harvesters.containsKey(fileKey);
        }
        if (!present) {
            log.info("Start harvesting for file", UnsafeArg.of("path", filePath));
            Optional<FileHarvesterWithDelay> maybeFileHarvester =
                    fileHarvesterFactory.createFileHarvester(filePath, randomAccessFile);

            maybeFileHarvester.ifPresent(fileHarvesterWithDelay -> {
                synchronized (harvesters) {
                    // Both conditions are rechecked under the lock. Two callers can pass the early
                    // check for the same key, or cleanUp can run while the factory is working. In
                    // either case the freshly created harvester is discarded unscheduled.
                    if (!closed.get() && !harvesters.containsKey(fileKey)) {
                        // An initial delay of 0 makes the first harvest run at once. With a fixed
                        // delay, each later run starts that many milliseconds after the previous
                        // run ends.
                        scheduledExecutorService.scheduleWithFixedDelay(
                                fileHarvesterWithDelay.fileHarvesterRunnable(),
                                0L,
                                fileHarvesterWithDelay.fixedDelay().toMillis(),
                                TimeUnit.MILLISECONDS);
                        harvesters.put(fileKey, fileHarvesterWithDelay.fileHarvesterRunnable());
                    }
                }
            });
        } else {
            log.info("Harvester already exists for file", UnsafeArg.of("path", filePath));
        }
    }

    @Override
    public void stopHarvesting(FileKey fileKey) {
        synchronized (harvesters) {
            // Unknown keys are ignored, so stopping the same key twice does nothing the second
            // time.
            if (harvesters.containsKey(fileKey)) {
                harvesters.get(fileKey).finish();
                harvesters.remove(fileKey);
            }
        }
    }

    @Override
    public void cleanUp() {
        synchronized (harvesters) {
            // Setting the flag inside the lock guarantees that a newHarvester call waiting on the
            // lock sees it before it can schedule anything.
            closed.set(true);
            harvesters.values().forEach(FileHarvesterRunnable::finish);
            harvesters.clear();
        }
    }
}
