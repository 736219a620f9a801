/*
 * Deletes dead process directories in one pass over the resolver's list, applying a count limit,
 * an age cutoff and a disk-usage limit. Any one of them is enough to delete a directory. The count
 * rule keeps the last entries of the list, so with a list sorted oldest first the newest
 * directories survive.
 */
package com.palantir.magritte.bootvisor.retention;

import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.unpack.DeleteDirectory;
import com.palantir.magritte.host.Disk;

import java.time.Instant;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

public class StaleProcessRemover implements Retention {
    private static final SafeLogger log = SafeLoggerFactory.get(StaleProcessRemover.class);
    /**
     * Fraction of used over total bytes above which a candidate is deleted regardless of its age
     * or the count limit.
     */
    private static final double DISK_FULL_LIMIT = 0.75;

    private final ProcessDirectoryResolver processDirectoryResolver;
    private final Supplier<Instant> retentionPeriodSupplier;
    private final Supplier<Integer> maxProcessDirectoriesToRetainSupplier;
    private final Supplier<Optional<Disk>> processesDiskSupplier;
    private final DeleteDirectory deleteDirectory;

    public StaleProcessRemover(
            ProcessDirectoryResolver processDirectoryResolver,
            DeleteDirectory deleteDirectory,
            Supplier<Instant> retentionPeriodSupplier,
            Supplier<Integer> maxProcessDirectoriesToRetainSupplier,
            Supplier<Optional<Disk>> processesDiskSupplier) {
        this.processDirectoryResolver = processDirectoryResolver;
        this.retentionPeriodSupplier = retentionPeriodSupplier;
        this.maxProcessDirectoriesToRetainSupplier = maxProcessDirectoriesToRetainSupplier;
        this.processesDiskSupplier = processesDiskSupplier;
        this.deleteDirectory = deleteDirectory;
    }

    @Override
    public void run() {
        List<ProcessDirectoryResolver.ProcessDirectory> deadProcesses =
                processDirectoryResolver.resolveUnusedDirectories();
        // Both limits are read once per run, so a change in their suppliers takes effect on the
        // next run.
        int maxProcessDirectoriesToRetain = maxProcessDirectoriesToRetainSupplier.get();
        Instant cutoff = retentionPeriodSupplier.get();

        // The disk check is evaluated only when the count and age tests both fail, and its
        // supplier is called again for each such directory, so each one is decided by a fresh
        // reading.
        for (int i = 0; i < deadProcesses.size(); i++) {
            ProcessDirectoryResolver.ProcessDirectory processDir = deadProcesses.get(i);
            // Counts the current entry and all after it. With 5 directories and a limit of 2,
            // indexes 0 to 2 see 5, 4 and 3 and are deleted. Indexes 3 and 4 see 2 and 1 and are
            // kept unless they are older than the cutoff or the disk is full. A limit of zero
            // deletes every entry.
            int remainingDirectories = deadProcesses.size() - i;
            // If more directories remain than we'd like to keep, or if the
            // directory is too old, or if the processes disk is too full, we
            // delete it.
            if (remainingDirectories > maxProcessDirectoriesToRetain
                    || processDir.lastModified().isBefore(cutoff)
                    || isDiskUsageGreaterThan(DISK_FULL_LIMIT)) {
                log.info("Deleting dead process directory {}", UnsafeArg.of("processDirectory", processDir.path()));
                deleteDirectory.deleteQuietly(processDir.path().path());
            }
        }
    }

    private boolean isDiskUsageGreaterThan(double limit) {
        // An absent disk counts as not full. Usage is used over total bytes: 80 of 100 gives 0.8,
        // which is above 0.75. A total of zero gives infinity, hence full, unless used is also
        // zero, whose NaN compares false.
        return processesDiskSupplier
                .get()
                .map(disk -> {
                    double diskUsage = disk.getUsedBytes().doubleValue()
                            / disk.getTotalBytes().longValue();
                    return diskUsage > limit;
                })
                .orElse(false);
    }
}
