/*
 * Generic file cache that maps each item to an index key, a path under the cache root and a
 * signature, and keeps key-to-entry records in a JSON file-backed index. moveFileToCache creates
 * the parent directories, moves a temporary file into place and only then records it. lookup
 * checks the stored signature against the item's own and refreshes the file's modification time on
 * a hit. run, used as a retention task, deletes each entry whose file was last modified before a
 * cutoff, so lookups keep files that are in use. The public methods share the instance lock, so
 * index reads, writes and cleanup do not interleave.
 */
package com.palantir.magritte.bootvisor.cache;

import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.exceptions.SafeRuntimeException;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.JsonFileBackedMap;
import com.palantir.magritte.bootvisor.errors.ImmutableMkdirsError;
import com.palantir.magritte.bootvisor.errors.ImmutableMoveTemporaryFileError;
import com.palantir.magritte.bootvisor.errors.ImmutableSignatureValidationError;
import com.palantir.magritte.bootvisor.errors.RenderFileError;
import com.palantir.magritte.bootvisor.files.RelativePath;
import com.palantir.magritte.bootvisor.packages.PackageSignature;
import com.palantir.magritte.bootvisor.retention.Retention;
import com.palantir.magritte.bootvisor.temp.TemporaryFile;
import com.palantir.magritte.bootvisor.unpack.DeleteDirectory;
import com.palantir.magritte.bootvisor.utils.FileSystemUtils;
import com.palantir.result.Result;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.Instant;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

import one.util.streamex.EntryStream;

/**
 * Maintains a disk-backed cache of files. Generic over the type {@code T} of items stored in the cache, and {@code K}
 * the key type used in a disk index, from which cached file paths can be looked up.
 */
public class DiskBasedCache<T, K> implements Retention {

    private static final SafeLogger log = SafeLoggerFactory.get(DiskBasedCache.class);

    // The root directory in which the caches are stored
    private final Path cacheRoot;
    // The disk index, into which files that are stored in the cache are added.
    private final JsonFileBackedMap<K, DiskCacheEntry> diskIndex;
    /**
     * Derives the index key from an item; two items with the same key share one cache entry.
     */
    private final Function<T, K> convertToKey;
    /**
     * Gives the item's location relative to cacheRoot; the same path is also reported in signature
     * errors.
     */
    private final Function<T, RelativePath> convertToCacheRelativePath;
    private final Function<T, PackageSignature> getSignature;
    private final DeleteDirectory deleteDirectory;
    private final Clock clock;
    /**
     * Supplies the cutoff instant itself, not a duration; run removes entries whose files were
     * last modified before it.
     */
    private final Supplier<Instant> retentionPeriodSupplier;
    private final FileSystemUtils fileSystemUtils;

    public DiskBasedCache(
            Path cacheRoot,
            JsonFileBackedMap<K, DiskCacheEntry> diskIndex,
            Function<T, K> convertToKey,
            Function<T, RelativePath> convertToCacheRelativePath,
            Function<T, PackageSignature> getSignature,
            FileSystemUtils fileSystemUtils,
            DeleteDirectory deleteDirectory,
            Clock clock,
            Supplier<Instant> retentionPeriodSupplier) {
        this.cacheRoot = cacheRoot;
        this.convertToKey = convertToKey;
        this.convertToCacheRelativePath = convertToCacheRelativePath;
        this.getSignature = getSignature;
        this.diskIndex = diskIndex;
        this.fileSystemUtils = fileSystemUtils;
        this.deleteDirectory = deleteDirectory;
        this.clock = clock;
        this.retentionPeriodSupplier = retentionPeriodSupplier;
    }

