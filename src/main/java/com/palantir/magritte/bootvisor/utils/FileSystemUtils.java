/*
 * Wraps java.nio and Commons IO file operations so that a failed action is logged with its paths
 * and rethrown as SafeRuntimeException, while a failed query becomes false or an empty Optional.
 * Disk reporting chains the two lookups: disk(Path) finds the path's FileStore through fileStore,
 * then disk(String, FileStore) turns its total and usable space into a Disk whose byte counts are
 * capped to fit SafeLong. Apart from the logger, no state is kept between calls.
 */
package com.palantir.magritte.bootvisor.utils;

import com.palantir.conjure.java.lib.SafeLong;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.exceptions.SafeRuntimeException;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.host.Disk;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Instant;
import java.util.Optional;

import org.apache.commons.io.FileUtils;

public class FileSystemUtils {

    private static final SafeLogger log = SafeLoggerFactory.get(FileSystemUtils.class);

    /**
     * This is 2^53 - 1, the largest value SafeLong accepts, so getCappedSafeLong clamps to it
     * instead of letting SafeLong.of fail.
     */
    private static final long MAX_SAFE_LONG_VALUE = 9_007_199_254_740_991L;

    /**
     * With no copy options, Files.move fails when dest already exists; moveReplacing is the
     * overwriting variant.
     */
    public void move(Path src, Path dest) {
        log.info("Moving resource", UnsafeArg.of("source", src), UnsafeArg.of("target", dest));
        try {
            Files.move(src, dest);
        } catch (IOException | RuntimeException e) {
            log.error("Failed to move resource", UnsafeArg.of("source", src), UnsafeArg.of("target", dest), e);
            throw new SafeRuntimeException("Failed to move resource", e);
        }
    }

    public void moveReplacing(Path src, Path dest) {
        log.info("Moving resource", UnsafeArg.of("source", src), UnsafeArg.of("target", dest));
        try {
            // REPLACE_EXISTING overwrites an existing target, but a target that is a non-empty
            // directory still makes the move fail.
            Files.move(src, dest, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | RuntimeException e) {
            log.error("Failed to move resource", UnsafeArg.of("source", src), UnsafeArg.of("target", dest), e);
            throw new SafeRuntimeException("Failed to move resource", e);
        }
    }

    public void moveFileToDirectory(File srcFile, File destDir, boolean createDestDir) {
        try {
            // createDestDir decides whether a missing destDir is created or causes the move to
            // fail.
            FileUtils.moveFileToDirectory(srcFile, destDir, createDestDir);
        } catch (Exception e) {
            log.error(
                    "Failed to move file to directory",
                    UnsafeArg.of("fileToMove", srcFile),
                    UnsafeArg.of("directory", destDir),
                    e);
            throw new SafeRuntimeException("Failed to move file to directory", e);
        }
    }

    public void copyReplacing(Path src, Path dest) {
        log.info("Copying resource", UnsafeArg.of("source", src), UnsafeArg.of("target", dest));
        try {
            Files.copy(src, dest, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | RuntimeException e) {
            log.error("Failed to copy resource", UnsafeArg.of("source", src), UnsafeArg.of("target", dest), e);
            throw new SafeRuntimeException("Failed to copy resource", e);
        }
    }

    public void moveIfPresent(Path sourcePath, Path targetPath) {
        log.info("Moving resource.", UnsafeArg.of("source", sourcePath), UnsafeArg.of("target", targetPath));
        try {
            Files.move(sourcePath, targetPath);
        } catch (NoSuchFileException e) {
            log.info(
                    "Not moving resource, because it does not exist.",
                    UnsafeArg.of("sourcePath", sourcePath),
                    e);
        } catch (IOException | RuntimeException e) {
            log.error("Failed to move resource", e);
            throw new SafeRuntimeException("Failed to move resource", e);
        }
    }

    public void createDirectories(Path path) {
        log.info("Creating directories", UnsafeArg.of("path", path));
        try {
            // Missing parent directories are created too, and an already existing directory is not
            // an error.
            Files.createDirectories(path);
        } catch (IOException | RuntimeException e) {
            log.error("Failed to create directories", UnsafeArg.of("path", path), e);
            throw new SafeRuntimeException("Failed to create directories", e);
        }
    }

    public boolean lastModifiedBefore(Path path, Instant instant) {
        try {
            return Files.getLastModifiedTime(path).toInstant().isBefore(instant);
        } catch (IOException e) {
            log.warn("Unable to detect if file is older than cutoff, assuming not older", e);
            return false;
        }
    }

    public boolean setLastModified(Path filePath, Instant mtime) {
        // Returns false instead of throwing when the time cannot be set; the file time is set in
        // whole milliseconds, so any finer part of the Instant is dropped.
        return filePath.toFile().setLastModified(mtime.toEpochMilli());
    }

    public Optional<Disk> disk(Path path) {
        // The Disk is named after the absolute path string; the result is empty if the file store
        // lookup fails.
        return fileStore(path).flatMap(fs -> disk(path.toAbsolutePath().toString(), fs));
    }

    public Optional<Disk> disk(String name, FileStore fileStore) {
        try {
            final long total = fileStore.getTotalSpace();
            final long usable = fileStore.getUsableSpace();
            return Optional.of(Disk.builder()
                    .name(name)
                    .usedBytes(getCappedSafeLong(total - usable))
                    .totalBytes(getCappedSafeLong(total))
                    .build());
        } catch (IOException e) {
            log.warn("Couldn't get disk details", e);
            return Optional.empty();
        }
    }

    /**
     * Only the upper bound is checked: a value of 2^60 is logged as a warning and becomes
     * 9,007,199,254,740,991, while smaller values pass unchanged.
     */
    private SafeLong getCappedSafeLong(long value) {
        if (value > MAX_SAFE_LONG_VALUE) {
            log.warn(
                    "Capping value since it exceeds maximum safelong.",
                    SafeArg.of("value", value),
                    SafeArg.of("max", MAX_SAFE_LONG_VALUE));
            return SafeLong.of(MAX_SAFE_LONG_VALUE);
        } else {
            return SafeLong.of(value);
        }
    }

    public Optional<FileStore> fileStore(Path path) {
        try {
            log.debug("Determining fileStore for {}", UnsafeArg.of("path", path));
            // A path that does not exist throws NoSuchFileException here, which the catch below
            // turns into an empty result.
            FileStore fileStore = Files.getFileStore(path);
            return Optional.of(fileStore);
        } catch (IOException e) {
            log.warn("Couldn't get file store for {}", UnsafeArg.of("path", path), e);
            return Optional.empty();
        }
    }
}
