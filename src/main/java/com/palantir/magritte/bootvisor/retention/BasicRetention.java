/*
 * Deletes each top-level entry under the root directory whose last-modified time is earlier than a
 * cutoff instant fetched from the supplier once per run. Matching entries, whether files or
 * directories, are removed recursively through DeleteDirectory. That call throws an unchecked
 * error on failure, so one failed deletion ends the loop and leaves later entries for the next
 * run.
 */
package com.palantir.magritte.bootvisor.retention;

import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.unpack.DeleteDirectory;

import java.io.File;
import java.nio.file.Path;
import java.time.Instant;
import java.util.Arrays;
import java.util.function.Supplier;

public class BasicRetention implements Retention {
    private static final SafeLogger log = SafeLoggerFactory.get(BasicRetention.class);

    private final Path rootPath;
    private final DeleteDirectory deleteDirectory;

    /**
     * Yields the cutoff instant itself, not a duration, and is read once per run so every entry is
     * compared against the same instant.
     */
    private final Supplier<Instant> retentionPeriodSupplier;

    public BasicRetention(
            Path root,
            DeleteDirectory deleteDirectory,
            Supplier<Instant> retentionPeriodSupplier) {
        this.rootPath = root;
        this.deleteDirectory = deleteDirectory;
        this.retentionPeriodSupplier = retentionPeriodSupplier;
    }

    @Override
    public void run() {
        // listFiles returns null when the root is not a directory or cannot be read, and run then
        // does nothing.
        File[] files = rootPath.toFile().listFiles();

        Instant cutoff = retentionPeriodSupplier.get();
        if (files == null) {
            return;
        }
        Arrays.stream(files)
                .forEach(file -> {
                    // File.lastModified gives 0 for a missing or unreadable entry, which maps to
                    // the epoch and so falls before any later cutoff.
                    Instant lastModified = Instant.ofEpochMilli(file.lastModified());
                    // The comparison is strict: with a cutoff of 12:00, an entry modified at 11:59
                    // is deleted and one modified at exactly 12:00 is kept.
                    if (lastModified.isBefore(cutoff)) {
                        log.info(
                                "Removing old file. {} {} {}",
                                UnsafeArg.of("pathToFile", file.toPath()),
                                SafeArg.of("lastModified", lastModified),
                                SafeArg.of("cutoff", cutoff));

                        deleteDirectory.delete(file.toPath());
                    }
                });
    }
}