    public synchronized Result<Optional<Path>, RenderFileError> lookup(T file) {
        // A missing key is a plain miss rather than an error, so callers can fall back to
        // producing the file.
        Optional<DiskCacheEntry> maybeEntry = diskIndex.get(convertToKey.apply(file));
        if (!maybeEntry.isPresent()) {
            return Result.ok(Optional.empty());
        }
        PackageSignature fileSignature = getSignature.apply(file);

        // A key match with a different signature is reported as an error carrying both signatures,
        // not as a miss.
        if (!maybeEntry.get().signature().equals(fileSignature)) {
            log.warn("Signatures did not match for {}", UnsafeArg.of("file", file));
            return Result.err(ImmutableSignatureValidationError.builder()
                    .suppliedFileSignature(fileSignature)
                    .existingEntrySignature(maybeEntry.get().signature())
                    .path(convertToCacheRelativePath.apply(file))
                    .build());
        }
        Path path = Paths.get(maybeEntry.get().path());
        // Touching the file on each successful lookup resets its age, so run keeps entries that
        // are still used; mismatched entries are not touched.
        fileSystemUtils.setLastModified(path, clock.instant());
        return Result.ok(Optional.of(path));
    }

    public synchronized Result<Path, RenderFileError> moveFileToCache(T toStore, TemporaryFile temporaryFile) {
        log.info("Putting file in cache {} {}", UnsafeArg.of("toStore", toStore), UnsafeArg.of("tempFile", temporaryFile));
        RelativePath cacheRelativePath = convertToCacheRelativePath.apply(toStore);
        // Example: a relative path of ab/cd under a root of /cache gives /cache/ab/cd, and that
        // same string is stored in the index entry.
        Path cachedFilePath = cacheRoot.resolve(cacheRelativePath.path());
        // The index is written only after the directories are created and the move succeeds, so a
        // failed step adds no entry.
        return moveFileToCacheDir(temporaryFile, cachedFilePath).andThen(_path -> {
            diskIndex.put(
                    convertToKey.apply(toStore),
                    DiskCacheEntry.builder()
                            .path(cachedFilePath.toString())
                            .signature(getSignature.apply(toStore))
                            .build());
            return Result.ok(cachedFilePath);
        });
    }

    private Result<Path, RenderFileError> moveFileToCacheDir(TemporaryFile temporaryFile, Path cachedFilePath) {
        Path parentDir = cachedFilePath.getParent();
        return createDirectories(parentDir).andThen(_path -> move(temporaryFile, cachedFilePath));
    }

    /**
     * Only SafeRuntimeException is turned into a MkdirsError; any other exception propagates to
     * the caller.
     */
    private Result<Path, RenderFileError> createDirectories(Path path) {
        try {
            fileSystemUtils.createDirectories(path);
            return Result.ok(path);
        } catch (SafeRuntimeException e) {
            return Result.err(ImmutableMkdirsError.builder()
                    .exception(e)
                    .path(RelativePath.of(path))
                    .build());
        }
    }

    private Result<Path, RenderFileError> move(TemporaryFile source, Path destination) {
        try {
            fileSystemUtils.moveReplacing(source.path(), destination);
            return Result.ok(destination);
        } catch (SafeRuntimeException e) {
            // A failed move is reported with the destination path, not the temporary source.
            return Result.err(ImmutableMoveTemporaryFileError.of(RelativePath.of(destination), e));
        }
    }

    @Override
    public synchronized void run() {
        Instant cutoff = retentionPeriodSupplier.get();
        log.info("Deleting stale package caches", SafeArg.of("olderThan", cutoff));
        // Example: with a cutoff of 12:00, an entry whose file was last touched at 11:00 is
        // removed, while one touched at 12:30 is kept.
        EntryStream.of(diskIndex.map())
                .filterValues(entry -> isEntryOlderThan(entry, cutoff))
                .forKeyValue(this::removeEntry);
    }

    private boolean isEntryOlderThan(DiskCacheEntry entry, Instant cutoff) {
        Path path = Paths.get(entry.path());
        return fileSystemUtils.lastModifiedBefore(path, cutoff);
    }

    private void removeEntry(K key, DiskCacheEntry cacheEntry) {
        Path pathToDelete = Paths.get(cacheEntry.path());
        log.info(
                "Deleting cache entry",
                UnsafeArg.of("key", key),
                UnsafeArg.of("path", pathToDelete));
        // The entry's own path is deleted, not its parent; the index entry is dropped first, so a
        // later lookup reports a miss.
        diskIndex.remove(key);
        deleteDirectory.delete(pathToDelete);
    }
}
