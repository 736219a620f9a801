/*
 * Models a local file queued for upload, located by a RelativePath. Factories go through the
 * generated builder, which reads size and modification time from disk once at build unless
 * metadata is given. Contents open on demand, and the delete methods clean up afterwards, logging
 * failures and returning false instead of throwing.
 */
package com.palantir.magritte.directory;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.api.BasicFileMetadata;
import com.palantir.magritte.api.ImmutableBasicFileMetadata;
import com.palantir.magritte.path.FileToUpload;
import com.palantir.magritte.path.RelativePath;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;

import org.immutables.value.Value;

/**
 * Jackson uses the generated class, whose JSON factory builds through the builder, so input
 * without fileMetadata triggers the disk read below.
 */
@Value.Immutable
@JsonSerialize(as = ImmutableLocalFileToUpload.class)
@JsonDeserialize(as = ImmutableLocalFileToUpload.class)
public abstract class LocalFileToUpload implements FileToUpload {
    private static final SafeLogger log = SafeLoggerFactory.get(LocalFileToUpload.class);

    /**
     * Resolves the child against the root, so the name "a/b.csv" under root /data points to
     * /data/a/b.csv; both are then passed on as URIs.
     */
    public static FileToUpload create(Path absoluteRoot, String relativeChild) {
        return create(RelativePath.fromUris(absoluteRoot.toUri(), absoluteRoot.resolve(relativeChild).toUri()));
    }

    public static FileToUpload create(Path absoluteRoot, Path absoluteChild) {
        return create(RelativePath.fromPaths(absoluteRoot, absoluteChild));
    }

    public static FileToUpload create(RelativePath localRelativePath) {
        return ImmutableLocalFileToUpload.builder().path(localRelativePath).build();
    }

    /**
     * Default value: the generated constructor calls this only when no metadata was set, so the
     * file must exist when build() runs or it throws UncheckedIOException.
     */
    @Value.Default
    @Override
    public BasicFileMetadata fileMetadata() {
        try {
            Path localFilePath = path().toPath();

            BasicFileAttributes basicFileAttributes =
                    Files.readAttributes(localFilePath, BasicFileAttributes.class);

            return ImmutableBasicFileMetadata.builder()
                    .lastModifiedTime(basicFileAttributes.lastModifiedTime().toMillis())
                    .fileSize(basicFileAttributes.size())
                    .build();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public InputStream fileBytes() {
        try {
            return Files.newInputStream(path().toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public boolean delete() {
        try {
            // False means the file was already absent, but I/O errors are logged and also reported
            // as false, so callers cannot tell the two apart.
            return Files.deleteIfExists(path().toPath());
        } catch (IOException e) {
            log.error("Error deleting local file", UnsafeArg.of("file", path().getAbsoluteFilePath()), e);
            return false;
        }
    }

    @Override
    public boolean deleteParentFolderIfEmpty() {
        try {
            // Deletes only an empty folder. The narrower DirectoryNotEmptyException must be caught
            // before IOException, and it is treated as an expected skip.
            return Files.deleteIfExists(Paths.get(path().getAbsoluteFolderPath()));
        } catch (DirectoryNotEmptyException e) {
            log.info(
                    "Skipping deletion of parent directory {} since it is not empty",
                    UnsafeArg.of("parentDirectory", path().getAbsoluteFolderPath()));
            return false;
        } catch (IOException e) {
            log.error(
                    "Error deleting parent directory",
                    UnsafeArg.of("parentDirectory", path().getAbsoluteFolderPath()),
                    e);
            return false;
        }
    }
}
