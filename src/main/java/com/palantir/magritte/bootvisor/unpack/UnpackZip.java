/*
 * Extracts a zip archive into a directory, skipping top-level META-INF entries and dropping each
 * remaining entry's first path component. Directories are created with createDirectories. File
 * contents are streamed out, and on a POSIX file system owner execute is added to script and
 * launcher files. Unlike the tgz path there is no free-space check and no mode copying from the
 * archive. The first failing entry ends the unpack with a Result error, and files already written
 * stay on disk.
 */
package com.palantir.magritte.bootvisor.unpack;

import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.errors.ImmutablePathCreationError;
import com.palantir.magritte.bootvisor.errors.ImmutableUnknownUnpackError;
import com.palantir.magritte.bootvisor.errors.ImmutableWriteContentsError;
import com.palantir.magritte.bootvisor.errors.UnpackError;
import com.palantir.result.Result;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.util.EnumSet;
import java.util.Set;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;

public class UnpackZip {
    private static final SafeLogger log = SafeLoggerFactory.get(UnpackZip.class);

    /**
     * Performs file system I/O to unpack a zip on the current volume.
     */
    public Result<Path, UnpackError> unpack(Path zipFile, Path outDirectory) {
        try (FileInputStream fileIn = new FileInputStream(zipFile.toFile());
                BufferedInputStream inputStream = new BufferedInputStream(fileIn);
                ZipArchiveInputStream zip = new ZipArchiveInputStream(inputStream)) {
            ZipArchiveEntry entry;
            while ((entry = zip.getNextZipEntry()) != null) {
                // The prefix test runs on the raw name before stripping, so "META-INF/MANIFEST.MF"
                // is skipped but "app/META-INF/x" is unpacked as "META-INF/x".
                if (!entry.getName().startsWith("META-INF/")) {
                    // Strip the first component of the path name.
                    Path subPath = stripFirstComponent(entry);
                    log.debug("Unpacking subpath from zip", UnsafeArg.of("subPath", subPath));
                    Path out = outDirectory.resolve(subPath);
                    // This applies the same containment rule as the tgz unpacker: paths that
                    // normalize outside outDirectory are rejected.
                    if (!isWithinDirectory(outDirectory, out)) {
                        return Result.err(ImmutablePathCreationError.of(out));
                    }

                    if (entry.isDirectory()) {
                        try {
                            // createDirectories accepts a directory that already exists, so
                            // repeated or pre-existing directories do not fail here.
                            Files.createDirectories(out);
                        } catch (IOException e) {
                            return Result.err(ImmutablePathCreationError.of(out));
                        }
                    } else {
                        // A missing parent raises FileNotFoundException, which this catch reports
                        // as a write-contents error, not a path creation error.
                        try (FileOutputStream file = new FileOutputStream(out.toFile())) {
                            // transferTo reads the zip stream only up to the end of the current
                            // entry.
                            zip.transferTo(file);
                            boolean isPosix = FileSystems.getDefault()
                                    .supportedFileAttributeViews()
                                    .contains("posix");
                            if (isPosix) {
                                Files.setPosixFilePermissions(out, extendPermissions(out));
                            }
                        } catch (IOException e) {
                            return Result.err(ImmutableWriteContentsError.of(out));
                        }
                    }
                }
            }
            return Result.ok(outDirectory);
        } catch (IOException | RuntimeException e) {
            return Result.err(ImmutableUnknownUnpackError.of(e));
        }
    }

    /**
     * Keeps the existing permissions of the given path and adds owner execute permission
     * for scripts and launcher binaries.
     */
    private Set<PosixFilePermission> extendPermissions(Path out) throws IOException {
        // Starts from the permissions the new file received and copies them into a mutable set
        // before adding to it. For example, "bin/run.sh" gains OWNER_EXECUTE and "lib/app.jar"
        // keeps its permissions unchanged. The checks are plain suffix matches, so a name like
        // "my-go-init" also qualifies.
        Set<PosixFilePermission> existing = Files.getPosixFilePermissions(out);
        Set<PosixFilePermission> result = EnumSet.noneOf(PosixFilePermission.class);
        result.addAll(existing);
        if (out.toString().endsWith(".sh")
                || out.toString().endsWith("go-java-launcher")
                || out.toString().endsWith(".bat")
                || out.toString().endsWith("go-init")) {
            result.add(PosixFilePermission.OWNER_EXECUTE);
        }
        return result;
    }

    /**
     * startsWith compares whole name elements, so a sibling directory such as "/out2" does not
     * count as inside "/out".
     */
    private static boolean isWithinDirectory(Path directory, Path path) {
        Path base = directory.toAbsolutePath().normalize();
        return path.toAbsolutePath().normalize().startsWith(base);
    }

    /**
     * For example, "dist/bin/app" becomes "bin/app", and a single-component name is returned as it
     * is.
     */
    private static Path stripFirstComponent(ZipArchiveEntry entry) {
        Path tarInternalPath = Paths.get(entry.getName());
        int components = tarInternalPath.getNameCount();
        if (components == 1) {
            // the root only maps to itself.
            return tarInternalPath;
        }
        return tarInternalPath.subpath(1, components);
    }
}
