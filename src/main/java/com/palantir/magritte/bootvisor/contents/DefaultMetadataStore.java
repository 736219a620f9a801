/*
 * Keeps the metadata for a file in a sidecar next to it, named by appending .meta.json to the
 * file's name, and leaves the format to a MetadataFileHandler. Load, store and delete all derive
 * the same sidecar path, and each reports failures as a RenderFileError result instead of
 * throwing. Loading also stamps the sidecar's modification time from the injected clock.
 */
package com.palantir.magritte.bootvisor.contents;

import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.errors.ImmutableMetadataCleanUpError;
import com.palantir.magritte.bootvisor.errors.ImmutableReadFileError;
import com.palantir.magritte.bootvisor.errors.ImmutableWriteFileBytesError;
import com.palantir.magritte.bootvisor.errors.RenderFileError;
import com.palantir.magritte.bootvisor.files.RelativePath;
import com.palantir.result.Result;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Clock;
import java.util.Optional;

public class DefaultMetadataStore<T> implements MetadataStore<T> {
    private static final SafeLogger log = SafeLoggerFactory.get(DefaultMetadataStore.class);

    private static final String METADATA_FILE_EXT = ".meta.json";

    private final MetadataFileHandler<T> metadataFileHandler;
    /**
     * Source of the modification time set on the sidecar each time it is loaded.
     */
    private final Clock clock;

    public DefaultMetadataStore(MetadataFileHandler<T> metadataFileHandler, Clock clock) {
        this.metadataFileHandler = metadataFileHandler;
        this.clock = clock;
    }

    @Override
    public Result<Optional<T>, RenderFileError> loadMetadata(Path targetFile) {
        Path metadataFile = getMetadata(targetFile);
        // A missing sidecar is not an error: it means no metadata has been stored, and it is
        // reported as ok with an empty Optional.
        if (!Files.exists(metadataFile)) {
            return Result.ok(Optional.empty());
        }

        try {
            // mark the metadata as recently used before reading it
            Files.setLastModifiedTime(metadataFile, FileTime.from(clock.instant()));
            return Result.ok(Optional.of(metadataFileHandler.readFile(metadataFile.toFile())));
        } catch (Exception e) {
            return Result.err(ImmutableReadFileError.of(RelativePath.of(metadataFile), e));
        }
    }

    @Override
    public Result<Path, RenderFileError> storeMetadata(Path targetFile, T metadata) {
        Path metadataFile = getMetadata(targetFile);
        try {
            // The handler decides the format; whatever it throws becomes a write error on the
            // sidecar path.
            metadataFileHandler.writeFile(metadataFile.toFile(), metadata);
        } catch (Exception e) {
            log.error("Error writing file", SafeArg.of("file", metadataFile), e);
            return Result.err(ImmutableWriteFileBytesError.of(RelativePath.of(metadataFile), e));
        }

        return Result.ok(metadataFile);
    }

    @Override
    public Result<Path, RenderFileError> deleteMetadata(Path targetFile) {
        Path metadataFile = getMetadata(targetFile);

        try {
            // deleteIfExists means a sidecar that is already gone counts as success.
            Files.deleteIfExists(metadataFile);
        } catch (IOException e) {
            log.error(
                    "Failed to clean up file after error, file might need manual clean up",
                    SafeArg.of("fileName", targetFile),
                    e);
            // This error and the log name the target file, not the sidecar path.
            return Result.err(ImmutableMetadataCleanUpError.of(RelativePath.of(targetFile), e));
        }

        return Result.ok(metadataFile);
    }

    private Path getMetadata(Path targetFile) {
        // For example, /data/lib.jar maps to /data/lib.jar.meta.json in the same directory.
        return targetFile.resolveSibling(targetFile.getFileName().toString() + METADATA_FILE_EXT);
    }
}
