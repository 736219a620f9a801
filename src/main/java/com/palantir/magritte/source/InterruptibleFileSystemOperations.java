package com.palantir.magritte.source;

import java.io.IOException;
import java.util.stream.Stream;

/**
 * Wraps a {@link FileSystemOperations} implementation and throws an {@link java.io.InterruptedIOException} from
 * {@link #root()} and {@link #listFiles} if the current thread has been interrupted.
 */
public class InterruptibleFileSystemOperations<T> implements FileSystemOperations<T> {

    /**
     * Every call is forwarded to this delegate; only root and listFiles check for interruption
     * first.
     */
    private final FileSystemOperations<T> delegate;

    public InterruptibleFileSystemOperations(FileSystemOperations<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public T root() throws IOException {
        IoInterruptibles.throwIfCurrentThreadInterrupted();
        return delegate.root();
    }

    @Override
    public boolean isDirectory(T child) {
        // No interruption check here or in isSymlink, so an interrupt surfaces only at the next
        // root or listFiles call.
        return delegate.isDirectory(child);
    }

    @Override
    public boolean isSymlink(T child) {
        return delegate.isSymlink(child);
    }

    @Override
    public Stream<T> listFiles(T directory) throws IOException {
        IoInterruptibles.throwIfCurrentThreadInterrupted();
        return delegate.listFiles(directory);
    }
}
