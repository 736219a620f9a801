/*
 * Value type that names a file on disk by its path, with a helper that opens the file for reading.
 */
package com.palantir.magritte.bootvisor.temp;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.immutables.value.Value;

@Value.Immutable
public interface TemporaryFile {

    @Value.Parameter
    Path path();

    @JsonIgnore
    default InputStream openStream() throws IOException {
        return Files.newInputStream(path());
    }

    static TemporaryFile of(Path path) {
        return ImmutableTemporaryFile.of(path);
    }
}
