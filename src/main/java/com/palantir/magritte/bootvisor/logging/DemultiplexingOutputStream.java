/*
 * An OutputStream whose every call looks up its target anew through the supplier, so the
 * destination can change between calls without the writer knowing. All calls funnel through one
 * helper that holds the shared lock, logs any failure and rethrows it unchecked, since these
 * overrides declare no IOException.
 */
package com.palantir.magritte.bootvisor.logging;

import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;

import java.io.OutputStream;
import java.util.function.Supplier;

/**
 * Dynamically routes writes to whichever output stream the supplier currently returns. Each call
 * asks and writes under the lock, so the owner of the streams can swap and close one between calls.
 */
public final class DemultiplexingOutputStream extends OutputStream {
    private static final SafeLogger log = SafeLoggerFactory.get(DemultiplexingOutputStream.class);

    private final Supplier<OutputStream> outputStream;
    private final Object lock;

    public DemultiplexingOutputStream(Supplier<OutputStream> outputStream, Object lock) {
        this.outputStream = outputStream;
        this.lock = lock;
    }

    @Override
    public void write(int bytesToWrite) {
        logExceptions(() -> outputStream.get().write(bytesToWrite));
    }

    @Override
    public void write(byte[] bytesToWrite) {
        logExceptions(() -> outputStream.get().write(bytesToWrite));
    }

    @Override
    public void write(byte[] bytesToWrite, int off, int len) {
        logExceptions(() -> outputStream.get().write(bytesToWrite, off, len));
    }

    @Override
    public void flush() {
        logExceptions(() -> outputStream.get().flush());
    }

    @Override
    public void close() {
        // Closes only the stream current at this moment; later calls go to whatever the supplier
        // returns next.
        logExceptions(() -> outputStream.get().close());
    }

    private void logExceptions(RunnableWithExceptions runnable) {
        try {
            // The lock is released before the warning is logged, including when the call throws.
            synchronized (lock) {
                runnable.run();
            }
        } catch (Exception e) {
            log.warn("Exception writing to stream", e);
            throw new RuntimeException(e);
        }
    }

    @FunctionalInterface
    interface RunnableWithExceptions {
        void run() throws Exception;
    }
}
