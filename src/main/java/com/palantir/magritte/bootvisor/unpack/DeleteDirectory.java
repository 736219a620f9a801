/*
 * Removes a file or directory tree recursively and logs each attempt. delete turns any IOException
 * or RuntimeException into a bootvisor I/O error after logging it. deleteQuietly calls delete and
 * discards that runtime failure.
 */
package com.palantir.magritte.bootvisor.unpack;

import com.google.common.io.MoreFiles;
import com.google.common.io.RecursiveDeleteOption;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.errors.BootvisorInputOutputErrors;

import java.io.IOException;
import java.nio.file.Path;

public class DeleteDirectory {

    private static final SafeLogger log = SafeLoggerFactory.get(DeleteDirectory.class);

    public void delete(Path directory) {
        log.info("Deleting {}", SafeArg.of("directory", directory));
        try {
            // ALLOW_INSECURE lets Guava delete on file systems that lack secure directory streams,
            // where it would otherwise refuse with an exception.
            MoreFiles.deleteRecursively(directory, RecursiveDeleteOption.ALLOW_INSECURE);
        } catch (IOException | RuntimeException e) {
            log.error("Error deleting directory {}", SafeArg.of("directory", directory), e);
            throw BootvisorInputOutputErrors.inputOutputError(e.getMessage());
        }
    }

    public void deleteQuietly(Path directory) {
        try {
            // Anything delete raises here is a RuntimeException, because IOException has already
            // been converted, so catching RuntimeException silences every deletion failure.
            delete(directory);
        } catch (RuntimeException e) {
            // ignore
        }
    }
}
