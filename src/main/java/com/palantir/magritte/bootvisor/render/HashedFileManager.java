/*
 * Provides content-addressed managed files to a process directory. A file identified by its hash
 * is looked up in a disk cache; on a miss it is downloaded through the file streaming service into
 * a temporary file, checked as a signed jar when its path has the jar extension, and then moved
 * into the cache. render then copies the cached file to the requested destination. Each step
 * returns a Result and the chain stops at the first error. The temporary file is deleted when
 * verification or the move into the cache fails.
 */
package com.palantir.magritte.bootvisor.render;

import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.cache.DiskBasedCache;
import com.palantir.magritte.bootvisor.errors.ImmutableAuthHeaderError;
import com.palantir.magritte.bootvisor.errors.ImmutableDownloadHashedFileError;
import com.palantir.magritte.bootvisor.errors.ImmutableReadFileError;
import com.palantir.magritte.bootvisor.errors.ImmutableUntrustedJarRenderError;
import com.palantir.magritte.bootvisor.errors.ImmutableWriteFileBytesError;
import com.palantir.magritte.bootvisor.errors.RenderFileError;
import com.palantir.magritte.bootvisor.files.FileExtension;
import com.palantir.magritte.bootvisor.files.FileHash;
import com.palantir.magritte.bootvisor.files.FileStreamingServiceV2Blocking;
import com.palantir.magritte.bootvisor.files.HashedManagedFile;
import com.palantir.magritte.bootvisor.signing.JarVerifier;
import com.palantir.magritte.bootvisor.temp.TemporaryFile;
import com.palantir.magritte.bootvisor.temp.TemporaryFileManager;
import com.palantir.magritte.bootvisor.utils.FileSystemUtils;
import com.palantir.result.Result;
import com.palantir.tokens.auth.AuthHeader;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.function.Supplier;

public class HashedFileManager {

    private static final SafeLogger log = SafeLoggerFactory.get(HashedFileManager.class);

    /**
     * Shared with RenderInlineFile, which applies the same jar check to inline files.
     */
    public static final FileExtension JAR_EXTENSION = FileExtension.fromString("jar");

    private final FileStreamingServiceV2Blocking fileStreamingService;
    private final Supplier<Result<AuthHeader, IOException>> authHeaderProvider;
    private final JarVerifier jarVerifier;
    private final TemporaryFileManager temporaryFileManager;
    /**
     * Looked up with the managed file itself; lookup gives an optional cached path, and
     * moveFileToCache turns a verified temporary file into a cached path.
     */
    private final DiskBasedCache<HashedManagedFile, FileHash> diskHashedManagedFileCache;
    private final FileSystemUtils fileSystemUtils;

    public HashedFileManager(
            FileStreamingServiceV2Blocking fileStreamingService,
            Supplier<Result<AuthHeader, IOException>> authHeaderProvider,
            JarVerifier jarVerifier,
            TemporaryFileManager temporaryFileManager,
            DiskBasedCache<HashedManagedFile, FileHash> diskHashedManagedFileCache,
            FileSystemUtils fileSystemUtils) {
        this.fileStreamingService = fileStreamingService;
        this.authHeaderProvider = authHeaderProvider;
        this.jarVerifier = jarVerifier;
        this.temporaryFileManager = temporaryFileManager;
        this.diskHashedManagedFileCache = diskHashedManagedFileCache;
        this.fileSystemUtils = fileSystemUtils;
    }

    /**
     * Fetches or reuses the cached copy, then copies it to fileDestination; the result is
     * fileDestination, not the cache path that copyToFinalLocation returns, and because this is a
     * copy the cached file stays in place for later renders.
     */
    public Result<Path, RenderFileError> render(Path fileDestination, HashedManagedFile hashedManagedFile) {
        return cache(hashedManagedFile)
                .andThen(path -> copyToFinalLocation(hashedManagedFile, path, fileDestination))
                .map(_ignored -> fileDestination);
    }

    /**
     * A cache hit returns the cached path with no download; an empty lookup and a failed lookup
     * are both treated as misses, so a cache error never fails the render by itself but forces a
     * fresh download.
     */
    public Result<Path, RenderFileError> cache(HashedManagedFile hashedManagedFile) {
        return diskHashedManagedFileCache
                .lookup(hashedManagedFile)
                .transform(
                        maybePath -> maybePath.isPresent() ? Result.ok(maybePath.get()) : downloadNewFile(hashedManagedFile),
                        _err -> downloadNewFile(hashedManagedFile));
    }

    /**
     * The auth header is obtained first, and a failure there is wrapped with the file's relative
     * path before any network call; the download result then feeds verification and caching.
     */
    private Result<Path, RenderFileError> downloadNewFile(HashedManagedFile hashedManagedFile) {
        log.info("Downloading managed file {}", UnsafeArg.of("file", hashedManagedFile));
        return authHeaderProvider.get()
                .<RenderFileError>mapErr(ex -> ImmutableAuthHeaderError.of(hashedManagedFile.getRelativePath(), ex))
                .andThen(authHeader -> downloadToTemporaryFile(hashedManagedFile, authHeader))
                .andThen(temporaryFile -> verifyAndCache(hashedManagedFile, temporaryFile));
    }

