/*
 * Immutable pairing of a file's byte stream with an optional checksum. Closing the value closes
 * the stream, so it works with try-with-resources.
 */
package com.palantir.magritte.bootvisor.files;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
public abstract class MavenFile implements Closeable {
    public abstract InputStream inputStream();

    public abstract Optional<String> checksum();

    @Override
    public final void close() throws IOException {
        inputStream().close();
    }

    public static ImmutableMavenFile.Builder builder() {
        return ImmutableMavenFile.builder();
    }
}
