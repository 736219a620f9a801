/*
 * Caches downloaded SLS jars on disk keyed by Maven coordinates, with a JSON file-backed index
 * from coordinates to path and signature. moveFileToCache moves a temporary jar into a
 * group/artifact/version directory under the root and then records it. lookup returns the recorded
 * path, refreshes its modification time and, unless verification is switched off at runtime,
 * rejects an entry stored under a different signature. run deletes whole version directories whose
 * jar was last modified before the retention cutoff, so lookups keep packages that are in use.
 */
package com.palantir.magritte.bootvisor.cache;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.palantir.conjure.java.serialization.ObjectMappers;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.JsonFileBackedMap;
import com.palantir.magritte.bootvisor.MavenCoordinates;
import com.palantir.magritte.bootvisor.errors.ImmutableSignatureMismatchError;
import com.palantir.magritte.bootvisor.errors.ImmutableUnknownCachePutError;
import com.palantir.magritte.bootvisor.errors.PackagesError;
import com.palantir.magritte.bootvisor.packages.SignedSlsPackage;
import com.palantir.magritte.bootvisor.temp.TemporaryFile;
import com.palantir.magritte.bootvisor.unpack.DeleteDirectory;
import com.palantir.magritte.bootvisor.utils.FileSystemUtils;
import com.palantir.result.Result;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileTime;
import java.time.Clock;
import java.time.Instant;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import one.util.streamex.EntryStream;

/**
 * Maintains a cache of downloaded packages, indexed by coordinates. It also persists this mapping between coordinates
 * and paths on disk (which is backed by JSON), so that the bootvisor can check if the package has already been
 * downloaded before, and can skip downloading it when the package already exists in the cache.
 */
public class DiskSlsJarPackagesCache implements SlsJarPackagesCache {

    private static final SafeLogger log = SafeLoggerFactory.get(DiskSlsJarPackagesCache.class);

    /**
     * Created here over cacheStateFile with a JSON object mapper, typed as a map from coordinates
     * to cache entries.
     */
    private final JsonFileBackedMap<MavenCoordinates, DiskCacheEntry> diskIndex;
    private final Path rootDir;
    private final DeleteDirectory deleteDirectory;
    private final FileSystemUtils fileSystemUtils;
    private final Supplier<Instant> retentionPeriodSupplier;
    /**
     * Read on every lookup, so switching verification off or on applies at once without rebuilding
     * the cache.
     */
    private final Supplier<Boolean> disableCacheSignatureVerification;
    private final Clock clock;

    public DiskSlsJarPackagesCache(
            Path rootDir,
            Path cacheStateFile,
            DeleteDirectory deleteDirectory,
            FileSystemUtils fileSystemUtils,
            Supplier<Instant> retentionPeriodSupplier,
            Supplier<Boolean> disableCacheSignatureVerification,
            Clock clock) {
        this.rootDir = rootDir;
        this.diskIndex = new JsonFileBackedMap<>(
                cacheStateFile,
                new ObjectMapper(ObjectMappers.jsonFactory()),
                new TypeReference<Map<MavenCoordinates, DiskCacheEntry>>() {});
        this.deleteDirectory = deleteDirectory;
        this.fileSystemUtils = fileSystemUtils;
        this.retentionPeriodSupplier = retentionPeriodSupplier;
        this.disableCacheSignatureVerification = disableCacheSignatureVerification;
        this.clock = clock;
    }

    @Override
    public Result<Optional<SlsJarPackagePath>, PackagesError> lookup(SignedSlsPackage slsPackage) {

        Optional<DiskCacheEntry> entry = diskIndex.get(slsPackage.coordinates());
        // A missing entry is a miss, not an error; Packages then downloads the package.
        if (entry.isEmpty()) {
            return Result.ok(Optional.empty());
        }
        Path packagePath = Paths.get(entry.get().path());

        try {
            // Refreshing the modification time keeps run from deleting the jar while it is in use.
            // A failure is only logged and the lookup proceeds. This happens before the signature
            // check, so a mismatched entry is refreshed too.
            Files.setLastModifiedTime(packagePath, FileTime.from(clock.instant()));
        } catch (IOException e) {
            log.warn("Failed to update last modified time for file", UnsafeArg.of("path", packagePath), e);
        }

        SlsJarPackagePath slsJarPackagePath = SlsJarPackagePath.of(packagePath);
        // When verification is off, whatever jar is recorded for the coordinates is returned,
        // whatever signature was requested.
        if (disableCacheSignatureVerification.get()) {
            log.warn("Skipping signature verification for cached slsPackages", UnsafeArg.of("slsPackage", slsPackage));
            return Result.ok(Optional.of(slsJarPackagePath));
        }

        // A mismatch is returned as an error carrying both signatures rather than as a miss, so
        // Packages does not download over the existing entry.
        if (!signaturesMatch(slsPackage, entry)) {
            log.warn("Signatures did not match for slsPackage", UnsafeArg.of("slsPackage", slsPackage));

            return Result.err(ImmutableSignatureMismatchError.builder()
                    .requestSignature(slsPackage.signature())
                    .actualSignature(entry.get().signature())
                    .build());
        }
        return Result.ok(Optional.of(slsJarPackagePath));
    }