    /**
     * On success the temporary file has been moved into the cache and must not be deleted; on any
     * error from the jar check or the move, the temporary file is deleted and the same error is
     * passed on unchanged.
     */
    private Result<Path, RenderFileError> verifyAndCache(
            HashedManagedFile hashedManagedFile, TemporaryFile temporaryFile) {
        return verifyIfFileIsJar(hashedManagedFile, temporaryFile)
                .andThen(_file -> diskHashedManagedFileCache.moveFileToCache(hashedManagedFile, temporaryFile))
                .mapErr(err -> {
                    deleteTemporaryFile(hashedManagedFile, temporaryFile);
                    return err;
                });
    }

    /**
     * Result.attempt turns an exception thrown while streaming or writing the temporary file into
     * a DownloadHashedFileError after logging it; try-with-resources closes the response stream
     * whether or not the temporary file was created.
     */
    private Result<TemporaryFile, RenderFileError> downloadToTemporaryFile(
            HashedManagedFile hashedManagedFile, AuthHeader authHeader) {
        return Result.attempt(
                () -> {
                    try (InputStream inputStream =
                            fileStreamingService.streamFile(authHeader, hashedManagedFile.getFileHash())) {
                        TemporaryFile temporaryFile = temporaryFileManager.create(inputStream);
                        log.info(
                                "Downloaded managed file to temporary file",
                                UnsafeArg.of("managedFile", hashedManagedFile),
                                UnsafeArg.of("tempFile", temporaryFile));

                        return temporaryFile;
                    }
                },
                ex -> {
                    log.error(
                            "Error downloading hashed managed file with relative path {} and hash {}",
                            UnsafeArg.of("relativePath", hashedManagedFile.getRelativePath()),
                            UnsafeArg.of("fileHash", hashedManagedFile.getFileHash()),
                            ex);
                    return ImmutableDownloadHashedFileError.of(hashedManagedFile.getRelativePath(), ex);
                });
    }

    /**
     * Only the extension of the relative path decides whether the jar check runs, so lib/a.jar is
     * verified while other extensions pass through untouched; a rejected jar becomes an
     * UntrustedJarRenderError and an IOException while opening or reading the temporary file
     * becomes a ReadFileError.
     */
    private Result<TemporaryFile, RenderFileError> verifyIfFileIsJar(
            HashedManagedFile managedFile, TemporaryFile temporaryFile) {

        if (!JAR_EXTENSION.equals(FileExtension.fromPath(managedFile.getRelativePath().path()))) {
            return Result.ok(temporaryFile);
        }

        try (InputStream inputStream = temporaryFile.openStream()) {
            return jarVerifier
                    .verifyStream(inputStream)
                    .map(_bytes -> temporaryFile)
                    .mapErr(jarErrors -> ImmutableUntrustedJarRenderError.of(
                            managedFile.getRelativePath(), jarErrors));
        } catch (IOException ex) {
            return Result.err(ImmutableReadFileError.of(managedFile.getRelativePath(), ex));
        }
    }

    /**
     * Catches RuntimeException so a cleanup failure is only logged and never replaces the error
     * that triggered the cleanup in verifyAndCache.
     */
    private void deleteTemporaryFile(HashedManagedFile managedFile, TemporaryFile temporaryFile) {
        try {
            log.info("Deleting temporary file", UnsafeArg.of("temporaryFilePath", temporaryFile.path()));
            temporaryFileManager.delete(temporaryFile);
            log.info("Successfully deleted temporary file", UnsafeArg.of("temporaryFilePath", temporaryFile.path()));
        } catch (RuntimeException e) {
            log.warn(
                    "Unable to delete temporary file {} for managed file",
                    UnsafeArg.of("temporaryFilePath", temporaryFile.path()),
                    UnsafeArg.of("managedFilePath", managedFile.getRelativePath()),
                    e);
        }
    }

    /**
     * Any exception from the copy is logged and reported as a WriteFileBytesError for the managed
     * file's relative path; on success the source path is returned and render replaces it with
     * fileDestination.
     */
    private Result<Path, RenderFileError> copyToFinalLocation(
            HashedManagedFile managedFile, Path source, Path fileDestination) {

        return Result.attempt(
                () -> {
                    log.info(
                            "Copying temporary file {} to final location {}",
                            UnsafeArg.of("source", source),
                            UnsafeArg.of("fileDestination", fileDestination));

                    fileSystemUtils.copyReplacing(source, fileDestination);

                    log.info(
                            "Successfully copied temporary file {} to final location {}",
                            UnsafeArg.of("source", source),
                            UnsafeArg.of("fileDestination", fileDestination));

                    return source;
                },
                ex -> {
                    log.error(
                            "Unable to copy temporary file {} to final location {}",
                            UnsafeArg.of("source", source),
                            UnsafeArg.of("fileDestination", fileDestination),
                            ex);
                    return ImmutableWriteFileBytesError.of(managedFile.getRelativePath(), ex);
                });
    }
}
