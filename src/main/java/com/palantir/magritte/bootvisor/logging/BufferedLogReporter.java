/*
 * Feeds buffered log output to a consumer as an InputStream. Creation first reports whatever the
 * newest leftover file in the buffer directory holds and clears that directory, then wraps a new
 * disk buffer. Writers use its output stream, and each reportLogs call swaps the buffer to a fresh
 * file and passes the old data on. Empty data never reaches the consumer.
 */
package com.palantir.magritte.bootvisor.logging;

import com.google.common.annotations.VisibleForTesting;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.nio.file.Path;
import java.util.function.Consumer;

public class BufferedLogReporter {
    private static final SafeLogger log = SafeLoggerFactory.get(BufferedLogReporter.class);
    private static final int END_OF_STREAM = -1;

    private final Consumer<InputStream> logReporter;
    private final DiskBuffer diskBuffer;

    public static BufferedLogReporter create(Consumer<InputStream> logReportsConsumer, Path diskBufferRootPath) {
        LogFileManager logFileManager = new LogFileManager(diskBufferRootPath);
        return create(logReportsConsumer, logFileManager);
    }

    @VisibleForTesting
    static BufferedLogReporter create(Consumer<InputStream> logReportsConsumer, LogFileManager logFileManager) {
        try {
            // Only the newest leftover file, by the time in its name, is reported, and deletion
            // follows so that file is read first; any failure is logged and startup still builds a
            // fresh buffer.
            logFileManager.getLatestFile().ifPresent(path -> reportLogs(logReportsConsumer, path.toFile()));
            logFileManager.deleteAllFiles();
        } catch (IOException | RuntimeException e) {
            log.warn("Failed to clean up log reporting buffer files on startup", e);
        }

        return new BufferedLogReporter(logReportsConsumer, new DiskBuffer(logFileManager));
    }

    @VisibleForTesting
    BufferedLogReporter(Consumer<InputStream> logReporter, DiskBuffer diskBuffer) {
        this.logReporter = logReporter;
        this.diskBuffer = diskBuffer;
    }

    public OutputStream outputStream() {
        return diskBuffer.outputStream();
    }

    public void reportLogs() {
        reportLogs(diskBuffer.readBufferedData(), logReporter);
    }

    private static void reportLogs(Consumer<InputStream> logReportsConsumer, File file) {
        // A missing file fails here, before any stream is opened.
        Preconditions.checkState(file.exists(), "File must exist for us to be able to report logs!");

        try {
            reportLogs(new BufferedInputStream(new FileInputStream(file)), logReportsConsumer);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private static void reportLogs(InputStream bufferedData, Consumer<InputStream> logReportsConsumer) {
        // The consumer must finish reading inside accept: leaving the try closes this stream and
        // the one it wraps.
        try (PushbackInputStream logFileStream = new PushbackInputStream(bufferedData)) {
            // check that file is not empty
            if (streamIsEmpty(logFileStream)) {
                return;
            }

            // if the file isn't empty, report the logs
            logReportsConsumer.accept(logFileStream);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean streamIsEmpty(PushbackInputStream stream) throws IOException {
        // Peeks one byte: for data "abc" read gives 97, which is pushed back so the consumer still
        // reads "abc" whole; only -1 means empty.
        int value = stream.read();
        if (value == END_OF_STREAM) {
            return true;
        } else {
            stream.unread(value);
            return false;
        }
    }
}
