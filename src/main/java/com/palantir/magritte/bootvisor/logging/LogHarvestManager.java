/*
 * Starts and stops log harvesting per process. startLogHarvest builds a FileHarvesterFactory from
 * the config's creation rules, wraps it in a DefaultFileHarvesterManager, and creates a
 * DirectoryWatcher over the configured subpath of the root directory. It then stores the watcher
 * and the manager under the ProcessId. stopLogHarvest looks both up and calls cleanUp on each.
 * Every process shares one scheduler, auth supplier, reporting client and metric registry.
 */
package com.palantir.magritte.bootvisor.logging;

import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.ProcessId;
import com.palantir.magritte.coordinator.api.logreporting.LogReportingServiceBlocking;
import com.palantir.tokens.auth.AuthHeader;
import com.palantir.tritium.metrics.registry.TaggedMetricRegistry;

import java.nio.file.Path;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Supplier;

/***
 * Initializes and stops the log harvesting for each process using a specific {@link FileHarvesterManager}
 * and {@link DirectoryWatcher} created per process. Each process has a {@link ProcessId},
 * a {@link FileHarvesterManager}, and its own {@link DirectoryWatcher} and these instances are stored in its respective data
 * structures.
 */
public class LogHarvestManager {

    private static final SafeLogger log = SafeLoggerFactory.get(LogHarvestManager.class);

    private final ScheduledExecutorService scheduledExecutorService;
    private final Supplier<AuthHeader> authHeaderSupplier;
    private final LogReportingServiceBlocking logReportingServiceBlocking;
    /**
     * A later startLogHarvest for the same ProcessId overwrites the earlier entry. Entries are
     * never removed here, so stopLogHarvest finds them again on a repeat call.
     */
    private final ConcurrentHashMap<ProcessId, DirectoryWatcher> fileWatcherProcess;
    private final ConcurrentHashMap<ProcessId, FileHarvesterManager> fileHarvesterManagerProcess;
    private final TaggedMetricRegistry taggedMetricRegistry;

    public LogHarvestManager(
            ScheduledExecutorService scheduledExecutorService,
            Supplier<AuthHeader> authHeaderSupplier,
            LogReportingServiceBlocking logReportingServiceBlocking,
            TaggedMetricRegistry taggedMetricRegistry) {
        this.scheduledExecutorService = scheduledExecutorService;
        this.authHeaderSupplier = authHeaderSupplier;
        this.logReportingServiceBlocking = logReportingServiceBlocking;
        this.taggedMetricRegistry = taggedMetricRegistry;
        fileWatcherProcess = new ConcurrentHashMap<>();
        fileHarvesterManagerProcess = new ConcurrentHashMap<>();
    }

    public void startLogHarvest(ProcessId processId, Path rootDirectory, HarvesterConfig harvesterConfig) {
        log.info("Starting log harvesting for process", SafeArg.of("processId", processId), UnsafeArg.of("rootDirectory", rootDirectory));
        FileHarvesterFactory fileHarvesterFactory = new FileHarvesterFactory(
                authHeaderSupplier,
                logReportingServiceBlocking,
                harvesterConfig.getFileHarvesterCreationRules(),
                taggedMetricRegistry);
        FileHarvesterManager fileHarvesterManager =
                new DefaultFileHarvesterManager(scheduledExecutorService, fileHarvesterFactory);
        // The watched path is the config's pathToWatch resolved against rootDirectory. The watch
        // period is passed as a long number of milliseconds, for example 5000 for five seconds.
        DirectoryWatcher directoryWatcher = new DirectoryWatcher(
                processId,
                rootDirectory.resolve(harvesterConfig.getPathToWatch()),
                fileHarvesterManager,
                DirectoryWatcherMetrics.of(taggedMetricRegistry),
                scheduledExecutorService,
                harvesterConfig.getWatchPeriodMs().longValue());
        // Both entries are stored only after every constructor above has returned, so a failed
        // construction records nothing for the process.
        fileWatcherProcess.put(processId, directoryWatcher);
        fileHarvesterManagerProcess.put(processId, fileHarvesterManager);
    }

    /**
     * Cleans up the watcher first, then the harvester manager. An id never started has no entries
     * and is ignored.
     */
    public void stopLogHarvest(ProcessId processId) {
        if (fileWatcherProcess.containsKey(processId)) {
            fileWatcherProcess.get(processId).cleanUp();
        }
        if (fileHarvesterManagerProcess.containsKey(processId)) {
            fileHarvesterManagerProcess.get(processId).cleanUp();
        }
    }
}
