/*
 * Names, finds and deletes buffer log files, which sit in rootPath's parent directory and are
 * named from rootPath's absolute path plus a millisecond time and six random characters. The
 * newest is chosen by the time in its name; cleanup deletes every entry in that directory.
 */
package com.palantir.magritte.bootvisor.logging;

import com.google.common.base.Splitter;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Stream;

public class LogFileManager {
    private static final SafeLogger log = SafeLoggerFactory.get(LogFileManager.class);
    private static final Splitter SPLITTER = Splitter.on("-");

    private final Path rootPath;

    public LogFileManager(Path rootPath) {
        this.rootPath = rootPath;
    }

    public File createNewFile() throws IOException {
        long time = System.currentTimeMillis();

        String fileName = getFileName(time);
        // Only the parent directory is created here; the returned File does not exist until
        // something opens it.
        Files.createDirectories(rootPath.normalize().getParent());
        return new File(fileName);
    }

    public Optional<Path> getLatestFile() throws IOException {
        try (Stream<Path> list = Files.list(rootPath.getParent())) {
            return list.max(Comparator.comparingLong(this::getFileCreationTime));
        }
    }

    public void deleteAllFiles() throws IOException {
        try (Stream<Path> list = Files.list(rootPath.getParent())) {
            list.forEach(this::deleteFileSwallowingException);
        }
    }

    private long getFileCreationTime(Path file) {
        // For rootPath /buf/app, a file app-1000-3f2a9c.log splits on "-" into app, 1000 and
        // 3f2a9c.log, and 1000 is parsed.
        return Long.parseLong(SPLITTER.splitToList(file.toFile().getName()).get(1));
    }

    private void deleteFileSwallowingException(Path path) {
        try {
            // A failure, such as on a non-empty directory, is logged so the remaining entries
            // still get deleted.
            Files.delete(path);
        } catch (IOException e) {
            log.warn("Failed to delete file at path {}", UnsafeArg.of("path", path), e);
        }
    }

    private String getFileName(long time) {
        String randomText = UUID.randomUUID().toString().substring(0, 6);
        return String.format("%s-%s-%s.log", rootPath.toAbsolutePath().toString(), time, randomText);
    }
}
