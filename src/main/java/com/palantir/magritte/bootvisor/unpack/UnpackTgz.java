/*
 * Extracts a gzip-compressed tar into a directory, dropping each entry's first path component and
 * copying the entry's permission bits onto the result. Free space is checked before the archive is
 * opened. That check throws, while errors during extraction come back as a Result error and stop
 * at the first failing entry, which can leave a partial tree on disk. Every target path must
 * normalize to a location inside the unpacking directory. Entries are processed in archive order,
 * so a parent directory must appear before its files.
 */
package com.palantir.magritte.bootvisor.unpack;

import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.errors.ImmutablePathCreationError;
import com.palantir.magritte.bootvisor.errors.ImmutableUnknownUnpackError;
import com.palantir.magritte.bootvisor.errors.ImmutableWriteContentsError;
import com.palantir.magritte.bootvisor.errors.UnpackError;
import com.palantir.result.Result;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.util.EnumSet;
import java.util.Set;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.compress.utils.IOUtils;
import org.apache.commons.lang3.SystemUtils;

public class UnpackTgz {
    private static final SafeLogger log = SafeLoggerFactory.get(UnpackTgz.class);
    /**
     * Minimum usable bytes required on the target volume; 0 turns the check off.
     */
    private final long minimumSpace;

    public UnpackTgz(long minimumSpace) {
        this.minimumSpace = minimumSpace;
    }

