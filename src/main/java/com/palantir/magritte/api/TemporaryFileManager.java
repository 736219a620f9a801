/*
 * Writes, reads and deletes temporary files by path; a write hands the caller an output stream
 * through a callback that may throw IOException.
 */
package com.palantir.magritte.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;

public interface TemporaryFileManager {

    void writeFile(Path destinationPath, OutputStreamWriter outputStreamWriter);

    InputStream readFile(Path path);

    void deleteFile(Path path);

    @FunctionalInterface
    interface OutputStreamWriter {
        void writeToOutputStream(OutputStream outputStream) throws IOException;
    }
}
