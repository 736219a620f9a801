// Stand-in for the maker's dialogue client library: an answer whose body is read as a stream; closing it
// releases the connection.
package com.palantir.dialogue;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Optional;

public interface Response extends Closeable {
    int code();

    InputStream body();

    /** The first value of the header, matched without regard to case. */
    Optional<String> getFirstHeader(String name);

    @Override
    default void close() {
        try {
            body().close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