    /**
     * Performs file system I/O to unpack a tgz on the current volume.
     */
    public Result<Path, UnpackError> unpack(Path localTgz, Path unpackingDirectory) {
        // This runs outside the try, so a failed space check escapes as an exception instead of
        // becoming a Result error.
        assertSpaceAvailable(unpackingDirectory);
        try (TarArchiveInputStream tarIn = new TarArchiveInputStream(new GzipCompressorInputStream(
                new BufferedInputStream(new FileInputStream(localTgz.toFile()))))) {
            TarArchiveEntry entry = null;
            while ((entry = tarIn.getNextEntry()) != null) {
                // For example, "jdk-17/bin/java" becomes "bin/java", while the single-component
                // entry "jdk-17/" stays "jdk-17".
                Path subpath = stripFirstComponent(entry);
                Path path = unpackingDirectory.resolve(subpath);
                // For example, a name such as "x/../../etc/f" normalizes outside the directory,
                // and the whole unpack is rejected.
                if (!isWithinDirectory(unpackingDirectory, path)) {
                    return Result.err(ImmutablePathCreationError.of(path));
                }
                log.debug("Unpacking subpath from tgz", UnsafeArg.of("subpath", subpath));
                File file = path.toFile();
                if (entry.isDirectory()) {
                    // mkdirs returns false when the directory already exists, so an archive that
                    // lists a directory twice, or a target that already has it, fails here.
                    boolean fileCreated = file.mkdirs();
                    if (!fileCreated) {
                        return Result.err(ImmutablePathCreationError.of(path));
                    }
                } else {
                    // If the parent directory was not created by an earlier entry,
                    // FileOutputStream throws FileNotFoundException, which is reported as a path
                    // creation error.
                    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        // tarIn yields only the current entry's bytes, so the copy stops at the
                        // entry's end.
                        IOUtils.copy(tarIn, fileOutputStream);
                    } catch (FileNotFoundException e) {
                        return Result.err(ImmutablePathCreationError.of(path));
                    } catch (IOException e) {
                        return Result.err(ImmutableWriteContentsError.of(path));
                    }
                }
                // Permissions are applied to directories as well as files, after their content or
                // directory exists.
                if (SystemUtils.IS_OS_WINDOWS) {
                    setModeToPermissionsWindows(entry.getMode(), file);
                } else {
                    Set<PosixFilePermission> permissions = getModeToPermissionsLinux(entry.getMode());
                    // A failure here is an IOException, so it falls through to the outer catch as
                    // an unknown unpack error.
                    Files.setPosixFilePermissions(path, permissions);
                }
            }
            return Result.ok(unpackingDirectory);
        } catch (IOException | RuntimeException ex) {
            return Result.err(ImmutableUnknownUnpackError.of(ex));
        }
    }

    private void assertSpaceAvailable(Path directory) {
        if (minimumSpace == 0) { // the value disables this preflight check
            return;
        }
        // getUsableSpace returns 0 when the path names no partition, so a nonexistent directory
        // fails any positive minimum.
        long usableSpace = directory.toFile().getUsableSpace();
        // The test is strict: with a 100-byte minimum, exactly 100 usable bytes are refused.
        Preconditions.checkState(
                usableSpace > minimumSpace,
                "Less than minimum usable space available. Refusing to inflate tgz.",
                SafeArg.of("minimumSpace", minimumSpace),
                SafeArg.of("spaceAvailable", usableSpace));
    }

    /**
     * startsWith on Path compares whole name elements, so "/out2/x" is not treated as inside
     * "/out".
     */
    private static boolean isWithinDirectory(Path directory, Path path) {
        Path base = directory.toAbsolutePath().normalize();
        return path.toAbsolutePath().normalize().startsWith(base);
    }

    // removes the top-level component of the archive entry path
    private static Path stripFirstComponent(TarArchiveEntry entry) {
        Path tarInternalPath = Paths.get(entry.getName());
        int components = tarInternalPath.getNameCount();
        if (components == 1) {
            // the root only maps to itself.
            return tarInternalPath;
        }
        // subpath(1, n) drops the first name element and keeps the rest in order.
        return tarInternalPath.subpath(1, components);
    }

    // Assume posix filesystem
    public static Set<PosixFilePermission> getModeToPermissionsLinux(int mode) {
        Set<PosixFilePermission> result = EnumSet.noneOf(PosixFilePermission.class);
        if (isBitSet(mode, 8)) {
            result.add(PosixFilePermission.OWNER_READ);
        }
        if (isBitSet(mode, 7)) {
            result.add(PosixFilePermission.OWNER_WRITE);
        }
        if (isBitSet(mode, 6)) {
            result.add(PosixFilePermission.OWNER_EXECUTE);
        }
        if (isBitSet(mode, 5)) {
            result.add(PosixFilePermission.GROUP_READ);
        }
        if (isBitSet(mode, 4)) {
            result.add(PosixFilePermission.GROUP_WRITE);
        }
        if (isBitSet(mode, 3)) {
            result.add(PosixFilePermission.GROUP_EXECUTE);
        }
        if (isBitSet(mode, 2)) {
            result.add(PosixFilePermission.OTHERS_READ);
        }
        if (isBitSet(mode, 1)) {
            result.add(PosixFilePermission.OTHERS_WRITE);
        }
        if (isBitSet(mode, 0)) {
            result.add(PosixFilePermission.OTHERS_EXECUTE);
        }
        return result;
    }

    /**
     * Owner bits set the owner-only flag (true, true), and "others" bits then set the flag for
     * everyone; group bits are ignored. The File setters' boolean results are not checked.
     */
    public static void setModeToPermissionsWindows(int mode, File fileToPermission) {
        if (isBitSet(mode, 8)) {
            fileToPermission.setReadable(true, true);
        }
        if (isBitSet(mode, 7)) {
            fileToPermission.setWritable(true, true);
        }
        if (isBitSet(mode, 6)) {
            fileToPermission.setExecutable(true, true);
        }
        if (isBitSet(mode, 2)) {
            fileToPermission.setReadable(true);
        }
        if (isBitSet(mode, 1)) {
            fileToPermission.setWritable(true);
        }
        if (isBitSet(mode, 0)) {
            fileToPermission.setExecutable(true);
        }
    }

    /**
     * Example: isBitSet(493, 8) shifts to 1 and returns true, and isBitSet(493, 4) shifts to 30,
     * whose lowest bit is 0, so it returns false.
     */
    private static boolean isBitSet(int value, int position) {
        return ((value >> position) & 1) == 1;
    }
}