    @Override
    public Result<SlsJarPackagePath, PackagesError> moveFileToCache(
            SignedSlsPackage slsPackage, TemporaryFile temporaryFile) {
        log.info("Putting sls package in cache by coordinates", UnsafeArg.of("coordinates", slsPackage.coordinates()));
        Path slsPackagePath = constructPackagePath(slsPackage.coordinates());

        try {
            // Both IOException and RuntimeException are wrapped, so any failure while moving
            // becomes an UnknownCachePutError, and the index is not updated.
            moveFileToCacheDir(temporaryFile, slsPackagePath);
        } catch (IOException | RuntimeException e) {
            return Result.err(ImmutableUnknownCachePutError.of(e));
        }

        DiskCacheEntry entry = DiskCacheEntry.builder()
                .signature(slsPackage.signature())
                .path(slsPackagePath.toString())
                .build();

        // The entry is recorded only after the move succeeds, so the index never gains a path
        // whose file failed to arrive.
        diskIndex.put(slsPackage.coordinates(), entry);
        return Result.ok(SlsJarPackagePath.of(slsPackagePath));
    }

    private void moveFileToCacheDir(TemporaryFile temporaryFile, Path slsPackagePath) throws IOException {
        Path parentDir = slsPackagePath.getParent();
        // The null check covers a package path with no parent; directories are created only when
        // they are missing.
        if (parentDir != null && !Files.isDirectory(parentDir)) {
            Files.createDirectories(parentDir);
            log.debug("Created parent folders for slsPackage", UnsafeArg.of("slsPackagePath", slsPackagePath));
        }

        // REPLACE_EXISTING lets a later download for the same coordinates overwrite the earlier
        // jar at the same path.
        Files.move(temporaryFile.path(), slsPackagePath, StandardCopyOption.REPLACE_EXISTING);
    }

    // Given coordinates "com.example.foo:bar:1.1.1", the package gets stored in
    // ${rootDir}/com.example.foo/bar/1.1.1/bar-1.1.1.jar
    private Path constructPackagePath(MavenCoordinates coordinates) {
        // The parts are joined with the platform's File.separator, and the artifact and version
        // appear in both the directory and the file name.
        String parent = coordinates.group() + File.separator + coordinates.artifact() + File.separator
                + coordinates.version();
        String file = coordinates.artifact() + "-" + coordinates.version() + ".jar";
        return rootDir.resolve(Paths.get(parent, file));
    }

    private boolean signaturesMatch(SignedSlsPackage slsPackage, Optional<DiskCacheEntry> entry) {
        // Precondition: the entry is present; lookup calls this only after its empty check.
        return entry.get().signature().equals(slsPackage.signature());
    }

    @Override
    public void run() {
        Instant cutoff = retentionPeriodSupplier.get();
        log.info("Deleting stale package caches", SafeArg.of("olderThan", cutoff));
        // Example: with a cutoff of 12:00, a jar last touched at 11:00 has its version directory
        // removed, while one touched at 12:30 is kept.
        EntryStream.of(diskIndex.map())
                .filterValues(entry -> isEntryOlderThan(entry, cutoff))
                .forKeyValue(this::removeEntry);
    }

    private boolean isEntryOlderThan(DiskCacheEntry entry, Instant cutoff) {
        Path path = Paths.get(entry.path());
        return fileSystemUtils.lastModifiedBefore(path, cutoff);
    }

    private void removeEntry(MavenCoordinates coordinate, DiskCacheEntry cacheEntry) {
        // Delete the version directory that contains the jar file
        Path pathToDelete = Paths.get(cacheEntry.path()).getParent();
        log.info(
                "Deleting sls package cache entry", SafeArg.of("coordinate", coordinate), UnsafeArg.of("path", pathToDelete));
        // The index entry is removed before the directory is deleted, so a later lookup misses and
        // the package is downloaded again.
        diskIndex.remove(coordinate);
        deleteDirectory.delete(pathToDelete);
    }
}
