/*
 * Keeps downloaded files under mavenRoot, at a path derived from each key, with a metadata record
 * holding the expected checksum. `get` marks a hit by setting its modification time from the
 * clock, then verifies it against stored metadata if there is any. `store` creates the parent
 * directories, writes the metadata, copies the stream and verifies the result. When either one
 * fails, the file and its metadata are deleted. A failed `get` then reads as a miss, while a
 * failed `store` keeps its original error; only a failed clean-up replaces that outcome.
 */
package com.palantir.magritte.bootvisor.contents.maven;

import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.contents.ChecksumFileCheck;
import com.palantir.magritte.bootvisor.contents.FileCache;
import com.palantir.magritte.bootvisor.contents.FileCheck;
import com.palantir.magritte.bootvisor.contents.MetadataStore;
import com.palantir.magritte.bootvisor.errors.ImmutableCleanUpError;
import com.palantir.magritte.bootvisor.errors.ImmutableMkdirsError;
import com.palantir.magritte.bootvisor.errors.ImmutableMultipleErrors;
import com.palantir.magritte.bootvisor.errors.ImmutableReadFileError;
import com.palantir.magritte.bootvisor.errors.ImmutableWriteFileBytesError;
import com.palantir.magritte.bootvisor.errors.RenderFileError;
import com.palantir.magritte.bootvisor.files.RelativePath;
import com.palantir.result.Result;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Clock;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public final class MavenFileCache<T> implements FileCache<T, MavenFileMetadata> {
    private static final SafeLogger log = SafeLoggerFactory.get(MavenFileCache.class);

    private final Path mavenRoot;
    private final Clock clock;
    /**
     * Holds a single ChecksumFileCheck; `checkFile` runs every entry and collects all their
     * errors.
     */
    private final List<FileCheck<MavenFileMetadata>> fileChecks;
    private final MetadataStore<MavenFileMetadata> metadataStore;
    /**
     * Maps a key to a path relative to mavenRoot; by Path.resolve rules an absolute result would
     * be used unchanged.
     */
    private final Function<T, Path> generateFilePath;

    public MavenFileCache(
            Path mavenRoot,
            Clock clock,
            MetadataStore<MavenFileMetadata> metadataStore,
            Function<T, Path> generateFilePath) {
        this.mavenRoot = mavenRoot;
        this.clock = clock;
        this.metadataStore = metadataStore;
        this.fileChecks = List.of(new ChecksumFileCheck());
        this.generateFilePath = generateFilePath;
    }

    @Override
    public Result<Optional<Path>, RenderFileError> get(T key) {
            Path targetFile = getFilePath(key);
            Result<Optional<Path>, RenderFileError> result = safeGet(targetFile);
            if (result.isErr()) {
                // A bad cached entry is turned into a miss (ok empty) once it is deleted, so
                // callers re-download. Only a failed clean-up surfaces as an error.
                Optional<RenderFileError> cleanUpError = cleanUp(targetFile, result.unwrapErr());
                return cleanUpError.map(Result::<Optional<Path>, RenderFileError>err)
                        .orElseGet(() -> Result.ok(Optional.empty()));
            } else {
                return result;
            }
    }

    private Result<Optional<Path>, RenderFileError> safeGet(Path targetFile) {
            // Return empty if file does not exist
            if (!Files.exists(targetFile)) {
                return Result.ok(Optional.empty());
            }

            try {
                // Touching the modification time records use of the entry. Failing to set it
                // counts as a read error, so the entry gets cleaned up.
                Files.setLastModifiedTime(targetFile, FileTime.from(clock.instant()));
            } catch (IOException e) {
                return Result.err(ImmutableReadFileError.of(RelativePath.of(targetFile), e));
            }

            // A metadata load error also flows back to `get` and triggers clean-up. A stored
            // checksum mismatch yields a MultipleErrors error.
            return metadataStore
                    .loadMetadata(targetFile)
                    .andThen(metadata -> metadata
                            // Check existing file if metadata is present
                            .map(mavenFileMetadata -> checkFile(targetFile, mavenFileMetadata).map(Optional::of))
                            // Return file unchecked when no metadata is stored
                            .orElseGet(() -> Result.ok(Optional.of(targetFile))));
    }

    @Override
    public Result<Path, RenderFileError> store(T key, InputStream contents, MavenFileMetadata metadata) {
        Path targetFile = getFilePath(key);
        Result<Path, RenderFileError> result = safeStore(targetFile, contents, metadata);
        if (result.isErr()) {
            // After a successful clean-up the original store error is returned; otherwise the
            // clean-up error replaces it.
            Optional<RenderFileError> cleanUpError = cleanUp(targetFile, result.unwrapErr());
            if (cleanUpError.isPresent()) {
                return Result.err(cleanUpError.get());
            }
        }
        return result;
    }

    @Override
    public Path getFilePath(T coordinates) {
        return mavenRoot.resolve(generateFilePath.apply(coordinates));
    }

    private Result<Path, RenderFileError> safeStore(Path targetFile, InputStream contents, MavenFileMetadata metadata) {
        // Each step runs only if the previous one succeeded. The final check compares the written
        // bytes with the metadata just stored.
        return renderDirectories(targetFile)
                .andThen(_parentDirectory -> metadataStore.storeMetadata(targetFile, metadata))
                .andThen(_metadataFile -> renderFile(targetFile, contents))
                .andThen(filePath -> checkFile(filePath, metadata));
    }

    private Result<Path, RenderFileError> checkFile(Path targetFile, MavenFileMetadata metadata) {
        // Errors are gathered into a set, so duplicates collapse. An empty set means every check
        // passed.
        Set<RenderFileError> errors = fileChecks.stream()
                .flatMap(fileCheck -> fileCheck.checkFile(targetFile, metadata).stream())
                .collect(Collectors.toUnmodifiableSet());
        if (errors.isEmpty()) {
            return Result.ok(targetFile);
        } else {
            return Result.err(ImmutableMultipleErrors.of(RelativePath.of(targetFile), errors));
        }
    }

    @Unsafe
    private Optional<RenderFileError> cleanUp(Path targetFile, RenderFileError cleanUpTrigger) {
        try {
            Files.deleteIfExists(targetFile);
            return metadataStore.deleteMetadata(targetFile).err();
        } catch (IOException e) {
            log.error("Failed to clean up file after error, file might need manual clean up",
                    SafeArg.of("fileName", targetFile), e);
            return Optional.of(ImmutableCleanUpError.of(
                    RelativePath.of(targetFile), e, cleanUpTrigger));
        }
    }

    private static Result<Path, RenderFileError> renderFile(Path targetFile, InputStream contents) {
        // The stream is closed whether or not the copy succeeds. Without copy options, an existing
        // target makes Files.copy throw FileAlreadyExistsException, which becomes a write error
        // and leads `store` to delete the file.
        try (InputStream is = contents) {
            Files.copy(is, targetFile);
            return Result.ok(targetFile);
        } catch (IOException e) {
            log.error("Error writing file", SafeArg.of("file", targetFile), e);
            return Result.err(ImmutableWriteFileBytesError.of(RelativePath.of(targetFile), e));
        }
    }

    private static Result<Path, RenderFileError> renderDirectories(Path targetFile) {
        Path parentDirectory = targetFile.getParent();
        try {
            // Succeeds when the directories already exist.
            Files.createDirectories(parentDirectory);
        } catch (IOException e) {
            log.error("Error creating directory", SafeArg.of("file", targetFile), e);
            return Result.err(ImmutableMkdirsError.of(RelativePath.of(targetFile), e));
        }
        return Result.ok(parentDirectory);
    }
}
