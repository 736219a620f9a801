/*
 * Checks that the on-disk caches find entries again after a restart, by building a fresh cache
 * over the same directory before each lookup. The package cache moves a downloaded file to a
 * group/artifact/version path and indexes it by coordinates, with the signature stored in the
 * entry. The hashed-file cache stores a file under its hash, with its own JSON index. The
 * skip-signature flag is read through a supplier, so flipping it after construction changes how an
 * existing cache instance answers.
 */
package com.palantir.magritte.bootvisor.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.fasterxml.jackson.core.type.TypeReference;
import com.palantir.magritte.bootvisor.JsonFileBackedMap;
import com.palantir.magritte.bootvisor.MavenCoordinates;
import com.palantir.magritte.bootvisor.errors.PackagesError;
import com.palantir.magritte.bootvisor.files.FileHash;
import com.palantir.magritte.bootvisor.files.HashedManagedFile;
import com.palantir.magritte.bootvisor.files.RelativePath;
import com.palantir.magritte.bootvisor.packages.PackageSignature;
import com.palantir.magritte.bootvisor.packages.SignedSlsPackage;
import com.palantir.magritte.bootvisor.temp.TemporaryFile;
import com.palantir.magritte.bootvisor.unpack.DeleteDirectory;
import com.palantir.magritte.bootvisor.utils.FileSystemUtils;
import com.palantir.witchcraft.jackson.WitchcraftObjectMappers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Clock;
import java.time.Instant;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The cache indexes are JSON files read back at every start, so each test reopens them. */
class CacheIndexTest {

    @TempDir
    Path dir;

    /**
     * Starts false; passed as a supplier so the package cache reads the current value at lookup
     * time.
     */
    private final AtomicBoolean skipSignatureCheck = new AtomicBoolean();

    @Test
    void cachedPackageIsFoundAfterRestartOnlyUnderItsSignature() throws Exception {
        // Signature bytes {1} are the ones stored with the entry; the test later asks with {2}.
        SignedSlsPackage slsPackage = slsPackage("com.example:app:1.2.3", new byte[] {1});
        // moveFileToCache consumes a temporary download and returns where it now lives.
        Path jar = packagesCache().moveFileToCache(slsPackage, temporaryFile()).ok().get().path();
        // Coordinates com.example:app:1.2.3 map to cache/com.example/app/1.2.3/app-1.2.3.jar.
        assertEquals(dir.resolve("cache/com.example/app/1.2.3/app-1.2.3.jar"), jar);

        // A new instance has only the index file on disk to go on.
        SlsJarPackagesCache reopened = packagesCache();

        assertEquals(Optional.of(jar), reopened.lookup(slsPackage).ok().get().map(SlsJarPackagePath::path));
        // A different version is simply absent: an ok empty result, not an error.
        assertEquals(Optional.empty(), reopened.lookup(slsPackage("com.example:app:1.2.4", new byte[] {1})).ok().get());
        SignedSlsPackage resigned = slsPackage("com.example:app:1.2.3", new byte[] {2});
        // The same coordinates with another signature is an error, not a miss.
        assertInstanceOf(PackagesError.SignatureMismatchError.class, reopened.lookup(resigned).err().get());

        skipSignatureCheck.set(true);
        // With the check skipped, the same reopened instance returns the cached jar for the
        // mismatched signature.
        assertEquals(Optional.of(jar), reopened.lookup(resigned).ok().get().map(SlsJarPackagePath::path));
    }

    @Test
    void hashedFileIsFoundAfterRestart() throws Exception {
        HashedManagedFile file = HashedManagedFile.builder()
                .relativePath(RelativePath.of("var/conf/a.yml"))
                .fileHash(FileHash.valueOf("0a1b2c"))
                .build();
        Path cached = hashedFileCache().moveFileToCache(file, temporaryFile()).ok().get();
        // The file is stored under its hash name directly below the cache root.
        assertEquals(dir.resolve("hashed/0a1b2c"), cached);

        // A second cache instance reads the index written by the first.
        assertEquals(Optional.of(cached), hashedFileCache().lookup(file).ok().get());
    }

    /**
     * The index lives inside the cache directory, and the time supplier is fixed at the epoch.
     */
    private DiskSlsJarPackagesCache packagesCache() {
        return new DiskSlsJarPackagesCache(
                dir.resolve("cache"),
                dir.resolve("cache/index.json"),
                new DeleteDirectory(),
                new FileSystemUtils(),
                () -> Instant.EPOCH,
                skipSignatureCheck::get,
                Clock.systemUTC());
    }

    /** Built as Instances builds it. */
    private DiskBasedCache<HashedManagedFile, FileHash> hashedFileCache() {
        // The index maps each FileHash to its DiskCacheEntry and is read from JSON on
        // construction.
        JsonFileBackedMap<FileHash, DiskCacheEntry> index = new JsonFileBackedMap<>(
                dir.resolve("hashed/index.json"),
                WitchcraftObjectMappers.createDefaultJsonObjectMapper(false),
                new TypeReference<Map<FileHash, DiskCacheEntry>>() {});
        return new DiskBasedCacheFactory(new FileSystemUtils(), new DeleteDirectory(), Clock.systemUTC(), () -> Instant.EPOCH)
                .forHashedManagedFiles(dir.resolve("hashed"), index);
    }

    private TemporaryFile temporaryFile() throws Exception {
        // Created inside the test directory, so it is removed with it.
        return TemporaryFile.of(Files.createTempFile(dir, "download", ""));
    }

    private static SignedSlsPackage slsPackage(String coordinates, byte[] signature) {
        return SignedSlsPackage.builder()
                .coordinates(MavenCoordinates.valueOf(coordinates))
                .signature(PackageSignature.fromBytes(signature))
                .build();
    }
}
