package com.palantir.magritte.media.api.lazy;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

/**
 * An {@link InputStream} implementation that delays the expensive initialization of an inner input stream that
 * performs expensive operations such as initiating an open connection. Delaying the initialization will not perform
 * the time consuming action until the data needs to be read from the stream instead of when the inner stream is
 * generated. If this stream is closed before the initialization can occurred then an open connection will never be
 * opened.
 * <p>
 * This class instantiates a delegate {@link InputStream} for {@link InitializingInputStream} and swaps the delegates
 * after the first call to {@code read(...)} has been made by the consumer.
 */
public final class LazyInitializedInputStream extends InputStream {

    // The delegate can start as an InitializingInputStream but should swap to the open input stream after the
    // first read invocation
    private InputStream delegate;

    /**
     * The supplier is not called here; opening is deferred until the first read, and closing
     * before any read never invokes it.
     */
    public LazyInitializedInputStream(Supplier<InputStream> streamSupplier) {
        // Passing this lets the initializer replace itself as the delegate after opening the real
        // stream.
        delegate = new InitializingInputStream(streamSupplier, this);
    }

    @Override
    public int read() throws IOException {
        return delegate.read();
    }

    @Override
    public int read(@Nonnull byte[] buffer, int off, int len) throws IOException {
        return delegate.read(buffer, off, len);
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }

    /**
     * Package-private hooks used only by InitializingInputStream to detect and perform the swap.
     */
    InputStream getDelegate() {
        return delegate;
    }

    /**
     * After this swap, read and close go straight to the real stream.
     */
    void setDelegate(InputStream delegate) {
        this.delegate = delegate;
    }
}
