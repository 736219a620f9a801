/*
 * Writes incoming streams to uniquely named files under one temp folder and deletes them later,
 * refusing to delete anything outside that folder.
 */
package com.palantir.magritte.bootvisor.temp;

import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

public class TemporaryFileManager {

    private static final SafeLogger log = SafeLoggerFactory.get(TemporaryFileManager.class);

    private final Path tempFolder;

    public TemporaryFileManager(Path tempFolder) {
        this.tempFolder = tempFolder;
    }

    public TemporaryFile create(InputStream stream) {
        // A random UUID name keeps files apart; Files.copy without options fails if the target
        // already exists.
        Path tempFile = tempFolder.resolve(UUID.randomUUID().toString());
        // Try-with-resources closes the caller's stream once the copy ends, whether or not the
        // copy succeeded.
        try (InputStream inputStream = stream) {
            log.debug("Writing temporary file to path: {}", UnsafeArg.of("tempFile", tempFile));
            Files.createDirectories(tempFolder);
            Files.copy(stream, tempFile);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        return TemporaryFile.of(tempFile);
    }

    public void delete(TemporaryFile file) {
        // Path.startsWith compares whole name elements, so a sibling folder whose name merely
        // begins with the temp folder's name is rejected.
        Preconditions.checkArgument(
                file.path().startsWith(tempFolder),
                "Cannot delete '{filePath}' since it's not in the root temp folder '{tempFolder}'",
                UnsafeArg.of("filePath", file.path()),
                UnsafeArg.of("tempFolder", tempFolder));
        try {
            log.debug("Deleting temporary file: {}", UnsafeArg.of("tempFile", file.path()));
            // If the file is missing, Files.delete throws, and that is raised as an unchecked
            // exception like other I/O errors.
            Files.delete(file.path());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
