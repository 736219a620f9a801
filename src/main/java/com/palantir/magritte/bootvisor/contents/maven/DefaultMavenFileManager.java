/*
 * Resolves a file for the given coordinates through the FileCache, and downloads it only when the
 * cache reports a miss. A downloaded file's stream and checksum go into the cache with `store`, so
 * every successful result is a path inside the cache. `get` then copies that cached path to the
 * caller's target, while `load` only fills the cache and reports any error. The service auth
 * supplier is handed unevaluated to the download function on each download.
 */
package com.palantir.magritte.bootvisor.contents.maven;

import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.contents.FileCache;
import com.palantir.magritte.bootvisor.contents.SafeFiles;
import com.palantir.magritte.bootvisor.errors.ImmutableUnexpectedError;
import com.palantir.magritte.bootvisor.errors.RenderFileError;
import com.palantir.magritte.bootvisor.files.MavenFile;
import com.palantir.magritte.bootvisor.files.RelativePath;
import com.palantir.result.Result;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

import java.nio.file.Path;
import java.util.Optional;
import java.util.function.Supplier;

import org.apache.commons.lang3.function.TriFunction;

public final class DefaultMavenFileManager<T> implements MavenFileManager<T> {
    private static final SafeLogger log = SafeLoggerFactory.get(DefaultMavenFileManager.class);

    private final Supplier<AuthHeader> serviceAuth;

    private final FileCache<T, MavenFileMetadata> fileCache;

    /**
     * Called with the auth supplier, the resource identifier and the coordinates, and returns a
     * MavenFile whose checksum and input stream are passed on to the cache.
     */
    private final TriFunction<Supplier<AuthHeader>, ResourceIdentifier, T, MavenFile> downloadFile;

    public DefaultMavenFileManager(
            Supplier<AuthHeader> serviceAuth,
            FileCache<T, MavenFileMetadata> fileCache,
            TriFunction<Supplier<AuthHeader>, ResourceIdentifier, T, MavenFile> downloadFile) {
        this.serviceAuth = serviceAuth;
        this.fileCache = fileCache;
        this.downloadFile = downloadFile;
    }

    @Override
    public Result<Path, RenderFileError> get(Path target, ResourceIdentifier pluginRid, T coordinates) {
        // The copy runs only when the lookup or download succeeded, so a cache or download error
        // is returned as is and the target is left untouched.
        return loadInner(pluginRid, coordinates)
                .andThen(cachedFile -> SafeFiles.copy(cachedFile, target));
    }

    @Override
    public Optional<RenderFileError> load(ResourceIdentifier pluginRid, T coordinates) {
        // An empty Optional means the file is now present in the cache.
        return loadInner(pluginRid, coordinates).err();
    }

    private Result<Path, RenderFileError> loadInner(ResourceIdentifier rid, T coordinates) {
        // An error from the cache lookup short-circuits, so no download is tried; only an ok empty
        // Optional leads to a download. With MavenFileCache, a corrupt cached file is deleted and
        // reported as empty, so it gets downloaded again here.
        return fileCache
                .get(coordinates)
                .andThen(maybePath -> maybePath.map(Result::<Path, RenderFileError>ok)
                        .orElseGet(() -> downloadFile(rid, coordinates)));
    }

    private Result<Path, RenderFileError> downloadFile(ResourceIdentifier rid, T coordinates) {
        try {
            // Any exception from the download function, the log call or the MavenFile accessors
            // lands in the catch below; errors from `store` come back as a Result instead.
            MavenFile mavenFile = downloadFile.apply(serviceAuth, rid, coordinates);
            log.info("Received file",
                    SafeArg.of("repoRid", rid),
                    SafeArg.of("coordinates", coordinates),
                    SafeArg.of("targetChecksum", mavenFile.checksum()));
            // The cache now owns the stream; the checksum is stored as metadata and checked
            // against the written bytes.
            return fileCache.store(coordinates, mavenFile.inputStream(),
                    ImmutableMavenFileMetadata.of(mavenFile.checksum()));
        } catch (Exception e) {
            log.error("Failed to download maven file {}", SafeArg.of("maven-coordinates", coordinates), e);
            // The error names the cache path for these coordinates, even though nothing may have
            // been written there.
            return Result.err(ImmutableUnexpectedError.of(
                    RelativePath.of(fileCache.getFilePath(coordinates)), e));
        }
    }
}
