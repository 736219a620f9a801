/*
 * Abstracts a file tree over any path type T: a root, directory and symlink checks, and child
 * listing.
 */
package com.palantir.magritte.source;

import java.io.IOException;
import java.util.stream.Stream;

public interface FileSystemOperations<T> {
    T root() throws IOException;
    boolean isDirectory(T path);
    boolean isSymlink(T path);
    Stream<T> listFiles(T path) throws IOException;
}
