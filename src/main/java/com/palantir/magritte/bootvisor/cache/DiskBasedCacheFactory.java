/*
 * Builds DiskBasedCache instances for hashed managed files, sharing one set of file-system,
 * deletion, clock and retention dependencies across every cache it creates. Callers supply only
 * the cache root and the index, and the factory fixes how keys, paths and signatures are derived
 * from each file.
 */
package com.palantir.magritte.bootvisor.cache;

import com.palantir.magritte.bootvisor.JsonFileBackedMap;
import com.palantir.magritte.bootvisor.files.FileHash;
import com.palantir.magritte.bootvisor.files.HashedManagedFile;
import com.palantir.magritte.bootvisor.files.RelativePath;
import com.palantir.magritte.bootvisor.packages.PackageSignature;
import com.palantir.magritte.bootvisor.unpack.DeleteDirectory;
import com.palantir.magritte.bootvisor.utils.FileSystemUtils;

import java.nio.file.Path;
import java.time.Clock;
import java.time.Instant;
import java.util.function.Function;
import java.util.function.Supplier;

public class DiskBasedCacheFactory {
    private final FileSystemUtils fileSystemUtils;
    private final DeleteDirectory deleteDirectory;
    private final Clock clock;
    private final Supplier<Instant> retentionPeriodSupplier;

    public DiskBasedCacheFactory(FileSystemUtils fileSystemUtils,
            DeleteDirectory deleteDirectory,
            Clock clock,
            Supplier<Instant> retentionPeriodSupplier) {
        this.fileSystemUtils = fileSystemUtils;
        this.deleteDirectory = deleteDirectory;
        this.clock = clock;
        this.retentionPeriodSupplier = retentionPeriodSupplier;
    }

    public DiskBasedCache<HashedManagedFile, FileHash> forHashedManagedFiles(
            Path cacheRoot,
            JsonFileBackedMap<FileHash, DiskCacheEntry> diskIndex) {
        // The file hash serves as both the index key and the relative path, so a file with hash
        // value h is stored at cacheRoot/h and indexed under h.
        Function<HashedManagedFile, FileHash> convertToKey = HashedManagedFile::getFileHash;
        Function<HashedManagedFile, RelativePath> convertToCacheRelativePath
                = file -> RelativePath.of(file.getFileHash().get());
        // Hashed files carry no signature of their own; the same construction from an empty byte
        // array is used both when a file is stored and when it is looked up.
        Function<HashedManagedFile, PackageSignature> getSignature = _file -> PackageSignature.fromBytes(new byte[0]);

        return new DiskBasedCache<>(
                cacheRoot,
                diskIndex,
                convertToKey,
                convertToCacheRelativePath,
                getSignature,
                fileSystemUtils,
                deleteDirectory,
                clock,
                retentionPeriodSupplier);
    }
}
