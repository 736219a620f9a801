/*
 * Acts as the placeholder delegate of a LazyInitializedInputStream: the first read calls the
 * supplier, installs the opened stream as the parent's delegate and reads from it, so later calls
 * on the parent skip this object. Once replaced, this object forwards any call to the parent's
 * current delegate.
 */
package com.palantir.magritte.media.api.lazy;

import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

final class InitializingInputStream extends InputStream {

    private static final SafeLogger log = SafeLoggerFactory.get(InitializingInputStream.class);

    private final Supplier<InputStream> streamSupplier;
    private final LazyInitializedInputStream parentStream;

    InitializingInputStream(Supplier<InputStream> streamSupplier, LazyInitializedInputStream parentStream) {
        this.streamSupplier = streamSupplier;
        this.parentStream = parentStream;
    }

    @Override
    public synchronized int read() throws IOException {
        // A different delegate means an earlier read already opened the real stream, so this call
        // must not open a second one.
        if (parentStream.getDelegate() != this) {
            log.error("This stream is already initialized, will return data for already open stream. This stream was"
                            + " not designed to be use in a multi threaded way");
            return parentStream.getDelegate().read();
        }
        InputStream delegateStream = streamSupplier.get();
        // Set before reading so the parent's next call goes straight to the opened stream and the
        // supplier runs once.
        parentStream.setDelegate(delegateStream);
        return delegateStream.read();
    }

    @Override
    public int read(@Nonnull byte[] buffer, int off, int len) throws IOException {
        if (parentStream.getDelegate() != this) {
            log.error("This stream is already initialized, will return data for already open stream. This stream was"
                            + " not designed to be use in a multi threaded way");
            return parentStream.getDelegate().read(buffer, off, len);
        }
        InputStream delegateStream = streamSupplier.get();
        parentStream.setDelegate(delegateStream);
        return delegateStream.read(buffer, off, len);
    }

    @Override
    public synchronized void close() throws IOException {
        // While this is still the delegate nothing has been opened, so closing does nothing and
        // the supplier is never called.
        if (parentStream.getDelegate() != this) {
            log.error("Hit the rare case when close on the stream initializer was called before the first call to read"
                    + " completed and set up the delegate stream on the parent");
            parentStream.getDelegate().close();
        }
    }
}
