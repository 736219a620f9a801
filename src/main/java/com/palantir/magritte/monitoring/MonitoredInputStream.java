/*
 * Counts the bytes passed through a wrapped input stream and notes when its end is reached. It
 * calls a listener at end of stream and on close so an observer can take a final reading. The
 * counter and flag are atomic, so other threads can read them while one thread reads the stream.
 */
package com.palantir.magritte.monitoring;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class MonitoredInputStream extends FilterInputStream {

    private final AtomicLong totalBytesRead = new AtomicLong();
    private final AtomicBoolean endOfStreamReached = new AtomicBoolean(false);
    private final Runnable closeListener;

    public MonitoredInputStream(InputStream inputStream, Runnable closeListener) {
        super(inputStream);
        this.closeListener = closeListener;
    }

    public long totalBytesRead() {
        return totalBytesRead.get();
    }

    public boolean endOfStreamReached() {
        return endOfStreamReached.get();
    }

    @Override
    public int read() throws IOException {
        int byteRead = super.read();

        // The listener runs every time -1 is returned and again on close, so it may be called
        // several times for one stream.
        if (byteRead == -1) {
            endOfStreamReached.set(true);
            closeListener.run();
        } else {
            totalBytesRead.incrementAndGet();
        }

        return byteRead;
    }

    @Override
    public int read(byte[] byteArray, int off, int len) throws IOException {
        int bytesRead = super.read(byteArray, off, len);

        if (bytesRead == -1) {
            endOfStreamReached.set(true);
            closeListener.run();
        } else {
            // A zero-byte read adds nothing. Bytes passed over by skip are not counted, since skip
            // is not overridden.
            totalBytesRead.addAndGet(bytesRead);
        }

        return bytesRead;
    }

    @Override
    public void close() throws IOException {
        // If closing the wrapped stream throws, the listener is not called.
        super.close();
        closeListener.run();
    }
}
