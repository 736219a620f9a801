/*
 * Reads and writes one metadata value to a file; any exception may escape.
 */
package com.palantir.magritte.bootvisor.contents;

import java.io.File;

public interface MetadataFileHandler<T> {
    T readFile(File file) throws Exception;

    void writeFile(File file, T data) throws Exception;
}
