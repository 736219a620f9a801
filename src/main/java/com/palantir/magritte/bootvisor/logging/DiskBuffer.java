package com.palantir.magritte.bootvisor.logging;

import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

public class DiskBuffer {
    private final LogFileManager logFileManager;
    private static final SafeLogger log = SafeLoggerFactory.get(DiskBuffer.class);

    private File currentLog;
    private OutputStream currentOutputStream;

    /**
     * A first file is created right away, so an output stream is always available before any read.
     */
    public DiskBuffer(LogFileManager logFileManager) {
        this.logFileManager = logFileManager;
        advanceToNextLogFile();
    }

    /**
     * Only the swap happens under the lock. Writers write under the same lock, so none holds the
     * old stream once it is swapped, and flushing and closing it happen outside the lock.
     */
    public InputStream readBufferedData() {
        File oldLog;
        OutputStream oldOutputStream;

        synchronized (this) {
            oldLog = currentLog;
            oldOutputStream = currentOutputStream;
            advanceToNextLogFile();
        }

        // Closing the old stream here releases its file handle; the returned input stream then
        // reads the flushed bytes.
        try (OutputStream ignored = oldOutputStream) {
            oldOutputStream.flush();

            // the buffered file is deleted once the reader closes the stream
            return new BufferedInputStream(
                    new OnCloseInputStream(new FileInputStream(oldLog), () -> deleteFile(oldLog)));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void deleteFile(File file) {
        try {
            Files.deleteIfExists(file.toPath());
        } catch (IOException e) {
            log.warn("Could not delete file", UnsafeArg.of("file", file.getAbsolutePath()), e);
        }
    }

    /**
     * The supplier and each write take the same lock as the swap, so a writer never sees a
     * half-updated file and stream pair, nor writes to a stream that has been swapped out.
     */
    public OutputStream outputStream() {
        return new DemultiplexingOutputStream(() -> {
            synchronized (this) {
                return this.currentOutputStream;
            }
        }, this);
    }

    /**
     * Callers must hold the lock, or be in the constructor, because this replaces both fields
     * together.
     */
    private void advanceToNextLogFile() {
        try {
            currentLog = logFileManager.createNewFile();
            currentOutputStream = new BufferedOutputStream(new FileOutputStream(currentLog));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
