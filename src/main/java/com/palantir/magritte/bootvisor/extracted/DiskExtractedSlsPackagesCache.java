/*
 * Extracts package jars into a tree under binariesRootPath laid out as
 * group/artifact/version/artifact-version, and reuses that directory when it already exists. Each
 * extraction first unpacks into a sibling directory with a random suffix and is then moved to the
 * permanent name, so the permanent path appears only after unpacking succeeds. A failed unpack or
 * move deletes the partial directory. run performs retention: it collects every
 * group/artifact/version directory, removes those reached by symlinks under processesRoot, and
 * deletes any remaining directory last modified before the supplied cutoff.
 */
package com.palantir.magritte.bootvisor.extracted;

import com.google.common.collect.Sets;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.MavenCoordinates;
import com.palantir.magritte.bootvisor.cache.SlsJarPackagePath;
import com.palantir.magritte.bootvisor.errors.ImmutableMoveExtractedPackageError;
import com.palantir.magritte.bootvisor.errors.ImmutableUnableToUnpackError;
import com.palantir.magritte.bootvisor.errors.PackagesError;
import com.palantir.magritte.bootvisor.unpack.DeleteDirectory;
import com.palantir.magritte.bootvisor.unpack.UnpackZip;
import com.palantir.magritte.bootvisor.utils.FileSystemUtils;
import com.palantir.result.Result;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class DiskExtractedSlsPackagesCache implements ExtractedSlsPackagesCache {
    private static final SafeLogger log = SafeLoggerFactory.get(DiskExtractedSlsPackagesCache.class);
    /**
     * Number of name levels (group, artifact, version) below the root. Both directory scans
     * compare at this depth, so retention keeps or deletes whole version directories, not the
     * artifact-version folders inside them.
     */
    private static final int BINARIES_DIRECTORIES_DEPTH = 3;

    private final Path binariesRootPath;
    private final UnpackZip unpackZip;
    private final DeleteDirectory deleteDirectory;
    private final Path processesRoot;
    private final FileSystemUtils fileSystemUtils;
    /**
     * Supplies the cutoff instant itself, not a duration; it is read again on every run.
     */
    private final Supplier<Instant> retentionPeriodSupplier;

    public DiskExtractedSlsPackagesCache(
            Path binariesRootPath,
            UnpackZip unpackZip,
            DeleteDirectory deleteDirectory,
            Path processesRoot,
            FileSystemUtils fileSystemUtils,
            Supplier<Instant> retentionPeriodSupplier) {
        this.binariesRootPath = binariesRootPath;
        this.unpackZip = unpackZip;
        this.deleteDirectory = deleteDirectory;
        this.processesRoot = processesRoot;
        this.fileSystemUtils = fileSystemUtils;
        this.retentionPeriodSupplier = retentionPeriodSupplier;
    }

    /**
     * Synchronized, so one call's existence check, extraction and move finish before another call
     * on this instance starts. An existing permanent directory is returned as is, without checking
     * its contents.
     */
    @Override
    public synchronized Result<ExtractedSlsPackagePath, PackagesError> getOrExtract(
            MavenCoordinates coordinates, SlsJarPackagePath jarPath) {
        Path permanentUnpackPath = getPermanentPathForPackage(coordinates);
        if (Files.exists(permanentUnpackPath)) {
            return Result.ok(ExtractedSlsPackagePath.of(coordinates, permanentUnpackPath));
        } else {
            // The UUID suffix gives each attempt its own directory, so a leftover or partial
            // extraction never sits at the permanent name.
            Path temporaryExtractPath = getTemporaryExtractPath(coordinates);
            return unpack(jarPath.path(), temporaryExtractPath)
                    .andThen(tempPath -> moveToPermanentPath(tempPath, permanentUnpackPath))
                    .map(path -> ExtractedSlsPackagePath.of(coordinates, path));
        }
    }

    /**
     * Wraps unpack failures as UnableToUnpackError and quietly removes the partial destination. A
     * successful result passes through unchanged, and its path becomes the source of the move.
     */
    private Result<Path, PackagesError> unpack(Path sourceJar, Path destination) {
        Result<Path, PackagesError> result =
                unpackZip.unpack(sourceJar, destination).mapErr(ImmutableUnableToUnpackError::of);

        if (result.isErr()) {
            log.info("Deleting failed folder {}", SafeArg.of("destination", destination));
            deleteDirectory.deleteQuietly(destination);
        }

        return result;
    }

    private Result<Path, PackagesError> moveToPermanentPath(Path tempPath, Path permanentPath) {
        try {
            // No copy options are passed, so the move fails if the destination already exists.
            // Source and target share a parent directory, which makes this a rename.
            Files.move(tempPath, permanentPath);
            return Result.ok(permanentPath);
        } catch (IOException e) {
            log.error(
                    "Unable to move directory to permanent path. Source: {}. Destination: {}.",
                    SafeArg.of("source", tempPath),
                    SafeArg.of("destination", permanentPath),
                    e);
            // Removes the temporary directory so a failed move leaves no stray extraction behind;
            // the error keeps both paths and the cause.
            deleteDirectory.deleteQuietly(tempPath);
            return Result.err(ImmutableMoveExtractedPackageError.of(tempPath, permanentPath, e));
        }
    }

    /**
     * Example: group com.x, artifact app, version value 1.2.3 gives root/com.x/app/1.2.3/app-
     * followed by the version's string form.
     */
    private Path getPermanentPathForPackage(MavenCoordinates coordinates) {
        return binariesRootPath
                .resolve(coordinates.group())
                .resolve(coordinates.artifact())
                .resolve(coordinates.version().getValue())
                .resolve(coordinates.artifact() + "-" + coordinates.version());
    }

    private Path getTemporaryExtractPath(MavenCoordinates coordinates) {
        return binariesRootPath
                .resolve(coordinates.group())
                .resolve(coordinates.artifact())
                .resolve(coordinates.version().getValue())
                .resolve(coordinates.artifact() + "-" + coordinates.version() + "-" + UUID.randomUUID());
    }

    /**
     * Any IOException or RuntimeException from scanning or deleting is logged and ends the sweep,
     * so directories not yet reached wait for the next run.
     */
    @Override
    public void run() {
        Instant cutoff = retentionPeriodSupplier.get();
        log.info("Deleting stale sls binaries", SafeArg.of("olderThan", cutoff));

        // Only unlinked version directories last modified before the cutoff are deleted; peek logs
        // each one just before deletion.
        try {
            getBinariesNotLinkedFromProcessesDirectory().stream()
                    .filter(path -> fileSystemUtils.lastModifiedBefore(path, cutoff))
                    .peek(path -> log.info(
                            "Deleting stale binaries directory",
                            SafeArg.of("packageVersion", path.getFileName()),
                            UnsafeArg.of("absolutePath", path)))
                    .forEach(deleteDirectory::delete);
        } catch (IOException | RuntimeException e) {
            log.error("Error deleting old unused sls binaries", e);
        }
    }

    /**
     * Linked paths with no matching directory in the scan are simply ignored by the set
     * difference.
     */
    private Set<Path> getBinariesNotLinkedFromProcessesDirectory() throws IOException {
        Set<Path> allBinaries = getAllBinaries();
        Set<Path> linkedBinaries = getLinkedBinaries();

        Set<Path> unlinkedBinaries = Sets.difference(allBinaries, linkedBinaries);
        linkedBinaries.forEach(linked -> log.info(
                "Binaries directory is linked from processes directories - not considering for delete",
                SafeArg.of("packageVersion", linked.getFileName()),
                UnsafeArg.of("absolutePath", linked)));
        unlinkedBinaries.forEach(unlinked -> log.info(
                "Binaries directory is not linked from processes directories",
                SafeArg.of("packageVersion", unlinked.getFileName()),
                UnsafeArg.of("absolutePath", unlinked)));

        return unlinkedBinaries;
    }

    private Set<Path> getAllBinaries() throws IOException {
        // The walk covers the root down to depth 3, and the filter keeps only directories exactly
        // three names below it. For example, root/com.x/app/1.2.3 is kept but root/com.x is not.
        // Paths are made absolute so they compare equal to the linked set. A missing root throws,
        // and run catches it.
        try (Stream<Path> files = Files.walk(binariesRootPath, BINARIES_DIRECTORIES_DEPTH)) {
            return files.filter(Files::isDirectory)
                    .filter(dir -> binariesRootPath.relativize(dir).getNameCount() == BINARIES_DIRECTORIES_DEPTH)
                    .map(Path::toAbsolutePath)
                    .collect(Collectors.toSet());
        }
    }

    /**
     * Maps each symlink target to its version directory. Example: root /b and target
     * /b/com.x/app/1.2.3/app-1.2.3/bin relativize to com.x/app/1.2.3/app-1.2.3/bin, whose first
     * three names resolve to /b/com.x/app/1.2.3. A target fewer than three names below the root
     * makes subpath throw.
     */
    private Set<Path> getLinkedBinaries() throws IOException {
        return Symlinks.getAllPathsLinkedFrom(processesRoot).stream()
                .map(Path::toAbsolutePath)
                .map(binariesRootPath.toAbsolutePath()::relativize)
                .map(file -> file.subpath(0, BINARIES_DIRECTORIES_DEPTH))
                .map(binariesRootPath::resolve)
                .map(Path::toAbsolutePath)
                .collect(Collectors.toSet());
    }
}
